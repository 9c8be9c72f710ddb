/*
 * Drives the `dcLoader` Utils payment SDK. `initSDK` passes the app and company details from
 * string resources and sets `ChargeMenu.LTWOSHOPInitFlag`. `sendCTSMS` stores the menu and order
 * ID in fields, then starts a single-mode payment. `PayResultListener` reads those fields to
 * report the result: code 29 for result 1 and code 24 for results 2 and 3. `sendCTSMS` must run
 * before any result arrives, or `menu` is still null.
 */
package com.obreno.wawapak.sdkHelp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.example.testanimation.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.party3.LTSMSInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.unicom.dcLoader.Utils;

public class LTSMSHelp implements LTSMSInterface{
	private ChargeMenu menu;
	private String orderId = "";
	
	@Override
	public void initSDK(Context context) {
		String appid = context.getResources().getString(R.string.ltsdk_appid);
        String cpCode = context.getResources().getString(R.string.ltsdk_cpcode); 
        String cpId =  context.getResources().getString(R.string.ltsdk_cpid);
        String company = context.getResources().getString(R.string.ltsdk_company_name);
        String phone = context.getResources().getString(R.string.ltsdk_telphone_num);
        String gameName = context.getResources().getString(R.string.ltsdk_game_name);
        
		Utils.getInstances().init(context, appid, cpCode, cpId, company, 
				phone, gameName, new PayResultListener());
		// Set once `init` returns, whatever the SDK later makes of it.
		ChargeMenu.LTWOSHOPInitFlag = true;
	}
	
	@Override
	public void sendCTSMS( ChargeMenu menu, String orderId){
		this.menu = menu;
		this.orderId = orderId;
		Activity activity = WaWaSystem.getActivity();
		// The price comes from `money[0]`, not the current selection: 600 becomes "6", or stays
		// 600 for direct-full menus. Command and name do use `currSelect`.
		int lTPrice = menu.money[0] / 100;
		if (menu.isDrectFull) {
			lTPrice = menu.money[0];
		}
		Utils.getInstances().setBaseInfo(activity, true, false, activity.getResources().getString(R.string.ltsdk_notice_url));
		// A second call before the result arrives replaces the menu and order ID that the pending
		// callback will read.
		Utils.getInstances().pay(activity, 
				menu.command[menu.currSelect],
				" ", 
				menu.name[menu.currSelect], 
				"" + lTPrice, 
				orderId, 
				"uid",//用户唯一标识,可以是imsi或者手机号 
				Utils.VacMode.single, 
				new PayResultListener());
	}

	public class PayResultListener implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String arg0, int PAY_RESULT, int arg2, String arg3) {
			Log.i("LTSMSHelp", "enter VacResult2 status="+ arg0+" errorMsg="+arg3);
			int sp = 0;
			String old = "";
			int money = 0;
			// Same split as `IAPListener`: the direct-full case reads the dot-split
			// `spServiceID[0]` and the raw amount; otherwise `sp[]`, `spServiceId[]` and the
			// amount divided by 100 are used.
			if (menu.isDrectFull) {// 直返用户数据
				String strSp[] = menu.spServiceID[0].split("\\.");
				sp = Integer.parseInt(strSp[0]);
				old = strSp[1];
				money = menu.money[menu.currSelect];
			} else {// 协议用户数据
				sp = menu.sp[menu.currSelect];
				old = String.valueOf(menu.spServiceId[menu.currSelect]);
				money = menu.money[menu.currSelect] / 100;
			}
			String signatureStrings = "MsgType=Trusted2ServQueryReq,Version=1.2.0,AppID="+arg0+",OrderID="+orderId+",TradeID="+orderId+",OrderType=1";
			LogWawa.i("signatureStrings="+signatureStrings);
			
			final int ORDER_TYPE = 1;
	        // Results other than 1, 2 and 3 send no report.
	        switch (PAY_RESULT) {
	            case 1://支付成功
	            	LogWawa.i("联通沃商店成功充值返回：payCode:" + arg0 + "flag:" + PAY_RESULT + "flag2:" + arg2 + "desc:" + arg3);
	            	try {
						AllMessage.sendRequestAfterCharge(money, sp, "" + old, ORDER_TYPE,
								29, orderId, signatureStrings,
								16,"1.2.0", "" + PAY_RESULT);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            break;
	            case 2://支付失败
	            	LogWawa.i("联通沃商店失败充值返回：payCode:" + arg0 + "flag:" + PAY_RESULT + "flag2:" + arg2 + "desc:" + arg3);
	            	try {
						AllMessage.sendRequestAfterCharge(money, sp, "" + old, ORDER_TYPE,
								24, orderId, signatureStrings,
								16,"1.2.0",  "" + PAY_RESULT);
					} catch (Exception e) {
						e.printStackTrace();
					}
	            break;
	            case 3://支付取消
	            	try {
						AllMessage.sendRequestAfterCharge(money, sp, "" + old, ORDER_TYPE,
								24, orderId, signatureStrings,
								16,"1.2.0", "CANCELED");
					} catch (Exception e) {
						e.printStackTrace();
					}
	            	// After a cancel report the in-game charge info is also cleared.
	            	AllMessage.sendRequestInfo(-1,38,1001,0);
	            	LogWawa.i("联通沃商店取消 充值返回：payCode:" + arg0 + "flag:" + PAY_RESULT + "flag2:" + arg2 + "desc:" + arg3);
	            break;
	            
	        }
		}
	}
}
