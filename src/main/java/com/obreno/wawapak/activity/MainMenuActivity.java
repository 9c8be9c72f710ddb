/*
 * Main menu screen of the game client. A fresh launch starts the shared WaWaSystem, looks up the
 * Wi-Fi MAC address and shows an optional flash animation; setFrame then runs init, which builds
 * the menu buttons and may log on automatically. Most button actions and startup steps choose a
 * helper from Party3Util according to the configured platform. execute parses server replies: a
 * login profile reply sets version-update state, stores the user, saves the account and opens
 * HallActivity. Static flags such as isGetingMacAdr, isDownloading and inputPassword pass state
 * between the MAC lookup thread, the logon path and the dialogs.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavio.game.BActivity;
import com.galvavio.game.WSystem;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.anti.AntiAddictionManager;
import com.obreno.wawapak.communication.HttpCommunication;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.game.lord.util.SaveSDKNickBitmap;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.party3.AiDianInterface;
import com.obreno.wawapak.party3.BuBuGaoInterface;
import com.obreno.wawapak.party3.BubblingPayInterface;
import com.obreno.wawapak.party3.CTSMEgame403Interface;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.DataEyeInterface;
import com.obreno.wawapak.party3.HuaWeiPayInterface;
import com.obreno.wawapak.party3.ILXSdkInterace;
import com.obreno.wawapak.party3.JinShanInterface;
import com.obreno.wawapak.party3.JingDongInterface;
import com.obreno.wawapak.party3.KuYuInterface;
import com.obreno.wawapak.party3.LeDouInterface;
import com.obreno.wawapak.party3.LewaInterface;
import com.obreno.wawapak.party3.MumayiInterface;
import com.obreno.wawapak.party3.Nd91Interface;
import com.obreno.wawapak.party3.OppoInterface;
import com.obreno.wawapak.party3.PaoJiaoInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.PengPengInterface;
import com.obreno.wawapak.party3.QH360PayInterface;
import com.obreno.wawapak.party3.SDK2066Interface;
import com.obreno.wawapak.party3.SDK3GInterface;
import com.obreno.wawapak.party3.WoGame1Interface;
import com.obreno.wawapak.party3.WoGameInterface;
import com.obreno.wawapak.party3.YayaInterface;
import com.obreno.wawapak.party3.ZhiDianInterface;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sdk.util.SdkUtil;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.ConfigUtil;
import com.obreno.wawapak.util.ExitApplication;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/**
 * The main menu.
 */

public class MainMenuActivity extends GameActivity{

	/**
	 * Shared by notification(), which posts the ongoing notification, and by the exit path in
	 * cosplayIphone, which cancels it. Both must use this same id, or the cancel will miss the
	 * posted notification.
	 */
	public static final int	NOTIFICATION_ID		= 9999;
	/**
	 * Text images cut from one strip in initResource. The strip has 2, 3 or 4 slices depending on
	 * the platform. initView reads indexes 0 to 3, and each branch there only reads indexes below
	 * the slice count chosen for that platform.
	 */
	private Bitmap[] btns_text;
	private Drawable[] btns_bg;
	/**
	 * Points at the menu that is showing now. onCreate and onResume set it, and ForceClose
	 * finishes that activity and clears the reference.
	 */
	private static	MainMenuActivity 	sCurrentMainMenuActivity;
	
	/**
	 * handleLogoutInfo only shows its summary dialog when the current time is within 10 000 ms of
	 * this value. With the initial 0 the difference is the whole epoch time, so no dialog appears
	 * until a caller stores a recent timestamp here.
	 */
	public static long sendLogonOutTime=0;
	/**
	 * Set when the class loads and set again by imediatelyLogon just before it shows the
	 * connecting dialog and sends the logon.
	 */
	public static long logonTime = System.currentTimeMillis();
	public static String GH_USER_INFO = null;
	public static String GH_NETWORK_TYPE = null;
	
	/**
	 * 下载游戏指示图片
	 */
	private ImageView downloadTips = null;
	/**
	 * Set true when the menu starts the download, so later taps only show the toast. While it is
	 * true, the tip animation thread swaps the tip image between two frames every 500 ms.
	 */
	public static boolean isDownloading = false;
	/**
	 * Cleared by getWifiMacAddress, sometimes from a background thread. imediatelyLogon polls it
	 * from another thread, which is why it is volatile. It starts true, so a logon attempted
	 * before the lookup has run will wait.
	 */
	public static volatile boolean isGetingMacAdr = true;//获取到wifi的mac地址保存到SharedPreferences或者文件中
	/**
	 * Password typed into the logon dialog. sendlogonRequest stores it here, and revProfile1
	 * copies it into the user under key 7 and then clears it, so it survives only until the next
	 * profile reply.
	 */
	public static String inputPassword;
	public static boolean isSavePassed = true;//用来标记是保存还是 退出 false为退出
	/**
	 * Two animation frames, chosen by index%2 in the tip thread. The thread skips drawing while
	 * this array is null.
	 */
	private Drawable[] bg_download;
	/**
	 * Volatile because the tip animation thread reads it in its loop condition. onDestroy sets it,
	 * and the loop then stops within one 500 ms sleep.
	 */
	private volatile boolean mDestroyed = false;
	
	/**
	 * a simple dialog showed something
	 */
	private SimpleDialog simpleDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order here matters. The system must be initialized before the MAC lookup and the SDK
		// setup below, because they read WaWaSystem.getActivity() and sysUser.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		sCurrentMainMenuActivity = this;
		// When HallActivity returns here with from="hall", the system is already running. Only the
		// button images and views are rebuilt, and the MAC lookup, animation, shortcut and every
		// SDK init are skipped.
		String from = getIntent().getStringExtra("from");
		if(from!=null&&from.equals("hall")){
			LogWawa.i("come from hall activity!");
			initFrame();
			return;
		}else{	
			initWawaSystem(this);
		}
		// Starts the MAC lookup before the animation. The animation ends in init, which may post
		// imediatelyLogon, and that method waits until this lookup clears isGetingMacAdr.
		getWifiMacAddress(this);
		showflashView();
		createShortCutDepending();
		cosplayIphone();
		SharedPreferences setting = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The "kuyu" preference makes the KuYuInterface initialization happen once per
		// installation. It is committed as true only after init succeeds with a non-null helper,
		// so a missing helper leaves it false and init is tried again on the next launch.
		boolean isInitKuyu = setting.getBoolean("kuyu", false);
		LogWawa.i("kuyu:----isInitKuyu="+isInitKuyu);
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_KUYU,
				WaWaSystem.getActivity())&&!isInitKuyu) {
			KuYuInterface kuyu = (KuYuInterface) Party3Util
					.getMMIAPHelp(40);
			if (kuyu != null) {
				LogWawa.i("kuyu:----kuyuSDK 初始化");
				kuyu.init(this);
				// 设置游戏是否禁录
				kuyu.setAppKpshForbid(this, false);
				setting.edit().putBoolean("kuyu", true)
				.commit();
			}
			
			
		}
		// This check uses an exact match on the platform name and does not go through
		// CustommizeVersionUtil, so only that exact value takes this path.
		if(WaWaSystem.getPlatform().equals(Party3Util.NAME_JINGDONG)){
			JingDongInterface jingDongInterface=(JingDongInterface) Party3Util
			.getMMIAPHelp(21);
			jingDongInterface.init(WaWaSystem.getActivity(),this);
		}
				//防沉迷通知
		AntiAddictionManager.IAntiAddiction anti = AntiAddictionManager
				.getInstance().getAntiAddiction(1);
		if (anti != null) {
			anti.showNoticeTipDialog();
		}

		// The extra "logonAgain" defaults to true, so an ordinary launch without it runs this
		// setup. A caller that passes false skips this step, the flash animation, the delayed
		// launch screen and automatic logon.
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_MUMAYI,
				WaWaSystem.getActivity())&&getIntent().getBooleanExtra("logonAgain",true)) {
			
			MumayiInterface mumayi = (MumayiInterface) Party3Util
					.getMMIAPHelp(31);
			if(null != mumayi){
				String appKey = null;
				String appName = null;
				appKey=WaWaSystem.getActivity().getString(R.string.mumayi_appkey);
				appName=WaWaSystem.getActivity().getString(com.unicom.dcLoader.R.id.test1);

				LogWawa.i("charge mumayi 参数，mumayi_appkey="+appKey+"appname="+appName);
				mumayi.initSdk(this, appKey, appName);
				

			}
			

		}
		
		//paojiao SDK 初始化
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_PAOJIAO,WaWaSystem.getActivity())) {
			LogWawa.i("paojiao:init paojiao sdk ----------->");
			
			PaoJiaoInterface paojiao = (PaoJiaoInterface) Party3Util.getMMIAPHelp(47);
			if(null != paojiao){
				paojiao.initActivity(this);
			}
		}
		
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_HUAWEI, this)) {
			HuaWeiPayInterface huawei = (HuaWeiPayInterface) Party3Util.getMMIAPHelp(43);
			if (huawei != null) {
				System.out.println("huawei:华为初始化......");
				huawei.huaweiInit(this);
			}
		}
		
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_DATAEYE, WaWaSystem.getActivity())) {
			DataEyeInterface dataEye = (DataEyeInterface) Party3Util.getMMIAPHelp(55);
			if (dataEye != null) {
				dataEye.setReportMode();
			}
		}
	}
	/**
	 * On the "CTOL" build the layout is swapped for a black launch logo, and init runs 4500 ms
	 * later through a Handler on the current thread. Every other build, or a launch with
	 * logonAgain set to false, runs init right away.
	 */
	private void setFrame() {
		String platformSDK = WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sdk);
		if (platformSDK.equals("CTOL")&&getIntent().getBooleanExtra("logonAgain",true)) {
			setContentView(R.layout.title);
	        View bg = findViewById(R.id.bg);
			bg.setBackgroundColor(Color.BLACK);
			View imgLaunch = findViewById(R.id.img_launch_logo);
			
			imgLaunch.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.loading_tianyi_icon));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					init();
				}
			}, 4500);
		} else {
			init();
		}
	}
	private void notificationDepending() {
		// Uses startsWith, so any platform name that begins with the NAME_JINLI constant
		// suppresses the notification. The same prefix test is used for the shortcut.
		if (!WaWaSystem.getPlatform().startsWith(Party3Util.NAME_JINLI)) {
			notification();
		}
	}
	/**
	 * Holds the APP_SHORT_CUT preference, which defaults to true. createShortCut writes false once
	 * the broadcast is sent, so the shortcut is requested only on the first qualifying launch.
	 */
	private boolean hadNotCreateShortCut = true;
	private void createShortCutDepending() {
		hadNotCreateShortCut = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(APP_SHORT_CUT, true);
		if (!WaWaSystem.getPlatform().startsWith(Party3Util.NAME_JINLI) && hadNotCreateShortCut) {
			createShortCut();
		} 
	}
	/**
	 * 切换回前台后，退出游戏
	 */
	private void cosplayIphone(){
		// Only the "noBackButton" platform starts this thread. It wakes every second, for as long
		// as the process lives, to check whether the top running task belongs to the home
		// launcher.
		if(WaWaSystem.getPlatform().equals("noBackButton")){
			 new Thread(){

				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ActivityManager am;
						PackageManager pkgMgt = getPackageManager();
						Intent home = new Intent();
						home.setAction(Intent.ACTION_MAIN);
						home.addCategory(Intent.CATEGORY_HOME);
						home.addCategory(Intent.CATEGORY_DEFAULT);
						// Lists every activity that answers the HOME intent. Their package names
						// are compared below with the package of the top task returned by
						// getRunningTasks(1).
						List<ResolveInfo> launcherList = pkgMgt
								.queryIntentActivities(home, 0);
						am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
						ComponentName cn = list.get(0).topActivity;
						for (int i = 0; i < launcherList.size(); i++) {
							ActivityInfo ai = launcherList.get(i).activityInfo;
							if (cn.getPackageName().equals(
									ai.applicationInfo.packageName)) {
								// 释放
								if(WaWaSystem.mainhandler!=null){
									// The exit steps are posted to the main handler so that
									// settings, notification and view work happen on that
									// handler's thread. The order is: restore the saved screen
									// brightness, cancel the notification, stop communication,
									// then exit.
									WaWaSystem.mainhandler.post(new Runnable() {
										@Override
										public void run() {
									        Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(), 
									                Settings.System.SCREEN_BRIGHTNESS, WaWaSystem.systemBrightness);
									        ((NotificationManager)WaWaSystem.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
											WaWaSystem.stopCommunication();
											ExitApplication.getInstance().exit();
										}
									});
								}
								break;
							}
						}
					}
				}
				
			}.start();
		}
	}
	public static void ForceClose(){
		// The reference is cleared after finish, so a second call does nothing until onCreate or
		// onResume registers a menu again.
		if(sCurrentMainMenuActivity!=null){
			sCurrentMainMenuActivity.finish();
			sCurrentMainMenuActivity = null;
		}
	}	
	
	private void initFrame	(){
		// initResource must run first, because initView reads btns_text as soon as it sets up the
		// buttons.
		initResource();
		initView();
	}
	
	
	/**
	 * put some heavy jobs here
	 */
	private void init(){		     
		initFrame		();
		
		// With no network, only the error dialog is shown. Both the notice dialog and automatic
		// logon sit in the else branch and are skipped.
		if(!WaWaSystem.isNetworkConnected()){
			SimpleDialogHelper.showNetworkExceptionDialog(mContext,mContext.getString(R.string.no_wifi_gprs));
		}else{
			if(WaWaSystem.getPlatform().equals(Party3Util.NAME_JINLI_LIANTONG)){
				// Read with default false, so the notice appears until the key has been stored as
				// true. That happens only when the user confirms with the checkbox ticked.
				Boolean flagNotice=PreferenceManager //检测是否需要弹出公告框
				.getDefaultSharedPreferences(WaWaSystem.getActivity())
				.getBoolean("FLAG_NOTICE", false);
				if(!flagNotice){
					// Turns off automatic logon for this init so the server connection does not
					// start while the notice is open. The user then logs on from the buttons after
					// confirming.
					jinLiAutoLogon = false;
					simpleDialog = new SimpleDialog(mContext, R.layout.common_dialog_notice, new SimpleDialog.InitOtherView(){
						@Override
						public void initOtherView(View view, ImageCache mImageChache) {
							
							TextView btnYes = (TextView)view.findViewById(R.id.ibtnYes);
							btnYes.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.yellow_button));
							ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
							TextView ibtnCancel = (TextView)view.findViewById(R.id.ibtnCancel);
							ibtnCancel.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.blue_button));
							ChangeImageButtonStyle.setButtonStateChangeListener(ibtnCancel);
							ibtnCancel.setOnClickListener(new ListenerUtil.OnClickListener(){
								@Override
								public void onClickSingle(View v) {
									simpleDialog.dissmiss();
									ExitApplication.getInstance().exit();
								}
							});
							TextView	check_notice_desc = (TextView) view.findViewById(R.id.textView);
							check_notice_desc.setText(WaWaSystem.getString(R.string.mainmenuactivity_tip_price));
							final SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(WaWaSystem.getActivity());
							flag_notice = setting.getBoolean("FLAG_NOTICE", true);
							btnYes.setOnClickListener(new ListenerUtil.OnClickListener(){
								@Override
								public void onClickSingle(View v) {
									if(flag_notice){
										// Writes the key only when the box is ticked. Unticking
										// and confirming leaves the key unset, so the notice comes
										// back on the next launch.
										setting.edit().putBoolean("FLAG_NOTICE", flag_notice).commit();
									}
									simpleDialog.dissmiss();
									
								}
							});
							view.findViewById(R.id.notice).setVisibility(View.VISIBLE);
							final ImageButton check_notice = (ImageButton) view.findViewById(R.id.check_notice);
							setNoticeBackground(check_notice);
							check_notice.setOnClickListener(new ListenerUtil.OnClickListener(){
								@Override
								public void onClickSingle(View v) {
									// Each tap flips the flag and redraws the box. The value in
									// effect when Yes is pressed decides whether the notice is
									// stored as seen.
									flag_notice = !flag_notice;
									setNoticeBackground(check_notice);
									
								}
							});
						}
					});
					simpleDialog.showDialog();
				}
			}
			// Automatic logon needs all of these: equalPlatform() false, not the SDK3G build,
			// GameHelp.autoLogon set, the notice dialog not open, and logonAgain not false. The
			// logon is posted to mHandler rather than called directly.
			if(!Party3Util.equalPlatform() && 
					!CustommizeVersionUtil.getSDKPlatform	(Party3Util.NAME_SDK3G, mContext) &&
					GameHelp.autoLogon && jinLiAutoLogon && getIntent().getBooleanExtra("logonAgain", true)){
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						/**
						*
						* 自动连接到游戏服务器
						* */
			            MainMenuActivity.imediatelyLogon(GameActivity.mContext);

					}							
				});
			}
		}
	}
	private boolean jinLiAutoLogon	= true	;
	private boolean flag_notice		= true	;
	private void setNoticeBackground(ImageButton check_notice){
		// Cuts btns_choise into two frames. Frame 0 is drawn while flag_notice is true (ticked)
		// and frame 1 while it is false.
		Drawable[]	choiseImgs = mImageChache.getDrawables(mContext, R.drawable.btns_choise, 1, 2, 1.0f, true);
		if (flag_notice) {
			check_notice.setBackgroundDrawable(choiseImgs[0]);
		} else {
			check_notice.setBackgroundDrawable(choiseImgs[1]);
		}
	}
	private void initResource() {
		// The slice count must match the strip image for each platform: 2 for SDK3G, 3 for the
		// login-enabled NAME_CHANGBA build or NAME_LENOVO, and 4 otherwise. initView relies on
		// these counts when it picks indexes.
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext)) {
			btns_text = mImageChache.getBitmaps(this, R.drawable.main_menu_btns_text, 2, 1, 1f, true);
		}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){
			btns_text = mImageChache.getBitmaps(this, R.drawable.changbadenglu, 3, 1, 1f, true);
		}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LENOVO, mContext)){
			btns_text = mImageChache.getBitmaps(this, R.drawable.main_menu_btns_text, 3, 1, 1f, true);
		}else{
			btns_text = mImageChache.getBitmaps(this, R.drawable.main_menu_btns_text, 4, 1, 1f, true);
		}
	}
	private void initView() {
		View root = findViewById(R.id.main_menu_all_bg_1);
		root.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.main_menu_bg));
		ImageView helpImageView = (ImageView) findViewById(R.id.main_menu_help);
		helpImageView.setOnClickListener(new ListenerUtil.OnClickListener(){
			@Override
			public void onClickSingle(View v) {
				try{
					HelpDialog helpDialog = new HelpDialog(MainMenuActivity.this);
					helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					helpDialog.getWindow().setWindowAnimations(R.style.animFromLeftTop);	
					ChangeImageButtonStyle.setButtonStateChangeListener2(v);
					helpDialog.show();
					GameHelp.setClickDelay(v, 1000L);
				}catch(Exception ae){
					ae.printStackTrace();
				}
			}
		});
		View fast_enter_bg_ImageView = findViewById(R.id.main_menu_bg_fast_enter);
		
		fast_enter_bg_ImageView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_main_menu_1));
		ImageView fast_enter_ImageView = (ImageView) findViewById(R.id.main_menu_fast_enter);
		fast_enter_ImageView.setImageBitmap(btns_text[0]);
		// Quick entry. The platform checks run in a fixed order and the first match handles the
		// login, so a build that meets two checks gets the earlier one. When nothing matches, the
		// game's own quick logon runs.
		fast_enter_bg_ImageView.setOnClickListener(new ListenerUtil.OnClickListener(){
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				GameHelp.setClickDelay(v, 1000L);
				if (WaWaSystem.getPlatform().equals(Party3Util.NAME_ND91)) {
					Nd91Interface nd91Help = (Nd91Interface) Party3Util
							.getMMIAPHelp(3);
					if (nd91Help != null) {
						nd91Help.logon(mContext);
					}
				} else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
					// 显示环境捕捉请稍后
					WaWaSystem.showWait(mContext, null, null);
					WoGameInterface woGamePayHelp = (WoGameInterface) Party3Util
							.getMMIAPHelp(27);
					if (woGamePayHelp != null) {
						woGamePayHelp.login();
					}
				} else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_BUBBILING)) {// 冒泡SDK
					BubblingPayInterface bubblingPayHelp = (BubblingPayInterface) Party3Util
							.getMMIAPHelp(20);
					if (bubblingPayHelp != null) {
						bubblingPayHelp.bubblingLogin(mContext);
					}
				} else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_LEDOU)) {// 乐斗SDK
					LeDouInterface leDouHelp = (LeDouInterface) Party3Util
							.getMMIAPHelp(1);
					if (leDouHelp != null) {
						leDouHelp.logon(mContext);
					}
				} else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_SDK2066)) {// 2066SDK
					SDK2066Interface sdk2066Help = (SDK2066Interface) Party3Util
							.getMMIAPHelp(16);
					if (sdk2066Help != null) {
						sdk2066Help.logon(mContext);
					}
				} else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext)) {// 3G4g联合SDK
					SDK3GInterface sdk3GHelp = (SDK3GInterface) Party3Util
							.getMMIAPHelp(17);
					if (sdk3GHelp != null) {
						sdk3GHelp.quickLogon(mContext);
					}
				} else if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_zhidian).equals(Party3Util.NAME_ZHIDIAN)){
					ZhiDianInterface zhiDianHelp = (ZhiDianInterface)Party3Util.
							getMMIAPHelp(19);
					if(zhiDianHelp != null){
						WaWaSystem.showWait(mContext, null, null);
						zhiDianHelp.login(mContext);
					}
				}else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_YAYA)) {
					YayaInterface yayanHelp = (YayaInterface) Party3Util
							.getMMIAPHelp(24);
					if (yayanHelp != null) {
						WaWaSystem.showWait(mContext, null, null);
						yayanHelp.logon(mContext);
					}
				}else if(mContext.getResources().getString(R.string.platform_for_lewa).equals(Party3Util.NAME_LEWA)){
					LewaInterface lewaHelp = (LewaInterface)Party3Util.getMMIAPHelp(26);
					if(lewaHelp != null){
						lewaHelp.login(mContext);
					}
				}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_OPPO, mContext)){
					OppoInterface oppoInterface = (OppoInterface)Party3Util.
							getMMIAPHelp(33);
					if(oppoInterface != null){
						oppoInterface.logon(MainMenuActivity.this);
					}
				}
				else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_BUBUGAO, WaWaSystem.getActivity())){
					LogWawa.i("bbg:login vivo...");
					BuBuGaoInterface buBuGaoHelp = (BuBuGaoInterface)Party3Util.getMMIAPHelp(52);
					if(buBuGaoHelp != null){
						buBuGaoHelp.login(mContext);
					}
				}
				else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_JINSHAN, WaWaSystem.getActivity())){
					JinShanInterface jinshan = (JinShanInterface)Party3Util.getMMIAPHelp(39);
					if(jinshan!=null){
						jinshan.login(false);
					}
				}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_LENOVO, WaWaSystem.getActivity())){
					ILXSdkInterace lxsdk = (ILXSdkInterace)Party3Util.getMMIAPHelp(50);
					if(lxsdk!=null){
						lxsdk.logon(mContext);
					}
				}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_MUMAYI, WaWaSystem.getActivity())){
					MumayiInterface mumayi = (MumayiInterface)Party3Util.getMMIAPHelp(31);
					if(mumayi!=null){
						mumayi.logon();
					}
				}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_PAOJIAO, WaWaSystem.getActivity())){
					PaoJiaoInterface paojiao = (PaoJiaoInterface)Party3Util.getMMIAPHelp(47);
					if(paojiao!=null){
						System.out.println("paojiao:泡椒账号登陆.....");
						paojiao.login(mContext);
					}
				}
				else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_PENGPENG, WaWaSystem.getActivity())){
					PengPengInterface pengpeng = (PengPengInterface)Party3Util.getMMIAPHelp(37);
					if(pengpeng!=null){
						pengpeng.loginPP();
					}
				}
				else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_WOGAME, WaWaSystem.getActivity())){
					WoGame1Interface wogame = (WoGame1Interface)Party3Util.getMMIAPHelp(27);
					if(wogame!=null){
						wogame.login();
					}
				}else if(GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)&&CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){
					ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
					if(changba!=null){
						changba.onCBLogin();
					}
				}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_HUAWEI, WaWaSystem.getActivity())){
					HuaWeiPayInterface huawei = (HuaWeiPayInterface)Party3Util.getMMIAPHelp(43);
					if(huawei!=null){
						System.out.println("amy:华为账户登陆.......");
						 huawei.login(mContext);
					}
				}else{
					// While a registration is in flight the tap does nothing. This keeps a second
					// logon from starting over the random registration sent by imediatelyLogon.
					if(!WaWaSystem.isRegisting){
						LogWawa.i("tom:---->快速登入，未注册");
		                MainMenuActivity.imediatelyLogon(MainMenuActivity.this);
					}
				}
			}
		});
		// Everything from here to the end of initView sits inside this block. On the
		// NAME_BUBBILING platform the switch-account, extra and exit buttons get no images,
		// listeners or layout changes.
		if(!WaWaSystem.getPlatform().equals(Party3Util.NAME_BUBBILING)){
			ImageView logonImageView = (ImageView) findViewById(R.id.main_menu_logon);
			logonImageView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_main_menu_2));		
			logonImageView.setImageBitmap(btns_text[1]);
			//华为，联想，隐藏切换账号
			if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_HUAWEI, WaWaSystem.getActivity())||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LENOVO, WaWaSystem.getActivity())){
				logonImageView.setVisibility(View.GONE);
			}
			// Switch account. It follows the same first-match platform order as quick entry, and
			// the fallback hands the switch to SdkUtil.changeUser.
			logonImageView.setOnClickListener(new ListenerUtil.OnClickListener(){
				@Override
				public void onClickSingle(View v) {
					ChangeImageButtonStyle.setButtonStateChangeListener2(v);
					GameHelp.setClickDelay(v, 1000L);
					if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext)) {
						SDK3GInterface sdk3GHelp = (SDK3GInterface) Party3Util.getMMIAPHelp(17);
						if (sdk3GHelp != null) {
							sdk3GHelp.logon(mContext);
						}
					} else if (WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(Party3Util.NAME_QH360)) {//360SDK
						QH360PayInterface qh360PayHelp  = (QH360PayInterface) Party3Util.getMMIAPHelp(23);
						qh360PayHelp.qh360_switch_account(mContext);
					}else if(mContext.getResources().getString(R.string.platform_for_lewa).equals(Party3Util.NAME_LEWA)){
						LewaInterface lewaInterface = (LewaInterface)Party3Util.getMMIAPHelp(26);
						if(lewaInterface != null){
							lewaInterface.login(mContext);
						}
					}else if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
						WoGameInterface woGameHelp = (WoGameInterface) Party3Util.getMMIAPHelp(27);
						if (woGameHelp != null) {
							woGameHelp.switchAccount();
						}
					}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_OPPO, mContext)){
						OppoInterface oppoHelper = (OppoInterface)Party3Util.getMMIAPHelp(33);
						if(oppoHelper != null){
							oppoHelper.changeAccount();
						}
					}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_BUBUGAO, WaWaSystem.getActivity())){
						BuBuGaoInterface buBuGaoHelp = (BuBuGaoInterface) Party3Util.getMMIAPHelp(52);
						if(buBuGaoHelp!=null){
							buBuGaoHelp.switchAcount(mContext);
						}
					}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_JINSHAN, WaWaSystem.getActivity())){
						JinShanInterface jinshan = (JinShanInterface)Party3Util.getMMIAPHelp(39);
						if(jinshan!=null){
							jinshan.login(true);
						}
					}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_MUMAYI, WaWaSystem.getActivity())){
						MumayiInterface mumayi = (MumayiInterface)Party3Util.getMMIAPHelp(31);
						if(mumayi!=null){
							mumayi.switchAccount();
						}
					}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_PAOJIAO, WaWaSystem.getActivity())){
						PaoJiaoInterface paojiao = (PaoJiaoInterface)Party3Util.getMMIAPHelp(47);
						if(paojiao!=null){
							System.out.println("paojiao:泡椒账号登陆.....");
							paojiao.login(mContext);
						}
					} else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){
						ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
						if(changba!=null){
							changba.ChangeCBAccount();
						}
					}else {
						SdkUtil.changeUser(mContext);
					}
				}
			});
		if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(Party3Util.NAME_QH360)){
			findViewById(R.id.main_menu_duoku_edge).setVisibility(View.VISIBLE);
		}
		ImageView duokuImageView = (ImageView) findViewById(R.id.main_menu_duoku);
		duokuImageView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_main_menu_2));
		
		// These two builds load fewer slices, so the image is cleared instead of reading
		// btns_text[2].
		if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext)||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LENOVO, mContext)){
			duokuImageView.setImageBitmap(null);
		}else {
		duokuImageView.setImageBitmap(btns_text[2]);
		}
		// The third button opens whichever extra destination the build defines. The checks run in
		// order: "CTOL" wap page, helper screens, store pages, a direct APK download, a
		// single-player table when isAloneGame is "true", and finally the download of a separate
		// client package.
		duokuImageView.setOnClickListener(new ListenerUtil.OnClickListener(){
			@Override
			public void onClickSingle(View v) {
				if (WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sdk).equals("CTOL")) {
					WaWaSystem.openWapExplorer(getString(R.string.aiyouxi_url), WaWaSystem.getString(R.string.mainmenuactivity_lovegame));
				} else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_AIDIAN, mContext)) {//爱点进入更多游戏页面
					AiDianInterface aidian = (AiDianInterface) Party3Util.getMMIAPHelp(44);
					if (aidian != null) {
						aidian.load();
					}
				} else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_EGAME403, WaWaSystem.getActivity())) {//电信彩云403更多游戏
					CTSMEgame403Interface ctsmegame = (CTSMEgame403Interface) Party3Util.getMMIAPHelp(58);
					if (ctsmegame != null) {
						ctsmegame.moreGame(MainMenuActivity.this);
					}
				}else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SUNING, mContext)) {//苏宁，应用商店
					WaWaSystem.openWapExplorer("http://mapp.suning.com/", "苏宁应用商店");
				}else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_JINSHAN, mContext)) {//金山 
					WaWaSystem.downApplication("https://dl.ijinshan.com/kphone/release/shoujikong_outlink.apk","shoujikong_outlink.apk");
				}else if(MainMenuActivity.this.getString(R.string.isAloneGame).equalsIgnoreCase("true")){
					/** 根据实际需求选择连接的游戏 */
					MainMenuActivity.startGameMatch(new Node(8888, WaWaSystem.getString(R.string.mainmenuactivity_singlegame)));
				}else{
					// If the package is already installed, only a toast is shown. Otherwise the
					// download starts once; isDownloading blocks repeats and also drives the tip
					// animation. The duration argument 1 equals Toast.LENGTH_LONG.
					if(isInstallProgram("com.duoku.gamesearch")){
						Toast.makeText(mContext,R.string.mainmenuactivity_tip_open, 1).show();
					} else {
						if(!isDownloading){
							WaWaSystem.downApplication("https://wap.cardgames.example/rd/duoku_dl.jsp?type=2", "duoku.apk");	
							MainMenuActivity.isDownloading = true;
						}
						Toast.makeText(mContext,R.string.mainmenuactivity_tip_isdown, 1).show();
					}				
					GameHelp.setClickDelay(v, 1000L);	
				}

			}
			
		});

		ImageView findImageView= (ImageView) findViewById(R.id.main_menu_findpwd_exit);
		findImageView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_main_menu_2));
		// The index follows the slice count from initResource: none for SDK3G, slice 2 for the
		// 3-slice builds, and slice 3 for the default 4-slice strip.
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext)) {
			findImageView.setImageBitmap(null);
		} else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LENOVO, mContext)) {
			findImageView.setImageBitmap(btns_text[2]);
		} else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, mContext)) {
			findImageView.setImageBitmap(btns_text[2]);
		} else {
			findImageView.setImageBitmap(btns_text[3]);
		}
	
			findImageView.setOnClickListener(new ListenerUtil.OnClickListener(){
				@Override
				public void onClickSingle(View v) {
					ChangeImageButtonStyle.setButtonStateChangeListener2(v);
					GameHelp.setClickDelay(v, 2000L);
					// When the is_other_login resource is "true", the platform SDK handles the
					// exit. Otherwise GameHelp.exitGame handles it, the same call the back key
					// uses.
					if(getString(R.string.is_other_login).equals("true")){
						SdkUtil.exit(mContext);
					}else{
						GameHelp.exitGame(mContext);
					}
				}
			});		
		downloadTips = (ImageView) findViewById(R.id.main_menu_download_tip);		
		
		if(!Locale.get(mContext, R.string.duoku_game).equals("false")||
				getString(R.string.isAloneGame).equalsIgnoreCase("true")){
			new Thread(new Runnable(){
				int index;
				@Override
				public void run() {
					try{
					// Each pass posts one redraw to mHandler and then sleeps 500 ms. index only
					// advances while a download is running, so the frames go 0,1,0,1 and the tip
					// is cleared when isDownloading is false.
					while(!mDestroyed){
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								if(isDownloading){
									if(downloadTips!=null && bg_download!=null){
										downloadTips.setBackgroundDrawable(bg_download[index%2]);
										index++;
									}
								}else{
									if(downloadTips!=null)
										downloadTips.setBackgroundDrawable(null);
								}
							}
						});	
						Thread.sleep(500);
						}
					}catch(Exception ae){
						ae.printStackTrace();
					}
				}
				
			}).start();
		}else{
			duokuImageView.setVisibility(View.GONE);
			findViewById(R.id.main_menu_duoku_edge).setVisibility(View.GONE);
		}
	
			if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext)||
					WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sina).equals(Party3Util.NAME_SINAHALL)){
				logonImageView.setVisibility(View.VISIBLE);
			}
			// The plain version label shows on non-3G builds, and both labels hide on the two
			// JinLi platforms. The "3g" label shows when either the SDK3G platform check or the
			// platform_for_sdk3g resource matches.
			if(!CustommizeVersionUtil.getSDKPlatform	(Party3Util.NAME_SDK3G, mContext) && !WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g).equals(Party3Util.NAME_SDK3G)){
				if (WaWaSystem.getPlatform().equals("JinLi")||WaWaSystem.getPlatform().equals(Party3Util.NAME_JINLI_LIANTONG)) {
					findViewById(R.id.main_menu_version_code).setVisibility(View.GONE);
					findViewById(R.id.main_menu_version_code_3g).setVisibility(View.GONE);
				}else{
					findViewById(R.id.main_menu_version_code).setVisibility(View.VISIBLE);
					findViewById(R.id.main_menu_version_code_3g).setVisibility(View.GONE);
				}
		} else {
			findViewById(R.id.main_menu_version_code).setVisibility(View.GONE);
			findViewById(R.id.main_menu_version_code_3g).setVisibility(View.VISIBLE);
		}
			// The three named platforms always show the third button, without its edge. Any other
			// build shows the button and its edge only on "CTOL", and otherwise keeps the
			// visibility set earlier.
			if(!CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_JINSHAN, mContext)
					&& !CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SUNING, WaWaSystem.getActivity())
					&& !CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_QH360, mContext)){
				if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sdk).equals("CTOL")){
					duokuImageView.setVisibility(View.VISIBLE);
					findViewById(R.id.main_menu_duoku_edge).setVisibility(View.VISIBLE);
				}
			}else{
				duokuImageView.setVisibility(View.VISIBLE);
			}
			// When equalPlatform() is true, the three secondary buttons are hidden unless the
			// build is sina hall, NAME_WOGAME or NAME_OPPO. Only the quick-entry button is left.
			if(Party3Util.equalPlatform() && !WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sina).equals(Party3Util.NAME_SINAHALL)	&&!WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME) && !WaWaSystem.getPlatform().equals(Party3Util.NAME_OPPO)){
			findImageView.setVisibility(View.GONE);
			logonImageView.setVisibility(View.GONE);
			duokuImageView.setVisibility(View.GONE);
		}
			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SDK3G, mContext) || WaWaSystem.getActivity().getResources().getString(R.string.platform_for_sina).equals(Party3Util.NAME_SINAHALL)) {
				duokuImageView.setVisibility(View.GONE);
				findImageView.setVisibility(View.GONE);
			}
			// Margins are tightened only when the third button is visible, so four rows fit.
			// screenHeight is the shorter side stored by initWawaSystem; for example a 1080x1920
			// device gives 1080 and takes the 1 px branch. The values are raw pixels.
			if(duokuImageView.getVisibility()==View.VISIBLE){
				if(WaWaSystem.screenHeight>=1080){
					LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_bg_fast_enter).getLayoutParams();
		        	params.bottomMargin=1;
		        	params.topMargin=30;
		        	LinearLayout.LayoutParams params2 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_logon_bg).getLayoutParams();
		        	params2.bottomMargin=1;
		        	params2.topMargin=1;
		        	LinearLayout.LayoutParams params3 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_duoku_bg).getLayoutParams();
		        	params3.bottomMargin=1;
		        	params3.topMargin=1;
		        	LinearLayout.LayoutParams params4 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_findpwd_exit_bg).getLayoutParams();
		        	params4.bottomMargin=4;
		        	params4.topMargin=1;
				}else{
					LinearLayout.LayoutParams params1 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_bg_fast_enter).getLayoutParams();
		        	params1.bottomMargin=3;
		        	params1.topMargin=30;
		        	LinearLayout.LayoutParams params2 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_logon_bg).getLayoutParams();
		        	params2.bottomMargin=3;
		        	params2.topMargin=3;
		        	LinearLayout.LayoutParams params3 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_duoku_bg).getLayoutParams();
		        	params3.bottomMargin=3;
		        	params3.topMargin=3;
		        	LinearLayout.LayoutParams params4 =  (LinearLayout.LayoutParams) findViewById(R.id.main_menu_findpwd_exit_bg).getLayoutParams();
		        	params4.bottomMargin=3;
		        	params4.topMargin=3;	
				}
			}
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// The back key never reaches super. It always goes through GameHelp.exitGame, and the
		// method returns true to show the event was handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameHelp.exitGame(MainMenuActivity.this);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public boolean execute(Message msg) {
		int what = msg.what;

		// Every message handled here carries a BytesReader in obj. Any id not consumed below falls
		// through to WaWaSystem.execute with the same reader.
		BytesReader reader = (BytesReader)msg.obj;
		Log.i(Tag,"name="+what+" reader lenght="+reader.length());
		switch (what) {
		// 通用异常处理
		case 0:
			// Reads the error header in this order: a three-byte field, 4 skipped bytes, a result
			// byte, a UTF text and a short type. If WaWaSystem.generic does not handle it, reset
			// rewinds the reader so WaWaSystem.execute can parse the message from the start.
			int head1 = reader.readInt3();
			reader.skip(4);
			int typeResult = reader.readByte();
			String text = reader.readUTF();
			int typeMsg = reader.readShort();// 异常处理类型
			
			if(WaWaSystem.generic(head1,typeResult,text,typeMsg))
				return true;
			else 
				reader.reset();
			
			break;

		// 登录后的用户资料
		case 131330:
			WaWaSystem.isRegisting = false;
			WaWaSystem.isLogoning = false;
				// Every field must be read in the server's order to keep the cursor aligned, even
				// the values that are thrown away. Forcing versionState to 0 only switches off the
				// update handling; the download URL and description are still read.
				int versionState = reader.read(); // 版本升级状态,0-版本相同,1-客户端可升级,2-客户端必须升级
				LogWawa.i("------profileMsg execute:versionState="+versionState);
				if (Locale.get(mContext, R.string.versionUpdate).equals("false")||(WaWaSystem.getPlatform().equals(Party3Util.NAME_ND91))) 
					versionState=0;		
				
				String downLoadURL = reader.readUTF(); // 下载地址；
				String description = reader.readUTF(); // 版本描述；
				LogWawa.i("------versionUpdate description" + description+",downURL="+downLoadURL);
				int userID = reader.readInt(); // 玩家ID
				String nameString = reader.readUTF(); // 玩家昵称
				int gender = reader.read(); // 玩家性别
				int vip = reader.read(); // VIP
				
				int nextMsg = reader.readInt(); // 提示标签
				
				LogWawa.i("ida:====nextMsg=" + nextMsg);
				
				// A value of 1 marks the first-login info dialog as pending. It also sends an
				// update request in which -1 and null appear to mean fields left unchanged.
				if (nextMsg == 1) {
					WaWaSystem.showFirstTimeLoginInfo = true;// 根据服务器端的标志位决定是否弹出修改用户昵称和性别的对话框
					AllMessage.sendUpdateInfo(null, WaWaSystem.GAME_MODEL, -1, -1, -1,
							null, -1, -1, -1, null, -1, -1, -1, null, null, null,
							null, null, null,-1);
				}

                //刮刮卡下次中奖因子
                int refreshGuaGuaTime = reader.readUnsignedShort();

                reader.readUnsignedShort();
               
				reader.readUTF();
				reader.readUTF();
				reader.readUTF();
				reader.readUTF();
				
				// For the 360SDK login build this field is split on ':' and read as password, user
				// id and token. For example "pw:42:tok" gives "pw", "42" and "tok". Fewer than
				// three parts would make datas[2] throw.
				String userPwdCTOL = reader.readUTF();
				if(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", WaWaSystem.getActivity())){
					LogWawa.i("userPwdCTOL received");
					String[] datas = userPwdCTOL.split(":");
					QH360PayInterface qh360PayHelp  = (QH360PayInterface) Party3Util.getMMIAPHelp(4098);
					qh360PayHelp.qh360_set_waWaPassWord(datas[0]);
					LogWawa.i("qh360PayHelp.qh360_set_userid: "+ datas[1]);
					qh360PayHelp.qh360_set_userid(datas[1]);
					LogWawa.i("qh360PayHelp.qh360_set_token");
					qh360PayHelp.qh360_set_token(datas[2]);
				}
                String version=reader.readUTF();
                reader.readUnsignedByte();
            	int getBean = reader.readInt();//开服或者维护后的乐币赠送数量
            	reader.readInt();
    			int	compassSwitch	=	(int)reader.readShort();
    			int	exchangeSwitch	=	(int)reader.readShort();
    			WaWaSystem.sysUser.setIntValue(71, compassSwitch);
    			WaWaSystem.sysUser.setIntValue(72, exchangeSwitch);
				LogWawa.i("------getBean="+getBean);
				LogWawa.i("oli  state "+versionState+" version "+version+",description="+description
						+";compassSwitch="+compassSwitch+";exchangeSwitch="+exchangeSwitch);
                
                
				// With versionState 1 the URL, description and version are stored for an optional
				// update, and login continues. With versionState 2 the socket is stopped, the
				// forced update dialog is shown, and the method returns before revProfile1, so the
				// hall never opens.
				if (versionState >= 1) {
					WaWaSystem.downLoadUrl = downLoadURL;
					WaWaSystem.versionStatus = versionState;
					
					if(versionState==1){
						WaWaSystem.downDesc=description;						
						WaWaSystem.updateVersion = version;
					}else if(versionState==2){
						WaWaSystem.stopCommunication();//要停掉SOCKET口	
							if(version!=null) {
								WaWaSystem.showVersionUpdateDialog(description,version,true);
							}
						return true;
					}
				}
								
				revProfile1(userID,nameString, gender, vip,nextMsg,refreshGuaGuaTime,userPwdCTOL);

				return true;
   	// Reads one UTF text and shows it in a basic dialog. It then stops communication and clears
   	// both the logon and register flags, so the quick-entry button works again.
   	case 3:
   		WaWaSystem.ignoreWait();
   		text = reader.readUTF();
   		
   		WaWaSystem.show(this);
   		SimpleDialogHelper.showBasicDialogTips(mContext, text);
   		
   		WaWaSystem.stopCommunication();
   		WaWaSystem.isLogoning = false;
   		WaWaSystem.isRegisting = false;
   		return true;

		// 登出信息，目前直接忽略
		case 131332:
		{
			// Because go is set true on the line above, this case returns before reading any
			// field. Everything below runs only if that local changes.
			boolean go = true;
			if (go) {
				return true;
			}
			if (WaWaSystem.isLogoning) {
				return true;
			}
			System.out.println("execute logoutInfoMsg");
			reader.skip(4);
			int exitType = reader.read();
			int power = reader.readInt();
			int exp = reader.readInt();
			int charm = reader.readInt();
			int cash = reader.readInt();
			int logonID = reader.readInt();
			int logonTime = reader.readUnsignedShort();
			int useDoubleExp = reader.read();
			int bean = reader.readInt();
			String gameCash = reader.readUTF();
			try {
				handleLogoutInfo(exitType, power, exp, charm, cash, logonID, logonTime, useDoubleExp, bean, gameCash);
				WaWaSystem.stopCommunication();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		case 131340:
			return true;
		case 131352:
			// The message is forwarded with transferMessage and then, because of the break, also
			// passed to WaWaSystem.execute without rewinding the reader.
			WaWaSystem.transferMessage(msg);
			break;
		default:
			break;
		}
		return WaWaSystem.execute(what, reader);
	}
	
	public static void imediatelyLogon(Context context) {
		// Blocks in 500 ms steps until the MAC lookup clears the flag. The flag starts true, and
		// when Wi-Fi has to be switched on the lookup thread can take about 5 seconds.
		while(isGetingMacAdr){
			LogWawa.i("leo===================================looping");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_BUBBILING, WaWaSystem.getActivity())) {// 冒泡SDK
			BubblingPayInterface bubblingPayHelp = (BubblingPayInterface) Party3Util
					.getMMIAPHelp(20);
			if (bubblingPayHelp != null) {
				bubblingPayHelp.bubblingLogin(mContext);
			}
		}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_LEWA, WaWaSystem.getActivity())){
			LewaInterface lewaInterface = (LewaInterface)Party3Util.getMMIAPHelp(26);
			if(lewaInterface != null){
				lewaInterface.login(mContext);
			}
		}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_MUMAYI, WaWaSystem.getActivity())){
			MumayiInterface mumayi = (MumayiInterface)Party3Util.getMMIAPHelp(31);
			if(mumayi!=null){
				mumayi.logon();
			}
		}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_BUBUGAO, WaWaSystem.getActivity())){
			BuBuGaoInterface buBuGaoHelp = (BuBuGaoInterface) Party3Util.getMMIAPHelp(52);
			if(buBuGaoHelp!=null){
				LogWawa.i("bbg:帐号登录...");
				buBuGaoHelp.login(mContext);
			}
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_JINSHAN, WaWaSystem.getActivity())){//金山自动登录
			JinShanInterface jinshan = (JinShanInterface)Party3Util.getMMIAPHelp(39);
			if(jinshan!=null){
				jinshan.login(false);
			}
		}else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_LENOVO, WaWaSystem.getActivity())){//联想自动登录
			ILXSdkInterace lxsdk = (ILXSdkInterace)Party3Util.getMMIAPHelp(50);
			if(lxsdk!=null){
				lxsdk.logon(mContext);
			}
		 }else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_PAOJIAO, WaWaSystem.getActivity())){
				PaoJiaoInterface paojiao = (PaoJiaoInterface)Party3Util.getMMIAPHelp(47);
				if(paojiao!=null){
					System.out.println("paojiao:泡椒账号登陆.....");
					paojiao.login(mContext);
				}
			}
		 else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_WOGAME, WaWaSystem.getActivity())){
								
				WoGame1Interface wogame = (WoGame1Interface)Party3Util.getMMIAPHelp(27);
				if(wogame!=null){
					wogame.login();
				}
			}
		 else if(GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)&&CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){
				ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
				if(changba!=null){
					changba.onCBLogin();
				}
			}
		 else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_HUAWEI, WaWaSystem.getActivity())){
				HuaWeiPayInterface huawei = (HuaWeiPayInterface)Party3Util.getMMIAPHelp(43);
				if(huawei!=null){
					System.out.println("huawei:华为账户登陆.......");
					 huawei.login(mContext);
				}
			}
		else if (CustommizeVersionUtil.getSDKPlatformLogin	(Party3Util.NAME_OPPO, mContext)) {
			OppoInterface oppoInterface = (OppoInterface)Party3Util.
					getMMIAPHelp(33);
			if(oppoInterface != null){
				LogWawa.i("oppo:正在登陆。。。imediatelyLogon");
				oppoInterface.logon(mContext);
			}
		}else{
			// With is_other_login set to "true", SdkUtil.login takes over and the method returns.
			// The one exception is a NAME_CHANGBA build without the banding setting stored as
			// true, which also runs the game's own logon below.
			if(mContext.getString(R.string.is_other_login).equalsIgnoreCase("true")){
				LogWawa.i("tom:---->进入第三方登陆");
				SdkUtil.login(mContext);
				if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){
					ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
					if(changba!=null){
						changba.onCBLogin();
					}
					if(GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)){
						return;
					}
				}else return;
			}
			//等待服务器响应，对话框显示再放服务器响应 
			WaWaSystem.logonWaitDialog = WaWaSystem.showWait(mContext,WaWaSystem.getString(R.string.mainmenuactivity_tip_islink), null);
			logonTime = System.currentTimeMillis();

			// enterType 1 tells revProfile1 that this automatic path started the logon. The
			// account pair it saves comes from the user's fields, not from inputPassword.
			WaWaSystem.enterType = 1;
	        String[] account = getAccount(WaWaSystem.isDuokuClient());
	        // getAccount always returns an array. When no account is saved it holds one empty
	        // string (length 1), so that case goes to random registration.
	        if (account != null && account.length >= 2) {
	            LogWawa.i("rex;"+account.length+";"+account[0]);
	            WaWaSystem.sendLogon(account[0], account[1], 0);
	        } else {
	        	// 没有保存的账号，随机生成密码并注册
                int randomNum =new Random().nextInt();
				// randomNum%10 lies between -9 and 9. Its absolute value is raised to at least 6,
				// so names are 6 to 9 characters long. Example: -23 gives -3, then 3, then 6.
				int nameLen=Math.abs(randomNum%10);
				if(nameLen<6)
					nameLen=6;
				
                String randomString = MobileUtil.randomAsciiString(nameLen); 
                // Math.random()*10 truncates to 0..9, and %2+1 maps that to 1 or 2. The result is
                // stored as the gender and sent with the registration.
                int randomSex=(int) (Math.random()*10);
                randomSex=randomSex%2+1;
                WaWaSystem.sysUser.setIntValue(30, randomSex);
                // The random string is kept under keys 7 and 19. revProfile1 reads key 7 (key 19
                // for the alternate client) when it saves the account after registration succeeds.
                WaWaSystem.sysUser.setObjectValue(7, randomString);
                WaWaSystem.sysUser.setObjectValue(19, randomString);
                WaWaSystem.sendRegister(randomString, null, WaWaSystem.sysUser.getIntValue(30), null);
            	}
		}
	}
	
    public static void revProfile1( int userID, String nameString, int gender, int vip, int nextMsg,int refreshGuaGuaTime,String pwdCTOL) {
        // 保存玩家昵称、性别到内存和数据库
        Log.i("------userInfo", "userid=" + userID + " nickname="
                + nameString + " gender=" + gender + " vip=" + vip);

    	 WaWaSystem.needToClearSession=true;
         WaWaSystem.sysUser.setIntValue(0, userID);
         WaWaSystem.sysUser.setObjectValue(1, nameString);
         WaWaSystem.sysUser.setIntValue(30, gender);
         WaWaSystem.sysUser.setIntValue(33, vip);
         // Key 7 keeps the text before the first ':', or the whole string when there is none or it
         // starts the string. Example: "abc:123:tok" stores "abc", and on the alternate client
         // sets the token to "123:tok". With no ':', indexOf+1 is 0 and the whole string becomes
         // the token.
         if(pwdCTOL!=null){
        	if(pwdCTOL.indexOf(':')>0)
        		WaWaSystem.sysUser.setObjectValue(7, pwdCTOL.substring(0, pwdCTOL.indexOf(':')));
        	else 
        		WaWaSystem.sysUser.setObjectValue(7, pwdCTOL);
        	if(WaWaSystem.isDuokuClient()){
        		
        		Log.i("Tag","get token");
        		Party3Util.setAccess_token(pwdCTOL.substring(pwdCTOL.indexOf(':')+1));
        	}
         }
        
        saveNickNameAndBitmap();
         
        WaWaSystem.getInstance().saveSystemSetting();

        WaWaSystem.isLogining = true;
        // Counts logons per user with the settings key "<userID>logonTime". For example, user 1005
        // moves "1005logonTime" from 0 to 1 on the first profile.
        int	userLogonTime =	GameHelp.getSetting(mContext).getInt(WaWaSystem.sysUser.getIntValue(0)+"logonTime", 0);
        
        GameHelp.getSetting(mContext).edit().putInt(WaWaSystem.sysUser.getIntValue(0)+"logonTime", ++userLogonTime).commit();
        
        // Both cases save the account and open HallActivity with from="MainMenu". Case 0 first
        // swaps in the typed password when one is pending. Any other enterType saves nothing and
        // stays on the menu.
        switch (WaWaSystem.enterType) {
        case 0:
		{
			if(inputPassword!=null && !inputPassword.equals("")){
				WaWaSystem.sysUser.setObjectValue(7, inputPassword);				
				inputPassword = null;
						
			}
			if(WaWaSystem.isDuokuClient())
				saveAccount(WaWaSystem.sysUser.getObjectValue(18).toString(), (String)WaWaSystem.sysUser.getObjectValue(19), true);
			saveAccount(Integer.toString(WaWaSystem.sysUser.getIntValue(0)), (String)WaWaSystem.sysUser.getObjectValue(7), false);
			Intent intent = new Intent();
			intent.setClass(WaWaSystem.getActivity(), HallActivity.class);
			intent.putExtra("from", "MainMenu");
			WaWaSystem.getActivity().startActivity(intent);
			break;
		}
        case 1:
        	LogWawa.i("------getIntValue(XPlayer.KEY_UserID_Int):"+WaWaSystem.sysUser.getIntValue(0));
        	
        	if(WaWaSystem.isDuokuClient())
				saveAccount(""+WaWaSystem.sysUser.getObjectValue(18), WaWaSystem.sysUser.getObjectValue(19).toString(), true);
            saveAccount(""+WaWaSystem.sysUser.getIntValue(0), (String)WaWaSystem.sysUser.getObjectValue(7), false);
			Intent intent = new Intent	();
			intent.setClass(WaWaSystem.getActivity(), HallActivity.class);
			intent.putExtra("from", "MainMenu");
			WaWaSystem.getActivity().startActivity(intent);
            break;
        }
        
        // When the client has fallen back to HTTP and a TCP connect exception was recorded, that
        // exception is reported together with the connection IP. The report is built in a
        // 256-character buffer.
        if ((WaWaSystem.getCommunication() instanceof HttpCommunication)&&TCPCommunication.e_conn!=null) {
			StringBuffer	buf	=	new	StringBuffer(256);
			buf.append(WaWaSystem.getString(R.string.mainmenuactivity_tip_islinkloss));
			buf.append(" ip=").append(TCPCommunication.connIP);
			SystemManager.getInstance().sendExceptionReport(TCPCommunication.e_conn,buf.toString());
		}
}

	
	 /** 处理登出信息 */
	public static void handleLogoutInfo(int exitType, int power, int exp,
			int charm, int cash, int loginId, int time, int useDoubleExp,
			int bean,String rockNumString) {
        Activity	mContext	=	WaWaSystem.getActivity();
        
        System.out.println("GameMenu :: handleLogoutInfo()");
        System.out.println("exitType:" + exitType);
        System.out.println("power:" + power);
        System.out.println("exp:" + exp);
        System.out.println("charm:" + charm);
        System.out.println("cash:" + cash);
        System.out.println("bean:" + bean);
        // On the first logout after a login, the bean count shown comes from the user's key 58
        // instead of the server value, and the one-shot flag is then cleared. onResume resets key
        // 58 to 0.
        if(WaWaSystem.firstLoginAndOut){
        	bean=WaWaSystem.sysUser.getIntValue(58);
        	WaWaSystem.firstLoginAndOut=false;
        }
        StringBuffer sb = new StringBuffer(128);
        // The "hk" region leaves out the greeting and the nickname. Every region still gets the
        // time, the optional double-exp line, the bean line and the next-day reward.
        if(!WaWaSystem.getRegion().equals("hk")){
        	sb.append(Locale.get(mContext, R.string.logout_info_dear));
        	String nick = (String)WaWaSystem.sysUser.getObjectValue(1);
        	if(nick!=null)
        		sb.append(nick);
        	sb.append(Locale.get(mContext, R.string.logout_info_player));
        }
        sb.append(Locale.get(mContext, R.string.logout_info_timeHead)).append(time)
                .append(Locale.get(mContext, R.string.logout_info_timeTrail));
        if (useDoubleExp == 1) {
            sb.append(Locale.get(mContext, R.string.logout_info_equipment));
        }
        sb.append(Locale.get(mContext, R.string.logout_info_beanHead)).append(bean)
                .append(Locale.get(mContext, R.string.logout_info_beanTrail));
        // 第二天的领取奖励
        int dayIndex;
        int dayBean;
        
        // The logon day count is clamped to the last column of the reward table. Example: a
        // 7-column table with LogonDayCount 9 uses index 6, so players past the table's end keep
        // getting its final reward.
        if (WaWaSystem.LogonDayCount>WaWaSystem.dayAwrads[0].length-1) {
        	dayIndex=WaWaSystem.dayAwrads[0].length-1;
		}else{
			dayIndex=WaWaSystem.LogonDayCount;
		}
        dayBean=WaWaSystem.dayAwrads[0][dayIndex];
        int dayPic=WaWaSystem.dayAwrads[1][dayIndex];
        sb.append("\n<font color = '#0af030'>"+WaWaSystem.getString(R.string.mainmenuactivity_tip_tomorrowland)+"</font>"
        		+"<font color = '#ff0000'>"+dayBean
				+WaWaSystem.getActivity().getString(R.string.hall_liminaiton_end_wadou));

        // Shown only within 10 seconds of sendLogonOutTime. Any failure while building or showing
        // the dialog is swallowed, so a dead activity does not crash the logout path.
        if(System.currentTimeMillis()-sendLogonOutTime<10*1000){
			try{
	        	SimpleDialog simpleDialog = new SimpleDialog(mContext, sb.toString(), SimpleDialog.TYPE_Close|SimpleDialog.TYPE_Left, SimpleDialog.TYPE_SIZE_BIG);
	        	simpleDialog.showDialog();
	    		}catch (Exception e) {
	    		}
        }
    }
	
	/**
	 * Keeps the account list most recent first, at most three pairs, each as "account,password". A
	 * password is stored as "-1" when the "savepass" setting is false.
	 */
	public static void saveAccount(String userAccount, String userPasswd, boolean isDuoku) {
		boolean savePass = GameHelp.getSetting(mContext).getBoolean("savepass", true);
		LogWawa.i("------userAccount=" + userAccount + " savePass=" + savePass);
		try {
			LogWawa.i("ida:=======saveAccount");
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
			// sameUserID is set when the account is already first in the list. A match in second
			// place is removed from the old list, so it is not duplicated when the new pair is put
			// in front. A match in third place is dropped by the two-pair limit below.
			boolean sameUserID = false;
			String[] accountPasswd = getAccount(isDuoku);
			if (accountPasswd != null && accountPasswd.length >= 2) {
				if (userAccount.equals(accountPasswd[0])) {
					sameUserID = true;
				} else if (accountPasswd.length == 4 && userAccount.equals(accountPasswd[2])) {
					String[] temp = {
							accountPasswd[0], accountPasswd[1]
					};
					accountPasswd = temp;
				} else if (accountPasswd.length == 6 && userAccount.equals(accountPasswd[2])) {
					// For six entries whose second pair matches, the third pair is copied over the
					// second. The first two old pairs then hold a0 and a2, giving the order new,
					// a0, a2.
					accountPasswd[2] = accountPasswd[4];
					accountPasswd[3] = accountPasswd[5];
				}
			}

			boolean saveAccountPasswd = false;
			String saveAccount = "";

			if (sameUserID) {
				String newPasswd;
				if (!savePass) {
					newPasswd = "-1";
				} else {
					newPasswd = userPasswd;
				}
				// When the first entry matches, the list is rewritten only if the password
				// changed. The order stays the same, and if nothing changed no file is written.
				if (!newPasswd.equals(accountPasswd[1])) {
					saveAccountPasswd = true;
					for (int i = 0; i < accountPasswd.length / 2; i++) {
						LogWawa.i("------i=" + i + " l=" + accountPasswd.length);
						if (i == 0) {
							saveAccount = accountPasswd[i * 2] + "," + newPasswd;
						} else {
							saveAccount += "," + accountPasswd[i * 2] + "," + accountPasswd[i * 2 + 1];
						}
					}
				}
			}

			// A new first entry is written, followed by at most the first two old pairs. Example:
			// old "a,1,b,2,c,3" plus new "d,4" becomes "d,4,a,1,b,2".
			if (!sameUserID) {
				saveAccountPasswd = true;
				if (savePass) {
					saveAccount = userAccount + "," + userPasswd;
				} else {
					saveAccount = userAccount + "," + "-1";
				}
				if (accountPasswd != null && accountPasswd.length >= 2) {
					for (int i = 0; i < accountPasswd.length / 2; i++) {
						if (i > 1) {
							break;
						}
						saveAccount += "," + accountPasswd[i * 2] + "," + accountPasswd[i * 2 + 1];
					}
				}
			}
			if (saveAccountPasswd) {
				putAccount(isDuoku, saveAccount);
			}
		}
	}

	private static void putAccount(boolean isDuoKu, String saveAccount) {
		// The whole list goes under the single key "account" in a private file. The alternate
		// client uses account_duoku.cfg and everyone else uses account.cfg. Each call replaces the
		// file, and a write error is only printed.
		Properties properties = new Properties();
		properties.put("account", saveAccount);
		String fileNameString;
		fileNameString = "account.cfg";
		if (isDuoKu) {
			fileNameString = "account_duoku.cfg";
		}

		try {
			LogWawa.i("==saveAccount==fileNameString==" + fileNameString);
			FileOutputStream stream = WaWaSystem.getActivity().openFileOutput(fileNameString, Context.MODE_PRIVATE);
			try {
				properties.store(stream, "");
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the stored list on commas into alternating account and password entries. A missing
	 * file or key gives "", which splits to one empty element; callers treat anything shorter than
	 * 2 entries as no saved account.
	 */
	public static String[] getAccount(boolean isDuoKu) {
		Properties properties = new Properties();
		String accountPasswd = "";
		String inputFile;
		if (isDuoKu) {
			inputFile = "account_duoku.cfg";
		} else {
			inputFile = "account.cfg";
		}
		try {
			FileInputStream stream = WaWaSystem.getActivity().openFileInput(inputFile);
			try {
				properties.load(stream);
				accountPasswd = properties.getProperty("account", "");
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		LogWawa.i("+"+inputFile);
		return accountPasswd.split(",");
	}
	
	public static void sendlogonRequest(boolean isSavePass){
		MainMenuActivity.isSavePassed=isSavePass;
		// Reads the static text fields of LogonDialog, so that dialog must have been created
		// first. An empty account or a password under 6 characters only shows a tip, and key 7 is
		// cleared when the user chose not to save.
		if (LogonDialog.accountAutoComTV.getText().toString().length() == 0) {

			SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),Locale.get(WaWaSystem.getActivity(), R.string.label_account_info1));
			if(!isSavePass)					
				WaWaSystem.sysUser.setObjectValue(7, null);
		} else if (LogonDialog.passwordEidtText.getText().toString().length() < 6) {

			SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(),Locale.get(WaWaSystem.getActivity(), R.string.label_passwd_info1));
			if(!isSavePass)					
				WaWaSystem.sysUser.setObjectValue(7, null);
		} else {

			WaWaSystem.logonWaitDialog = WaWaSystem.showWait(mContext,WaWaSystem.getString(R.string.mainmenuactivity_tip_islink), null);

			// Kept so that revProfile1 can store the typed password once the profile reply
			// confirms the login.
			inputPassword = LogonDialog.passwordEidtText.getText().toString();
			WaWaSystem.sendLogon(LogonDialog.accountAutoComTV.getText().toString(), LogonDialog.passwordEidtText.getText().toString(),0);
			// The device IMEI is stored under key 16 right after the logon request is sent.
			WaWaSystem.sysUser.setObjectValue(16, WaWaSystem.getIMEI());

		}
	}
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network. Otherwise it returns whether that network
		// is available.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		sCurrentMainMenuActivity = this;
		// Resets key 58, which handleLogoutInfo reads as the bean count on the first logout after
		// a login.
		WaWaSystem.sysUser.setIntValue(58, 0);
		if(WaWaSystem.getPlatform().equals(Party3Util.NAME_BUBBILING)){
			BubblingPayInterface bubblingHelp = (BubblingPayInterface) Party3Util.getMMIAPHelp(20);
			if (bubblingHelp != null) {
				bubblingHelp.bubblingPayonResume(this);
			}
			}
		SdkUtil.onResume(mContext);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(WaWaSystem.getPlatform().equals(Party3Util.NAME_BUBBILING)){
			BubblingPayInterface bubblingHelp = (BubblingPayInterface) Party3Util.getMMIAPHelp(20);
			if (bubblingHelp != null) {
				bubblingHelp.bubblingPayonPause(this);
			}
			}
		SdkUtil.onPause(mContext);
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		AntiAddictionManager.IAntiAddiction anti = AntiAddictionManager.getInstance().getAntiAddiction(1);
		if (anti != null) {
			anti.dismissNoticeTipDialog();
		}
	}


	@Override  
	public void finish() {  
		// The choice depends on a string resource, not getPlatform(). On that build every account
		// is logged out and the helper is finished before the activity closes. ForceClose also
		// goes through this override.
		if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_zhidian).equals(Party3Util.NAME_ZHIDIAN)){
			ZhiDianInterface zhiDianHelp = (ZhiDianInterface)Party3Util.getMMIAPHelp(19);
			if(zhiDianHelp != null){
				zhiDianHelp.logoutAll(this);
				zhiDianHelp.finish(this);
			}
		}
       super.finish();
	}
	
	/**
	 * 初始化WawaSystem
	 * */
	public static void initWawaSystem( BActivity activity) {
		WaWaSystem.setContext(activity);
		WaWaSystem.getInstance().init(activity);
        WaWaSystem.getInstance().start();

        // 屏幕的宽度和高度
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        // Width is always the longer side and height the shorter, whatever the current
        // orientation. Example: a 720x1280 portrait screen stores screenWidth 1280 and
        // screenHeight 720, and initView compares the latter with 1080.
        WaWaSystem.screenWidth = Math.max(screenWidth, screenHeight);
        WaWaSystem.screenHeight = Math.min(screenWidth, screenHeight);
        ImageFactory.getInstance();
		SoundManager.getInstance(activity);
		
		WSystem.autoCheckGameImage(activity);
		
	}
	
	private static final String APP_SHORT_CUT = "APP_SHORT_CUT";
	private static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private void createShortCut() {
		// 创建快捷方式的快速启动Intent
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The intent starts as ACTION_VIEW, but setAction below replaces that with ACTION_MAIN in
		// the LAUNCHER category. The launcher therefore opens the app the same way as its own
		// icon.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When the cmsdk resource is "true" and that platform is selected, the shortcut opens the
		// named billing activity. Otherwise it opens this menu class.
		if (mContext.getString(R.string.cmsdk).equals("true")&&CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CMSDK, mContext)) {
			intent.setClassName(this, "cn.cmgame.billing.ui.GameOpenActivity");
		} else {
			intent.setClass(this, this.getClass());
		}
		intent.setAction(Intent.ACTION_MAIN); 
        intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		// 快捷方式的标题
		String shortCutName = getResources().getString(com.unicom.dcLoader.R.id.test1);
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplication(), R.drawable.icon);
		

		Intent addShortcut = new Intent(ACTION_ADD_SHORTCUT);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// "duplicate" set to false asks the launcher not to add a second icon when one already
		// exists. The APP_SHORT_CUT preference below also stops later launches from asking again.
		addShortcut.putExtra("duplicate", false);
		this.sendBroadcast(addShortcut);
		
		SharedPreferences setting = PreferenceManager
		.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(APP_SHORT_CUT, false);
		editor.commit();
	}
	
	private void notification() {
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		Notification notification = new Notification(R.drawable.icon, getString(com.unicom.dcLoader.R.id.test1), System.currentTimeMillis());
		// FLAG_ONGOING_EVENT keeps the notification out of the user's clear-all. cosplayIphone
		// removes it by NOTIFICATION_ID when the app exits.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, ShortCutActivity.class);
		// FLAG_UPDATE_CURRENT reuses the existing pending intent for ShortCutActivity and updates
		// its extras, so repeated calls do not stack separate entries.
		PendingIntent contentIntent = PendingIntent.getActivity(this, com.unicom.dcLoader.R.id.test1,
						intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, 
				getString(com.unicom.dcLoader.R.id.test1), "", contentIntent); 
		nm.notify(NOTIFICATION_ID, notification);
	}
	/**
	 * 
	 * @param programName
	 *            :程序包名
	 * @return boolean:true->安装 false->未安装
	 */

	public static boolean isInstallProgram(String programName) {

		boolean isInstallProgram = false;

		PackageManager packageManager = mContext.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

		// A linear scan over every installed package that stops at the first exact name match. A
		// name that is not installed costs a full pass.
		for (Iterator<PackageInfo> iterator = packageInfos.iterator(); iterator.hasNext();) {
			PackageInfo packageInfo = (PackageInfo) iterator.next();

			// 获取包名
			String packageName = packageInfo.packageName;
			if (packageName.equals(programName)) {
				isInstallProgram = true;
				break; // 退出
			}

		}
		return isInstallProgram;
	}
	

	/**
	 * 启动某个游戏的配桌
	 * @param node
	 */
	public static void startGameMatch(Node node){
		// Marks the table as single-player and disables the automatic start in SystemManager. The
		// node is stored in WaWaSystem.gameRoomInfo before MainActivity reads the extras below.
		node.setAlone(true);
		SystemManager.getInstance().setNeedToStart(false);
		
		WaWaSystem.gameRoomInfo = node;// 需要进入的房间的信息
		FirstRechargeManager.getInstance().setCurHomeLimite(node.getLimination());
		WaWaSystem.gameRoomInfo.maskEnter(false);
		Intent intent = new Intent();
		intent.setClass(WaWaSystem.getActivity(), MainActivity.class);
		intent.putExtra("gameId", node.getGameID()); // 进房间需要用到的参数
		intent.putExtra("gameZoneId", node.getGameZoneID());
		intent.putExtra("playType", node.getPlayType());
		intent.putExtra("zoneWinType", node.getZoneWinType());
		intent.putExtra("zoneMulti", node.getZoneMulti());
		intent.putExtra("supermatch", node.getSuperMatch());
		
		intent.putExtra("order", node.getOrder());
		// "count" is passed as the string "1", not an int, so the receiver has to read it as a
		// string.
		intent.putExtra("count", "1");
		
		// The current activity is recorded as the last one before MainActivity starts, so
		// returning from the table can find the menu.
		WaWaSystem.setLastActivity(WaWaSystem.getActivity());
		WaWaSystem.getActivity().startActivity(intent);
	}
	private void getWifiMacAddress(final Context context) {
		// Sets the flag first so imediatelyLogon waits. Every exit path below clears it: no
		// binding needed, a cached value in sysUser or the sdcard config, no WifiManager, or the
		// result of the lookup.
		isGetingMacAdr = true;
		if (! Boolean.parseBoolean(WaWaSystem.getActivity().getString(R.string.need_to_bind_macaddress))) {
			isGetingMacAdr = false;
			return;
		}
		// 首先从系统变量去找
		if (WaWaSystem.sysUser.getObjectValue(69) != null) {
			isGetingMacAdr = false;
			return;
		}
		// 然后从本地文件去找
		if (ConfigUtil.getConfigFromSdcard(69) != null
				&& ConfigUtil.getConfigFromSdcard(69).length() != 0) {
			isGetingMacAdr = false;
			return;
		}
		// 前两个都找不到的，再从wifi里去拿
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			isGetingMacAdr = false;
			return;
		}
		WifiInfo info = wifi.getConnectionInfo();
		final WifiManager	wifiF = wifi;
		macAddress = info.getMacAddress();
		LogWawa.i("macAddress="+macAddress);
		if (macAddress != null && macAddress.contains(":")) {
			// Removes the colons and upper-cases the address. For example, "aa:bb:cc:dd:ee:ff"
			// becomes "AABBCCDDEEFF", which is stored in both the user and the sdcard config under
			// key 69.
			macAddress = macAddress.replaceAll(":", "").toUpperCase();
			WaWaSystem.sysUser.setObjectValue(69,macAddress);
			ConfigUtil.setConfigToSdcard(69, macAddress);

			isGetingMacAdr = false;
		} 
		// If an address was read, even one without colons, or Wi-Fi is already on, the wait ends
		// here without switching Wi-Fi.
		if (macAddress != null || wifi.isWifiEnabled()) {
			isGetingMacAdr = false;
		}
		if (macAddress == null && wifi.isWifiEnabled() == false) {
			// With no address and Wi-Fi off, this thread turns Wi-Fi on and polls up to 10 times,
			// 500 ms apart (about 5 s). It stops at the first non-null address, then turns Wi-Fi
			// off again and releases the logon wait.
			Thread getMac = new Thread() {
				@Override
				public void run() {
					wifiF.setWifiEnabled(true);
					// 等待一段时间
					for (int i = 0; i < 10; i++) {
						WifiInfo info = wifiF.getConnectionInfo();
						macAddress = info.getMacAddress();
						LogWawa.i("macAddress="+macAddress);
						if (macAddress == null) {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							} // 等
							continue;
						}
						if (macAddress.contains(":")) {
							macAddress = macAddress.replaceAll(":", "").toUpperCase();
							WaWaSystem.sysUser.setObjectValue(69,macAddress);
							ConfigUtil.setConfigToSdcard(69, macAddress);

							isGetingMacAdr = false;
							macAddress = null;
						}
						break;
					}
					// 关闭wifi
					wifiF.setWifiEnabled(false);
					isGetingMacAdr = false;
				}
			};
			getMac.start();
			
			
		}
	}
	/**
	 * Written both by the UI thread and by the lookup thread in getWifiMacAddress. It is not
	 * volatile and only holds the latest reading.
	 */
	private	String	macAddress;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_JINSHAN, WaWaSystem.getActivity())){
			JinShanInterface jinshan = (JinShanInterface)Party3Util.getMMIAPHelp(39);
			if(jinshan!=null){
				System.out.println("ned: 注销监听");
				jinshan.unInitApp();
			}
		}
		// Stops the tip animation thread at its next loop check, after the SDK listener has been
		// released.
		mDestroyed = true;
		SdkUtil.onDestroy(mContext);
		LogWawa.e("mmmmmmmmmm:"+this);
	}
	
	private void showflashView() {
		// The animation plays only on a normal launch with the flash_anim resource set to "true".
		// Either way setFrame, and so init, runs exactly once for this create.
		if (getIntent().getBooleanExtra("logonAgain",true)&&getString(R.string.flash_anim).equals("true")) {

			FlashAnimView flash = new FlashAnimView(
					mImageChache) {
				@Override
				public void endAnimListener() {
					// The animation views are removed before setFrame so the launch logo or menu
					// layout is not covered.
					removeFlashView();
					setFrame();
				}
			};
			
			RelativeLayout flashView = (RelativeLayout) findViewById(R.id.flash_content_view);
			LogWawa.i("tom:----->flashView="+flashView);
			LogWawa.i("tom:----->flash.getView()="+flash.getView());
			flashView.addView(flash.getView());
			flash.startFlashAnim();
		} else {
			setFrame();
		}
	}
	private void removeFlashView() {
		RelativeLayout flashView = (RelativeLayout) findViewById(R.id.flash_content_view);
		flashView.removeAllViews();
	}
	public static void saveNickNameAndBitmap() {
		// Only the NAME_CHANGBA build with the banding setting stored as true, or the NAME_WOGAME
		// build, sync the SDK profile. A NAME_WOGAME build keeps the nickname and image as "", so
		// the comparisons below match the "" defaults and nothing is sent.
		if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())&&GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)
				||CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_WOGAME, WaWaSystem.getActivity())){
			String sdkNickName="";
			String sdkBitmap="";
			int bitmapType=0;
			String bitmapPng="PNG";
			if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_WOGAME, WaWaSystem.getActivity())){
				WoGame1Interface wogame = (WoGame1Interface)Party3Util.getMMIAPHelp(27);
				if(wogame!=null){
					bitmapType=35;
				}
			}
			else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())){
				ChangBaInterface changba = (ChangBaInterface)Party3Util.getMMIAPHelp(60);
				if(changba!=null&&changba.getCBNickName()!=null){
					sdkNickName = changba.getCBNickName();
					sdkBitmap = changba.getBitmapString();
					bitmapType=45;
					bitmapPng="JPG";
				}
			}
			// The nickname is compared with the value stored under "sdk_nickName_<userID>". When
			// it changed, it is stored, sent to the server as the new nickname, and
			// isSDKSaveNickName is set.
			if (!GameHelp.getSetting(mContext).getString("sdk_nickName_"+WaWaSystem.sysUser.getIntValue(0), "").equals(sdkNickName)) {
				GameHelp.getSetting(mContext).edit().putString("sdk_nickName_"+WaWaSystem.sysUser.getIntValue(0),sdkNickName).commit();
				// 帐号昵称和头像有变化，设置上报标志和上报。
				AllMessage.sendUpdateInfo		(null, sdkNickName, -1, -1, -1, null, -1, -1, -1, null, -1, -1, -1, 
						null, null, null, null, null, null, 1);
				WaWaSystem.isSDKSaveNickName = true;
			}
			
			// The image address is stored when it changed, but the two fixed default image
			// addresses are never uploaded. Only a custom image reaches SaveSDKNickBitmap, with
			// the type and format chosen above.
			if (!GameHelp.getSetting(mContext).getString("sdk_bitmap_"+WaWaSystem.sysUser.getIntValue(0), "").equals(sdkBitmap)) {
				GameHelp.getSetting(mContext).edit().putString("sdk_bitmap_"+WaWaSystem.sysUser.getIntValue(0),sdkBitmap).commit();
				if(sdkBitmap.trim().equals("http://img.changba.com/cache/photo/4/4_200_200.jpg")
						||sdkBitmap.trim().equals("http://img.changba.com/cache/photo/4/4_100_100.jpg")){
					return;
				}
				LogWawa.i("amy:存图片进来了............");
				SaveSDKNickBitmap.updateBitmap(sdkBitmap, bitmapType, bitmapPng);
			}
		}
	}
}
