/*
 * Dispatches the game's account, payment and lifecycle events to the third-party SDK helpers that
 * a build enables, deciding each branch from CustommizeVersionUtil platform checks or the
 * is_liebao string resource. Helpers are created by reflection through getSDKHELPER (or
 * Party3Util.getMMIAPHelp), cast to their interface and skipped when null, so a build without a
 * helper class does nothing for that platform. Several entry points are if/else-if chains where
 * only the first enabled platform acts, while init and Tongji test each platform separately and
 * can start several. Paying takes two calls: requestOrderId picks a platform and asks for an order
 * through party3ReqOrderId, and charge stores its data in orderId and calls the same platform's
 * pay method, because both test "360SDK", "xin" and "PPS" in the same order.
 */
package com.obreno.wawapak.sdk.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LogonDialog;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.DataEyeInterface;
import com.obreno.wawapak.party3.ILieBaoInterface;
import com.obreno.wawapak.party3.IXinPayInterface;
import com.obreno.wawapak.party3.PPSInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.QH360PayInterface;
import com.obreno.wawapak.party3.SnailInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.ExitApplication;
import com.obreno.wawapak.util.Locale;

/**
   与SDK相关的类
 */
public  class SdkUtil {
	/**
	 * Overwritten by every charge call with its data argument, before any platform is chosen, so
	 * even the unsupported-platform path records it.
	 */
	public static  String orderId = "";
	/**
	 * Every call to getSDKHELPER overwrites this shared field. An unknown flag or a failed load
	 * leaves it null, so the result is null whenever the requested helper did not load.
	 */
	private static Object SDKHELPER =null;
	
	/**
	 * 得到sdk帮助类
	 * @param pFlag							sdk标记
	 * @return								帮助类
	 */
	public static Object getSDKHELPER(int pFlag){
		SDKHELPER = null;
		// Each matched flag builds a new object with newInstance, so helpers are never cached: two
		// calls with the same flag return different instances, and state kept in one instance is
		// not seen by the next.
		switch(pFlag){
		case 4097:
			try{
				SDKHELPER = Class.forName("").newInstance();
			}catch(Exception e){
			}catch(Throwable e){				
			} 
			break;
		case 4098:
			try{
				// Loading by class name means the helper only has to exist in builds that ship it;
				// ClassNotFoundException is caught as an Exception, and linkage errors such as
				// NoClassDefFoundError are caught by the Throwable clause, both leaving the result
				// null.
				SDKHELPER = Class.forName("com.obreno.wawapak.sdkHelp.QH360PayHelp").newInstance();
			}catch(Exception e){
			}catch(Throwable e){				
			} 
			break;
		case 4099:
			try{
				SDKHELPER = Class.forName("com.obreno.wawapak.sdkHelp.XinPayHelper").newInstance();
			}catch(Exception e){
			}catch(Throwable e){				
			} 
			break;
		case 4100:
			try{
				SDKHELPER = Class.forName("com.obreno.wawapak.sdkHelp.LieBaoHelper").newInstance();
			}catch(Exception e){
			}catch(Throwable e){		
			} 
			break;
		case 4101:
			try{
				SDKHELPER = Class.forName("com.obreno.wawapak.sdkHelp.PPSHelp").newInstance();
			}catch(Exception e){
			}catch(Throwable e){				
			} 
			break;
		case 4102:
			try{
				SDKHELPER = Class.forName("com.obreno.wawapak.sdkHelp.SnailHelper").newInstance();
			}catch(Exception e){
			}catch(Throwable e){				
			} 
			break;
		case 4103:
			try{
				SDKHELPER = Class.forName("com.obreno.wawapak.sdkHelp.MoPinSdkHelp").newInstance();
			}catch(Exception e){
			}catch(Throwable e){				
			} 
			break;
		}
		return  SDKHELPER;
	}
	
	/**
	 * 对各个SDK进行初始化
	 */
	public static void init(Activity pContext){
		// Read before any SDK starts; the flag lives in the "liebao" preferences file and is set
		// only after a loaded helper's init runs, so later launches skip that init.
		boolean isLieBaoInit = pContext.getSharedPreferences("liebao",Activity.MODE_PRIVATE).getBoolean("liebao_init", false);
		//360支付
		if(CustommizeVersionUtil.getSDKPlatform("360SDK", WaWaSystem.getActivity())){
			
			// 360系统类
			QH360PayInterface qihu = (QH360PayInterface) SdkUtil.getSDKHELPER(4098);
			if(qihu!=null){
			// 初始化360支付
				qihu.qh360init(pContext);
			}
		}
		//唱吧
		if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){

			// 唱吧
			ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
			if(changba!=null){
			// 初始化唱吧支付
				changba.initCBData(pContext);
			}
		}
		//新支付
		if(CustommizeVersionUtil.getSDKPlatform("xin", WaWaSystem.getActivity())){
			
			// 新系统类
			IXinPayInterface xin = (IXinPayInterface)SdkUtil.getSDKHELPER(4099);
			if(xin!=null){
			// 初始化新支付
				LogWawa.i("dev:xin init...");
				xin.init(pContext);
			}
		}
		//蜗牛
		if(CustommizeVersionUtil.getSDKPlatform("Snail", WaWaSystem.getActivity())){
			LogWawa.i("snail:init snail sdk----->");
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail != null){
				snail.initApp(pContext);
			}
		}
        // Unlike the other blocks, the liebao choice comes from the is_liebao resource;
        // Boolean.parseBoolean yields true only for "true" in any letter case, anything else
        // leaves it off.
        if(isLieBaoInit==false)
        {
        	//猎豹游戏平台
    		if(Boolean.parseBoolean((pContext.getResources().getString(R.string.is_liebao)))){
    			ILieBaoInterface liebao = (ILieBaoInterface)SdkUtil.getSDKHELPER(4100);
    			if(liebao!=null){
    				// 初始化猎豹游戏平台支付
    				liebao.init(pContext);
    				SharedPreferences share=pContext.getSharedPreferences("liebao", Activity.MODE_PRIVATE);
    	        	// commit writes synchronously, so the flag is on disk before init returns.
    	        	share.edit().putBoolean("liebao_init", true).commit();
    	        	LogWawa.i("liebao: 设置已经初始化...");
    			}
    		}
        }
		//PPS
		if(CustommizeVersionUtil.getSDKPlatform("PPS", WaWaSystem.getActivity())){
			// pps系统类
			PPSInterface pps = (PPSInterface)SdkUtil.getSDKHELPER(4101);
			if(pps!=null){
				// 初始化PPS助手类
				pps.initSDK(pContext);
			}
		}
	}
	/**
	 * 登录
	 */
	public static void login(Activity pContext){
		//360SDK支付
		if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
			// 调用sdk 360助手类
			QH360PayInterface qihu = (QH360PayInterface) SdkUtil.getSDKHELPER(4098);
			// Only one login runs: "360SDK" wins over "Snail", which wins over the changba check,
			// which wins over "PPS".
			if(qihu!=null){
				//登录
				qihu.qh360Login(pContext);
			}
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin("Snail", pContext)){  //蜗牛登录
			
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail!=null){
				snail.login(pContext);
			}
		}
		else if(GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding",false) && CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){  //唱吧登录
			// 唱吧
			ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
			if(changba!=null){
				//登录
				changba.onCBLogin();
			}
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin("PPS", WaWaSystem.getActivity())){
			// pps系统类
			PPSInterface pps = (PPSInterface)SdkUtil.getSDKHELPER(4101);
			if(pps!=null){
				pps.login(pContext);
			}
		}
	}
	/**
	 * 注册
	 */
	public static void registerUser(Activity pContext){
		//360
		if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
			//360系统类
			QH360PayInterface qihu = (QH360PayInterface) SdkUtil.getSDKHELPER(4098);
			if(qihu!=null){
				//内置sdk注册
				qihu.qh360Register(pContext);
			}
		}else{
			// The fallback does not open the installed app; it only shows a tip, or starts a
			// download when the package is missing.
			if(MainMenuActivity.isInstallProgram("com.duoku.gamesearch")){
				Toast.makeText(pContext, R.string.mainmenuactivity_tip_open, Toast.LENGTH_LONG).show();
			}else{
				// isDownloading is set right after the download starts, so repeated taps start at
				// most one download here; it is not reset in this method, and the tip shows on
				// every tap.
				if(!MainMenuActivity.isDownloading){
					String url = "http://wap.games.example/rd/duoku_dl.jsp?type=2";
					WaWaSystem.downApplication(url,"duoku.apk");
					MainMenuActivity.isDownloading = true;
				}
				Toast.makeText(pContext, R.string.mainmenuactivity_tip_isdown, Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 切换账号
	 */
	public static void changeUser(Activity pContext){
		//360
		if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
			//360系统类
			QH360PayInterface qihu = (QH360PayInterface) SdkUtil.getSDKHELPER(4098);
			if(qihu!=null){
				//360 切换账号
				qihu.qh360_switch_account(pContext);
			}
		}else if(CustommizeVersionUtil.getSDKPlatform("Snail", pContext)){
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail!=null){
				// Switching is done as a logout followed by a fresh login on the same helper.
				snail.logOut(pContext);
				snail.login(pContext);
			}
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin("PPS", WaWaSystem.getActivity())){
			// pps系统类
			PPSInterface pps = (PPSInterface)SdkUtil.getSDKHELPER(4101);
			if(pps!=null){
				pps.changeAccount(pContext);
			}
		}else{
			// With none of the three platforms enabled, switching falls back to the game's own
			// fullscreen logon dialog.
			LogonDialog logonDia = new LogonDialog(pContext,R.style.Wawa_Dialog_Fullscreen);
			logonDia.show();
		}
	}
	/**
	 * 请求订单id
	 * @param pContext
	 * @param pMenu											充值菜单
	 */
	public static void requestOrderId(Activity pContext, ChargeMenu pMenu){
		//360
		if(CustommizeVersionUtil.getSDKPlatform("360SDK", WaWaSystem.getActivity())){
			//party3服务器获得订单id
			party3ReqOrderId(pContext, pMenu, 20);
		//新支付类型
		}else if(CustommizeVersionUtil.getSDKPlatform("xin", WaWaSystem.getActivity())){
			//party3服务器获得订单id
			LogWawa.i("dev:xin requestOrderId...");
			// The last argument is the operation type sent with the order request: 20 for
			// "360SDK", 50 for "xin", 38 for "PPS".
			party3ReqOrderId(pContext, pMenu, 50);
		//PPS支付
		}else if(CustommizeVersionUtil.getSDKPlatform("PPS", WaWaSystem.getActivity())){
			//party3服务器获得订单id
			LogWawa.i("dev: pps requestOrderId...");
			party3ReqOrderId(pContext, pMenu, 38);
		}else{
			// 默认，显示道具类型信息
			String tips = Locale.get(WaWaSystem.getActivity(),R.string.charge_double_confirm);
			// String.replace swaps every literal "type" and "balance" in the template; the balance
			// shown is the user's integer value 58.
			tips = tips.replace("type", Locale.get(WaWaSystem.getActivity(),R.string.charge_wadou_tips1));
			tips = tips.replace("balance",String.valueOf(WaWaSystem.sysUser.getIntValue(58)));
			SimpleDialogHelper.showTypeDoubleConfirmDialog(WaWaSystem.getActivity(),tips,pMenu,20);
		}
	}
	/**
	 * sdk,进行第三方充值
	 * @param pContext
	 * @param pMenu											充值菜单
	 * @param data									充值订单id
	 */
	public static void charge(Activity pContext,ChargeMenu pMenu,String data){
		orderId = data;
			//360支付
			if(CustommizeVersionUtil.getSDKPlatform("360SDK", WaWaSystem.getActivity())){
				//360系统类
				QH360PayInterface qihu = (QH360PayInterface) getSDKHELPER(4098);
				if(qihu!=null){
					//调用sdk 360支付
					qihu.qh360Pay(pContext, ""+pMenu.moneyFen[pMenu.currSelect],data,
							""+pMenu.itemID[pMenu.currSelect],pMenu.name[pMenu.currSelect],pMenu.menuData[pMenu.currSelect]);
				}
			}
			//新支付
			else if(CustommizeVersionUtil.getSDKPlatform("xin", WaWaSystem.getActivity())){
				//新系统类
				IXinPayInterface xin = (IXinPayInterface) SdkUtil.getSDKHELPER(4099);
				if(xin!=null){
					//调用sdk 新支付
					LogWawa.i("dev:xin pay...");
					xin.pay(pContext,pMenu,data);
				}
			}
			else if(CustommizeVersionUtil.getSDKPlatform("PPS", WaWaSystem.getActivity())){
				//PPS系统类
				PPSInterface pps = (PPSInterface) SdkUtil.getSDKHELPER(4101);
				if(pps!=null){
					//调用sdk PPS支付
					pps.chargePPS(pContext,pMenu,data);
				}
			}
			else{
				// Reached when none of the three payment platforms is enabled.
				ChargeManager.showNoSupportDialog(WaWaSystem.getActivity());
				WaWaSystem.ignoreWait();
			}
		}

	/**
	 * 退出游戏
	 */
	public static void onDestroy(Activity pContext){
		// Only the "Snail" helper reacts to destroy, resume and pause; in other builds these three
		// methods do nothing.
		if(CustommizeVersionUtil.getSDKPlatform("Snail", pContext)){
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail!=null){
				snail.unInitApp(pContext);
			}
		}
	}
	/**
	 * 返回游戏
	 */
	public static void onResume(Activity pContext){
		if(CustommizeVersionUtil.getSDKPlatform("Snail", pContext)){
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail!=null){
				snail.snailResume();
			}
		}
	}

	/**
	 * 挂起游戏
	 */
	public static void onPause(Activity pContext){
		if(CustommizeVersionUtil.getSDKPlatform("Snail", pContext)){
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail!=null){
				snail.snailPause();
			}
		}
	}
	/**
	 * 结束游戏
	 */
	public static void exit(Activity pContext){
		// 360
		if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
			// 360系统类
			QH360PayInterface qihu = (QH360PayInterface) getSDKHELPER(4098);
			if(qihu!=null){
				// 360注销退出
				qihu.qh360logout(pContext);
			}
		}else if(CustommizeVersionUtil.getSDKPlatformLogin("Snail", pContext)){
			// 蜗牛
			SnailInterface snail = (SnailInterface)SdkUtil.getSDKHELPER(4102);
			if(snail!=null){
				LogWawa.i("snail: 退出数字蜗牛");
				snail.logOut(pContext);
				// The exit path restores the screen brightness held in
				// WaWaSystem.systemBrightness, cancels notification 9999, stops communication and
				// ends the app; all of it runs only when the helper loads.
				Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, WaWaSystem.systemBrightness);
				NotificationManager mNM = (NotificationManager) WaWaSystem.getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
		    	mNM.cancel(9999);
				WaWaSystem.stopCommunication();
				ExitApplication.getInstance().exit();
			}
		}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_DATAEYE, WaWaSystem.getActivity())){
			DataEyeInterface dataEye = (DataEyeInterface)Party3Util.getMMIAPHelp(55);
			if(dataEye!=null){
				LogWawa.i("dataeye:数据之眼退出");
				dataEye.quit();
			}
		}else{
			GameHelp.exitGame(pContext);
		}
	}

	/**
	 * 通过party3服务器获得订单id
	 * @param mContext
	 * @param menu											充值菜单
	 * @param opType										充值操作类型
	 */
	protected static void party3ReqOrderId(Context mContext,ChargeMenu menu,int opType){
		 WaWaSystem.showWait(mContext, null, null);
		 int moneyType;
		 //充值货币类型
		 if(menu.type[menu.currSelect]==12){
			 moneyType = 0;
		 }else{
			 moneyType = 1;
		 }

		 int sp;
		 String spServiceId;
		 int money;
		 if(menu.isDrectFull){
			 // The escaped dot splits on a literal '.', so "5.1234" gives sp 5 and spServiceId
			 // "1234"; entry 0 is used whatever is selected, and a value without a dot or with a
			 // non-numeric prefix throws.
			 String[] spAttr = menu.spServiceID[0].split("\\.");
			 sp = Integer.parseInt(spAttr[0]);
			 spServiceId = spAttr[1];
			 money = menu.money[menu.currSelect];
		 }else{
			 sp = menu.sp[menu.currSelect];
			 spServiceId = String.valueOf(menu.spServiceId[menu.currSelect]);
			 // Integer division drops the remainder, so 1999 becomes 19; the direct-full branch
			 // sends money unchanged.
			 money = menu.money[menu.currSelect]/100;
		 }
		 AllMessage.sendRequestRequestLXMoney(0, money,
				 sp, spServiceId, moneyType, opType,null,null);
	}
	/**
	 * 界面返回结果，转交给新支付处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if(CustommizeVersionUtil.getSDKPlatform("xin", WaWaSystem.getActivity())){
			//新系统类
			IXinPayInterface xin= (IXinPayInterface) SdkUtil.getSDKHELPER(4099);
			if(xin!=null){
				//调用sdk 新支付
				LogWawa.i("dev:xin onActivityResult...");
				// Because getSDKHELPER builds a new instance, this helper is not the instance
				// whose pay call started the payment.
				xin.onActivityResult(requestCode,resultCode,data);				
			}
		}
	}
	
	public static void go2BBS(Activity pContext){
		//360
		if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
			//360系统类
			QH360PayInterface qihu = (QH360PayInterface) SdkUtil.getSDKHELPER(4098);
			if(qihu!=null){
				//go2bbs
				qihu.qh360Bbs(pContext);
			}
		}else{
			// Without the 360 login platform, the forum is opened as a fixed web page in the
			// game's wap browser.
			String url = "http://wap.games.example/rd/duoku_dl.jsp?type=1";
			WaWaSystem.openWapExplorer(url,null);
		}
	}
	
	public static void fangChenMi(Activity pContext){
		//360
		if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
			//360系统类
			QH360PayInterface qihu = (QH360PayInterface) SdkUtil.getSDKHELPER(4098);
			if(qihu!=null){
				// Only 360 builds do anything here; for all others this method is a no-op.
				qihu.qh360_Anti_Addiction(pContext);
			}
		}
	}
	public static void Tongji(Activity pContext){
		// This liebao login is not guarded by the stored liebao_init flag, so it runs on every
		// call while is_liebao is true.
		if(Boolean.parseBoolean((pContext.getResources().getString(R.string.is_liebao)))){
			ILieBaoInterface liebao = (ILieBaoInterface) SdkUtil.getSDKHELPER(4100);
			if(liebao != null)
				liebao.login(pContext);	//"登录"游戏统计
		}
		if(CustommizeVersionUtil.getSDKPlatform("PPS", WaWaSystem.getActivity())){
			// pps系统类
			PPSInterface pps = (PPSInterface)SdkUtil.getSDKHELPER(4101);
			if(pps!=null){
				pps.createRole(pContext);
			}
		}
	}
	/**
	 * 开始玩家游戏
	 * @param pContext
	 */
	public static void StartGame(Activity pContext)
	{
		// Only "PPS" builds report game entry; elsewhere this does nothing.
		if(CustommizeVersionUtil.getSDKPlatform("PPS", WaWaSystem.getActivity()))
		{
			PPSInterface pps = (PPSInterface)SdkUtil.getSDKHELPER(4101);
			if(pps!=null){
				pps.entryGame(pContext);
			}
		}
	}
}
