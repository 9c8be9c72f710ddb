/*
 * Receives the SMS purchase SDK's callbacks and reports the outcome. `onInitFinish` starts the
 * charge on status 1000; otherwise it sends the failure reason to `IAPHandler` as message 10000.
 * `onBillingFinish` reports status 1001 as a success (code 29). Other statuses are reported as
 * failure or cancel (code 24), but only while `MMIAPHelp.afterChargeorderID` holds a pending
 * order. `MMIAPHelp` sets the menu and paycode before these callbacks fire.
 */
package com.obreno.wawapak.sdkHelp;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * IAP 支付事物侦听类
 */
class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private Context mContext;
	private ChargeMenu menu;
	private String payCode;//包含唯一标识，用来计费

	public void setPayCode(String paycode) {
		payCode = paycode;
	}
	
	public void setMenu(ChargeMenu me) {
		menu = me;
	}

	public IAPListener(Context context, IAPHandler handler) {
		mContext = context;
		iapHandler = handler;
	}

	/**
	 * 初始化状态返回。初始化结果将返回该方法。 status：初始化状态码 若初始化成功，可直接进行购买
	 */
	@Override
	public void onInitFinish(int status) {
		Log.d(TAG, "Init finish, status code = " + status);
		WaWaSystem.ignoreWait();
		// 初始化失败时通知Handler
		Message msg = iapHandler
				.obtainMessage(10000);
		// Status 1000 counts as a successful init. The charge starts at once and no handler
		// message is sent; only other statuses reach `sendToTarget`.
		if (status == 1000) {
			WaWaSystem.ignoreWait();
			Party3Util.MMIAPCharge(mContext,ChargeCenterActivity.nd91Menu);
			return;
		} else {
			String initInfo = "初始化结果："
					+ SMSPurchase.getReason(status);
			Log.d(TAG, "Init finish, 初始化结果 = " + initInfo);
			msg.obj = initInfo;
		}
		msg.sendToTarget();
	}
	
	/**
	 * 计费状态返回。 status：计费状态码
	 */
	@Override
	public void onBillingFinish(int status, HashMap billingInfo) {
		try {
			Log.d(TAG, "billing finish, status code = " + status);
			String info = "订购结果：";
			iapHandler.obtainMessage(10001);
			String transactionId = null;
			// These locals stay null and hide the field of the same name, so the non-success
			// signature carries AppID=null and OrderID=null.
			String payCode = null;
			if (status == 1001) {
				Log.i("Tag", "money="+menu.money[menu.currSelect]+" chargeCmd="+menu.chargeCmd[menu.currSelect]);
				info = info + "订购成功";
				String spServiceId = menu.spServiceID[menu.currSelect];
				int showsp = menu.sp[menu.currSelect];
				String sp = "";
				// A "5,abc" or "5.abc" entry gives `showsp` 5 and `sp` "abc"; an entry with
				// neither separator keeps the defaults.
				if(menu.spServiceID[menu.currSelect].indexOf(",")!=-1){
					showsp=Integer.parseInt((menu.spServiceID[menu.currSelect].split(","))[0]);
					sp = (menu.spServiceID[menu.currSelect].split(","))[1];
				}else if(menu.spServiceID[menu.currSelect].indexOf(".")!=-1){
					showsp=Integer.parseInt((menu.spServiceID[menu.currSelect].split("\\."))[0]);
					sp = (menu.spServiceID[menu.currSelect].split("\\."))[1];
					Log.i("Tag", "spServiceArr="+sp);
				}
				
				// 计费信息将通知到此
				if(billingInfo != null) {
					String paycode1 = (String) billingInfo.get("Paycode");
					if (paycode1 != null && paycode1.trim().length() != 0) {
						info = info + ",Paycode:" + paycode1;
					}
					String transactionId1 = (String) billingInfo.get("TradeID");
					
					if (transactionId1 != null && transactionId1.trim().length() != 0) {
						info = info + ",tradeid:" + transactionId1;
					}
					try {
						if (menu != null) {
							String showSPStr = "";
							int s = 0;
							int moneyValue = 0;
							// For direct-full menus, the SP number and channel come from the
							// dot-split `spServiceID[0]` and the amount is used as is. Otherwise
							// `sp[]` and `spServiceId[]` are used and the amount is divided by
							// 100, e.g. 600 becomes 6.
							if(menu.isDrectFull){ 
								String strSp[]=menu.spServiceID[0].split("\\.");
								s = Integer.parseInt(strSp[0]);
								showSPStr = strSp[1];
								moneyValue = menu.money[menu.currSelect];
							}else{
								s = menu.sp[menu.currSelect];
								showSPStr = String.valueOf(menu.spServiceId[menu.currSelect]);
								moneyValue = menu.money[menu.currSelect] / 100;
							}
							// Missing `Paycode` or `TradeID` values appear as "null" in the
							// signature.
							String signatureStrings = "MsgType=Trusted2ServQueryReq,Version=1.2.3,AppID="+paycode1+",OrderID="+transactionId1+",TradeID="+MMIAPHelp.afterChargeorderID+",OrderType=1";
							LogWawa.i("signatureStrings="+signatureStrings);
							AllMessage.sendRequestAfterCharge(moneyValue, s,
									showSPStr, 1,
									29,
									MMIAPHelp.afterChargeorderID, signatureStrings,
									14,"1.2.3",null);
						}
					} catch (Exception e) {
						LogWawa.i("发送订单详情至后台失败");
						e.printStackTrace();
					}
					// Cleared so that a later callback cannot report against this order again.
					MMIAPHelp.afterChargeorderID = null;
				}
			} else {
				info = info + SMSPurchase.getReason(status);
				// Status 1201 clears in-game info and reports "CANCELED". Any other failure status
				// is reported as its number in text form.
				if(status==1201){//取消支付，清空游戏内信息，
					AllMessage.sendRequestInfo(-1,38,1001,0);
				}
				LogWawa.i("MMIAPLowerHelp.afterChargeorderID="
						+ MMIAPHelp.afterChargeorderID);
				// A failure is reported only while an order ID is pending; the ID is cleared
				// afterwards either way.
				if (MMIAPHelp.afterChargeorderID != null) {
					try {
						if (menu != null) {
							String showSPStr = "";
							int s = 0;
							int moneyValue = 0;
							if(menu.isDrectFull){ 
								String strSp[]=menu.spServiceID[0].split("\\.");
								s = Integer.parseInt(strSp[0]);
								showSPStr = strSp[1];
								moneyValue = menu.money[menu.currSelect];
							}else{
								s = menu.sp[menu.currSelect];
								showSPStr = String.valueOf(menu.spServiceId[menu.currSelect]);
								moneyValue = menu.money[menu.currSelect] / 100;
							}
							String signatureStrings = "MsgType=Trusted2ServQueryReq,Version=1.2.3,AppID="+payCode+",OrderID="+transactionId+",TradeID="+MMIAPHelp.afterChargeorderID+",OrderType=1";
							LogWawa.i("signatureStrings="+signatureStrings);
							if(status==1201){//取消支付
								AllMessage.sendRequestAfterCharge(moneyValue, s,
										showSPStr, 1,
										24,
										MMIAPHelp.afterChargeorderID,
										signatureStrings,
										14,"1.2.3","CANCELED");
							}else{
								AllMessage.sendRequestAfterCharge(moneyValue, s,
										showSPStr, 1,
										24,
										MMIAPHelp.afterChargeorderID,
										signatureStrings,
										14,"1.2.3",status+"");
							}
						}
					} catch (Exception e) {
						LogWawa.i("发送订单详情至后台失败");
						e.printStackTrace();
					}
				}
				MMIAPHelp.afterChargeorderID = null;
			}
			System.out.println(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
