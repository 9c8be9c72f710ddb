/*
 * Sets up and runs SMS purchases with the purchase SDK. `initApp` checks the SIM card, creates an
 * `IAPListener` around an `IAPHandler`, sets the app info, shows a wait dialog and calls
 * `smsInit`; the listener's `onInitFinish` then starts the charge. `purchase` records the order ID
 * in `afterChargeorderID`, which `IAPListener` reads and clears. It then orders the paycode taken
 * from the current menu command. `initApp` must succeed first, since `purchase` and `mListener`
 * are only set there.
 */
package com.obreno.wawapak.sdkHelp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.party3.MMIAPInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMIAPHelp implements MMIAPInterface{
	private String mPaycode;
	public static SMSPurchase purchase;
	private static IAPListener mListener;
	private static final String TAG = "Charge::MMIAP_sdk";
	/**
	 * Package-level state shared with `IAPListener`: set by `purchase` and reset to null after
	 * each billing result.
	 */
	static String afterChargeorderID = "";
	
	
		@Override
		public void initApp(Activity activity, Context mContext, String mAppid,
				String mAppkey, String payCode, ChargeMenu menu) {
			WaWaSystem.ignoreWait();
			// Without a SIM card only a dialog is shown; no listener is created and `MMInitFlag`
			// stays unchanged.
			if(!GameHelp.getSimCardState()){
				GameHelp.basicDialog(activity,Locale.get(activity, R.string.sim_card_state_erro));
			}else{
				ChargeMenu.MMInitFlag=true;
				IAPHandler iapHandler = new IAPHandler(activity);

				mPaycode = payCode;
				mListener = new IAPListener(mContext, iapHandler);
				mListener.setMenu(menu);
				mListener.setPayCode(payCode);
				purchase = SMSPurchase.getInstance();

				try {
					// Both overloads share one try, so a failure in the first skips the second.
					purchase.setAppInfo(mAppid, mAppkey);
					purchase.setAppInfo(mAppid, mAppkey,
							2);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// The wait dialog shown here is dismissed by `onInitFinish`, which calls
					// `ignoreWait`.
					WaWaSystem.showWait(mContext, null, null);
					purchase.smsInit(mContext, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void order(Context mContext, String payCode, String OrderId,
				OnSMSPurchaseListener smsPurchaseListener) {
			try {
				purchase.smsOrder(mContext, payCode, smsPurchaseListener, OrderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
 
		@Override
		public void purchase(Context mContext, String orderID, ChargeMenu menu) {
			// Stored before the SIM check, so the ID stays pending even when no order is placed.
			afterChargeorderID = orderID;
			WaWaSystem.ignoreWait();
			if(!GameHelp.getSimCardState()){
				GameHelp.basicDialog(WaWaSystem.getActivity(),Locale.get(mContext, R.string.sim_card_state_erro));
				WaWaSystem.ignoreWait();
			}else{
				// The third comma field of the command is the paycode. A command with fewer than
				// three fields throws outside the try, so the exception reaches the caller.
				final String appStr[] = menu.command[menu.currSelect].split(",");
				Log.i(TAG, "payCode=" + appStr[2] + " orderID=" + orderID + " mlistener = "
						+ mListener + " purchase=" + purchase);
				// Refreshes the menu so that the billing callback reads the current selection.
				mListener.setMenu(menu);
				try {
					String mPaycode = appStr[2];
					order(mContext, mPaycode, orderID, mListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	
	
}
