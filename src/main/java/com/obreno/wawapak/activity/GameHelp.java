/*
 * Static helpers shared by the game's activities: they build and place dialogs, load and save user
 * settings, run the password-change and exit flows, and assemble network requests. Most methods
 * reach the current activity through WaWaSystem.getActivity(), so they assume an activity is
 * already registered there. Static fields are the shared state. setting caches the preferences,
 * dialog is the one dialog slot shared by displayFrameDialog and showModifyPassDialog, and
 * tempSubVersion, SUBHALLID and the temp download arrays are filled by resetVersionCheck and then
 * updated by setSubVersionStatus. The atvt methods form one chain: check the cache, fetch over
 * HTTP on a worker thread, parse and store the fields, download and serialize the logo.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.CMInterface;
import com.obreno.wawapak.party3.CTSMEgame403Interface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.HuaWeiPayInterface;
import com.obreno.wawapak.party3.ILXDjSdkInterace;
import com.obreno.wawapak.party3.JinShanInterface;
import com.obreno.wawapak.party3.JingDongInterface;
import com.obreno.wawapak.party3.KuYuInterface;
import com.obreno.wawapak.party3.LewaInterface;
import com.obreno.wawapak.party3.MumayiInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.PengPengInterface;
import com.obreno.wawapak.party3.QH360PayInterface;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.ExitApplication;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Only static members are used, so every caller shares these fields; nothing here guards them
 * against use from several threads at once.
 */
public class GameHelp {
	public static ArrayList<Dialog> dialogQueue=new ArrayList<Dialog>();;
	private static String Tag = GameHelp.class.getSimpleName();
	/**
	 * Preferences cache used by loadSetting, getSetting, saveRegister and getRegister, and written
	 * directly by the password dialog's submit handler, so it must be loaded before that handler
	 * runs.
	 */
	public static SharedPreferences setting ;
	public static final String atvtName = "";
	public final static int EQUIP_STORETYPE_VIP = 2;
	
	public final static int 	H854 				= 854;
	public final static int 	H800 				= 800;
	public final static int 	H480 				= 480;
	
	public final static int 	W480 				= 480;
	public final static int 	W320 				= 320;
	
	public static int CityRegionID;
	public static int ProvinceRegionID;
	
	
	private static String bloodType = null;
	
	public static int musicVolume = 10;
	public static int soundVolume = 10;
	public static int diplayVolume = 50;
	/**赌宝游戏最后一次下注的玩法**/
	public static int lastSendPlayType=0;
	/**赌宝游戏最后一次下注的房间**/
	public static int lastSendZoneWin=0;
	public static final String SETTING			 	= "setting";
	public static final String SOUND			 	= "sound";
	public static final String SOUNDVOLUME		 	= "soundVolume";
	public static final String MUSICVOLUME		 	= "musicVolume";
	public static final String DISPLAYVOLUME		= "displayVolume";

	public static final String GAMESOUND			= "gameSound";
	public static final String BACKGROUNDSOUND		= "backgroundSound";
	public static final String DISPLAYLIGHT		 	= "displayLight";
	public static final String BACKGROUNDCHANGE		= "backgroundChange";
	public static final String SHOCK				= "shock";
	public static final String ANIMATION			= "animation";
	public static final String NEWPLAYERTIP 		= "newplayerTip";
	public static final String SOUNDANDMUSIC		= "soundandmusic";

	
	public static final String AUTOLOGON		 	= "autoLogon";
	public static final String REGISTER			= "register";

	public static boolean	gameSound;
	public static boolean	backgroundSound;
	public static boolean	displayLight;
	public static boolean	backgroundChange;
	public static boolean	shock;
	public static boolean 	animation;
	public static boolean 	autoLogon;
	public static boolean	newplayerTip;
	public static boolean	soundandmusic;

	/** 记住密码  **/
	public static final String SAVEPASS		 	= "savepass";
	
	/** 快捷方式  **/
	public static final String SHORTCUT 		= "shortcut";
	
	public static final String LIGHT 		= "light";
	
	public static final  String MUSIC= "music";
	
	public static int[] RegionID;
	
	public static ArrayAdapter<CharSequence> citySpinner;
	
	private static View personView;
	
	public final static int GradeD_Country 	= 0;
	public final static int GradeD_Province 	= 1;
	public final static int GradeD_City 		= 2;
	public final static int GradeD_County 		= 3;
	
	public final static int 	GETEQUIP_Buy 	= 	1;
	public final static int 	GETEQUIP_SendTo 	= 2;
	public final static int 	GETEQUIP_Countermand= 3;;
	
	public static final String LAST_GAME_NAME		 = "last_game_name";
	public static final String NEW_USER_ACCOUNT		 = "new_user_account";
	public static final String PORTRAIT_SAVE_COUNT	 = "portrait_save_Count";

	public static final String BIND_MAC	 = "bind_mac";

	/** 联通服务器 列表   **/
	public static final String SERVERURL_UNICOM = "serverurls_unicom";
	/** 电信服务器 列表   **/
	public static final String SERVERURL_CT 	= "serverurls_ct";
	/** WIFI服务器 列表 **/
	public static final String SERVERURL_WIFI 	= "serverurls_wifi";
	/** 移动服务器 列表 cmnet **/
	public static final String SERVERURL_YIDONG_CMNET = "serverurls_yidong_cmnet";
	
	/** 移动服务器 列表 cmwap **/
	public static final String SERVERURL_YIDONG_CMWAP = "serverurls_yidong_cmwap";
	  
	public static int gameID;
	
	public static final String LAST_LOGON_DATE	 	 = "last_logon_date"; 
	
	public static final String UPDATE_TEMP_CANCEL = "update_temp_cancel";
	
	public static int playType = 0;
	
	public static int gameDateBattleType = 0 ;
	
	static boolean HK_Status24 		= false;
	
	/**
	 * Single shared slot: displayFrameDialog and showModifyPassDialog both assign it, and their
	 * button handlers dismiss whatever it holds at click time.
	 */
	private static Dialog dialog ;
	
	public static final String SVS_PREFIX = "";
	public static final String SVS_ZERO = "";
	public static final String SVS_ONE = "";
	public static final String SVS_TWO = "";
	
	public static String[] SUBVERSION = {};
	public static int[] SUBHALLID = {};
	/**
	 * Per-subgame version status, copied from SUBVERSION by resetVersionCheck; its length sets the
	 * size of tempdownLoadURL and tempdownDesc.
	 */
	public static String[] tempSubVersion = null; //保存版本状态
	
	public static String newPasswd = null; //新的密码
	
	public static TextView tv_percent;
	
	private static boolean clickItem = false ;
	
	public static String[] tempdownLoadURL = null; //保存临时下载的url
	public static String[] tempdownDesc  = null ;
	
	private String AppID = "";
	private String AppKey = "";
	
	/**
	 * Records a download URL, a description and a status for subgame idx. idx must lie within
	 * tempSubVersion, so resetVersionCheck has to run first.
	 */
	public static void setSubVersionStatus(int status , int idx , String downUrl, String desc){
		
		System.out.println("setSubVersionStatus status = "+status +" ,idx = "+idx);
		// The URL and description arrays are created only on the first call, sized to
		// tempSubVersion at that moment; later calls reuse them even if tempSubVersion is replaced
		// by a longer array.
		if(tempdownLoadURL==null){
			tempdownLoadURL = new String[tempSubVersion.length];
			tempdownDesc = new String[tempSubVersion.length];
		}
		tempdownLoadURL[idx] = downUrl;
		tempdownDesc[idx] = desc;
		
		// Statuses 0, 1 and 2 each overwrite the version entry at idx; any other status leaves it
		// unchanged while still storing the URL and description.
		switch (status) {
		case 1:
			tempSubVersion[idx] = "";
			break;
		case 2:
			tempSubVersion[idx] = "";
			break;
		case 0:
			tempSubVersion[idx] = "";
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Replaces an existing dialog with a new borderless one holding view. The old one is dismissed
	 * first, so callers can pass their previous return value back in. If any step throws, the
	 * exception is only printed and the reference returned may still be the dismissed dialog.
	 */
	public static Dialog displayDialog(View view , Dialog dialog , int x  , int y){
		
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = new Dialog(WaWaSystem.getActivity());

			Window mWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = mWindow.getAttributes();

			// Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed, and the fully
			// transparent background below lets the content view supply its own frame.
			lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			// Zero means "keep the default position", so an offset of exactly 0 cannot be
			// requested; for example x=0, y=40 moves the dialog only vertically.
			if (x != 0)
				lp.x = x;
			if (y != 0)
				lp.y = y;

			mWindow.setBackgroundDrawable(new ColorDrawable(Color
					.argb(0, 0, 0, 0)));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// Pushes the modified layout params to the window so the x/y offsets take effect
			// before show().
			dialog.onWindowAttributesChanged(lp);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return dialog ;
		 
	}

	
	
	/**
	 * Borderless, undimmed dialog for control panels. When x is 0 the window is nudged 5 pixels
	 * left of its default instead of being left in place. Only show() is guarded, so failures
	 * while building the dialog still reach the caller.
	 */
	public static Dialog displayControlDialog(View view, int x, int y) {
		Dialog dialog = new Dialog(WaWaSystem.getActivity());

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		if (x != 0)
			lp.x = x;
		else
			lp.x -= 5;
		if (y != 0)
			lp.y = y;

		mWindow.setBackgroundDrawable(new ColorDrawable(Color
				.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}
	/**
	 * Full-screen dialog with the Wawa_Dialog_Fullscreen style, filled with the gray_over_text
	 * colour as a backdrop and shown immediately.
	 */
	public static Dialog displayBigDialog(View view) {
		new Dialog(WaWaSystem.getActivity());
		Dialog dialog = new Dialog(WaWaSystem.getActivity(),R.style.Wawa_Dialog_Fullscreen);

		Window mWindow = dialog.getWindow();
		
		mWindow.setBackgroundDrawable(new ColorDrawable(WaWaSystem.getActivity().getResources().getColor(R.color.gray_over_text)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}
	/**
	 * Same placement rules as displayControlDialog (x of 0 shifts 5 pixels left, y of 0 keeps the
	 * default); it also logs which activity is current before building.
	 */
	public static Dialog displayLogonDialog(View view, int x, int y) {
		Dialog dialog = new Dialog(WaWaSystem.getActivity());

		Log.i(Tag, " activity=" + WaWaSystem.getActivity());
		
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		if (x != 0)
			lp.x = x;
		else
			lp.x -= 5;
		if (y != 0)
			lp.y = y;

		mWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	/**
	 * Uses a standard framed window with a left icon feature instead of a transparent one, and can
	 * be closed by back or by touching outside. The x and y arguments are not applied.
	 */
	public static Dialog displayFrameDialog1(View view, int x, int y) {
		Dialog dialog = new Dialog(WaWaSystem.getActivity());

		Log.i(Tag, " activity=" + WaWaSystem.getActivity());

		dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}
	
	/**
	 * Builds an alert dialog with an info icon and a Cancel button and stores it in the shared
	 * static field; the button dismisses whatever that field holds when it is pressed.
	 */
	public static Dialog displayFrameDialog(View view, int x, int y) {
		
		dialog = new AlertDialog.Builder(WaWaSystem.getActivity())
		.setIcon(android.R.drawable.ic_dialog_info)
	    .setView(view)
	    .setNegativeButton(WaWaSystem.getActivity().getString(R.string.cmd_Cancel), new DialogInterface.OnClickListener() {
	   
	    	@Override
	        public void onClick(DialogInterface dialoginterface, int i) {
	    		if(dialog!=null){
	    			dialog.dismiss();
	    		}
	        }
	    })
	    .create();
		
		
		try {
			dialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Applied after show(); a failed show still gets the flag set and the dialog is returned.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	/**
	 * Always shifts 10 pixels left of the default and ignores x and y.
	 */
	public static Dialog displayDialog(View view, int x, int y) {
		Dialog dialog = new Dialog(WaWaSystem.getActivity());
		
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.x -= 10;
		
		mWindow.setBackgroundDrawable(new ColorDrawable(Color
				.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}
	/**
	 * Unlike the other display helpers, this one returns the progress dialog without showing it;
	 * the caller must call show(). x of 0 shifts it 10 pixels left.
	 */
	public static ProgressDialog  displayProcessDialog(View view, int x, int y) {
		ProgressDialog  dialog = new ProgressDialog(WaWaSystem.getActivity());
		
		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		if (x != 0)
			lp.x = x;
		else
			lp.x -= 10;
		if (y != 0)
			lp.y = y;

		mWindow.setBackgroundDrawable(new ColorDrawable(Color
				.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);

		return dialog;
	}
	/**
	 * 简单的带取消按钮的对话框
	 * @param mContext
	 * @param tips
	 */
	public static void basicDialog(Activity mContext,String tips){
		SimpleDialogHelper.showBasicDialogOnlyTips(mContext, tips);
	}
	/**
	 * Lazily opens the "setting" preferences once and reuses the cached instance on every later
	 * call, whatever context is passed.
	 */
	public static SharedPreferences getSetting(Context mContext){
		if(setting == null){
			setting = mContext.getSharedPreferences(SETTING, 0);
		}
		return setting;
	}
	/**
	 * Must run before the exit paths, because it saves the system brightness into
	 * WaWaSystem.systemBrightness and those paths write that value back. If the brightness setting
	 * is missing, the exception is printed and the stored value stays unchanged.
	 */
	public static void loadSetting(Context mContext){
		int screenBrightness = 60 ;
		try {
			screenBrightness = Settings.System.getInt(WaWaSystem.getActivity()
					.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			WaWaSystem.systemBrightness=screenBrightness;
			LogWawa.i("saveSystemBrightness="+screenBrightness);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		setting = mContext.getSharedPreferences(SETTING, 0);
		// The default volumes and the display level depend on WaWaSystem.getRegion(); stored
		// values, when present, take priority for sound and music.
		soundVolume = setting.getInt(SOUNDVOLUME, WaWaSystem.getRegion().equals("")?60:80);
		musicVolume = setting.getInt(MUSICVOLUME, WaWaSystem.getRegion().equals("")?20:30);
		// The display level is never read from preferences: it is either fixed or taken from the
		// system brightness captured above.
		diplayVolume = WaWaSystem.getRegion().equals("")?60:WaWaSystem.systemBrightness;

		gameSound = setting.getBoolean(GAMESOUND, true);
		backgroundSound = setting.getBoolean(BACKGROUNDSOUND, true);
		displayLight = setting.getBoolean(DISPLAYLIGHT, true);
		backgroundChange = setting.getBoolean(BACKGROUNDCHANGE, false);
		shock  = setting.getBoolean(SHOCK, false);
		animation = setting.getBoolean(ANIMATION, true);
		autoLogon = setting.getBoolean(AUTOLOGON, true);
		newplayerTip = setting.getBoolean(NEWPLAYERTIP, false);
		soundandmusic= setting.getBoolean(SOUNDANDMUSIC, true);
	}
	public static void gameSetting(Context mContext,int layoutId){
		SettingDialog settingDialog = new SettingDialog(mContext);
		settingDialog.show();
	}
	/**
	 * Marks the device as registered by writing 1; getRegister returns 0 until this has happened.
	 */
	public static void saveRegister(Context mContext){
		setting = mContext.getSharedPreferences(SETTING, 0);
		setting.edit().putInt(REGISTER, 1).commit();
	}
	public static int getRegister(Context mContext){
		setting = mContext.getSharedPreferences(SETTING, 0);
		return setting.getInt(REGISTER, 0);
	}
	
	/**
	 * Shows the wait indicator, then sends two requests: an info request for the user using the
	 * first configured game id and play type, and a show request for that single user id.
	 */
	public static void personInfo(Context mContext,int userid){
		WaWaSystem.showWait(mContext, null, null);
		AllMessage.sendRequestInfo(userid, 22, WaWaSystem.GameIds[0],WaWaSystem.GamePlayTypes[0][0]);
		int[] ids = new int[1] ;
		ids[0] =  userid ;
		AllMessage.sendRequestWaShow(ids, false);
	}
	/**
	 * Password-change dialog. Checks run in this order: old password present, old password equal
	 * to user slot 7, new password 6 to 10 characters long, confirmation equal to new. The first
	 * failure shows a toast and stops. On success the update is sent with the caller's profile
	 * fields, the new password is stored locally and the account is saved. The dialog lives in the
	 * shared static dialog field.
	 */
	public static Dialog showModifyPassDialog(final Activity mContext, boolean showOldPassword,
			final String signature, final String hobby, final String trueName ,final String introduce,final int issecrecy)
	{
        final ImageCache cache = ImageCache.create(mContext);
		View view = WaWaSystem.getActivity().getLayoutInflater().inflate(R.layout.modify_pass, null);
		// The dialog is full screen with a 100/255 alpha black backdrop, about 39 percent opacity.
		dialog=new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);			
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));
		// The image cache created above holds the close button's drawable, so it is recycled only
		// when the dialog goes away.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cache.recycle();
            }
        });
		
		((TextView)dialog.findViewById(R.id.txt_modify_password_old)).setTypeface(WawaTypeface.getPosterTypeface(mContext));
		((TextView)dialog.findViewById(R.id.txt_modify_password_new)).setTypeface(WawaTypeface.getPosterTypeface(mContext));
		((TextView)dialog.findViewById(R.id.txt_modify_password_confirm)).setTypeface(WawaTypeface.getPosterTypeface(mContext));
		
		// When the old password is not required, its label and field are hidden and the two
		// old-password checks below are skipped.
		if (!showOldPassword)
		{
			dialog.findViewById(R.id.txt_modify_password_old).setVisibility(View.GONE);
			dialog.findViewById(R.id.edt_modify_password_oldPasswd).setVisibility(View.GONE);
		}
		   /** 输入法管理  */
   	    final InputMethodManager imm =
						(InputMethodManager) WaWaSystem.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        ImageView close = (ImageView)dialog.findViewById(R.id.close);
        close.setBackgroundDrawable(cache.getDrawable(mContext, R.drawable.btn_close));
        ChangeImageButtonStyle.setButtonStateChangeListener(close);
        
		close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(final View v) {
				LogWawa.i(" InputMethodManager =" + imm.isActive());
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					LogWawa.i(" InputMethodManager  ishideSoftInputFromWindow");
				}
				
				// Dismissal is posted 20 ms later so it runs after the hide-keyboard request
				// instead of inside the same click callback.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						dialog.dismiss();
					}},20);
			}
		});
    	
		TextView submitView =(TextView) dialog.findViewById(R.id.modify);
		submitView.setBackgroundResource(R.drawable.yellow_button);
		ChangeImageButtonStyle.setButtonStateChangeListener(submitView);
		
		submitView.setOnClickListener(new ListenerUtil.OnClickListener(){
			@Override
			public void onClickSingle(View view)
			{
				// Disables the button for 2000 ms, so a double tap cannot send two update
				// requests.
				GameHelp.setClickDelay(view, 2000);
				String oldPass = ((EditText)dialog.findViewById(R.id.edt_modify_password_oldPasswd))
						.getText().toString();
				String newPass = ((EditText)dialog.findViewById(R.id.edt_modify_password_new))
						.getText().toString();
				String confirmPass = ((EditText)dialog.findViewById(R.id.edt_modify_password_confirm))
						.getText().toString();
				if (showOldPassword && oldPass.length() < 1)
				{
					Toast.makeText(mContext, mContext.getString(R.string.error_modify_passwd3), Toast.LENGTH_LONG).show();
					return;
				}
				if (showOldPassword && (!oldPass.equals((String) WaWaSystem.sysUser.getObjectValue(7))))
				{
					Toast.makeText(mContext, mContext.getString(R.string.error_modify_passwd4), Toast.LENGTH_LONG).show();
					return;
				}
				
				// Lengths 6 to 10 inclusive pass; for example 5 or 11 characters are rejected.
				if (newPass.length() < 6 || newPass.length() > 10)
				{
					Toast.makeText(mContext, mContext.getString(R.string.error_modify_passwd2), Toast.LENGTH_LONG).show();
					return;
				}
				if (!newPass.equals(confirmPass))
				{
					Toast.makeText(mContext, Locale.get(mContext, R.string.error_modify_passwd1), Toast.LENGTH_LONG).show();
					return;
				}
				// From here on the change is committed locally before any server reply: the static
				// newPasswd, user slot 7 and the saved account all get the new password.
				WaWaSystem.showWait(mContext, null, null);
				//修改密码，发送命令
				GameHelp.newPasswd = newPass;
				AllMessage.sendUpdateInfo(newPass, null, -1, -1, -1, null, -1, -1, -1, signature, -1, -1, -1, null, hobby, null, trueName, null, introduce, issecrecy);
				WaWaSystem.sysUser.setObjectValue(7, newPass);
				// Two client types save the account under different keys: one uses the user's
				// object slot 18 as the account name, the other uses integer slot 0.
				if (WaWaSystem.isDuokuClient())
				{
					MainMenuActivity.saveAccount(WaWaSystem.sysUser.getObjectValue(18).toString(),
							newPass, true);
				} else
				{
					MainMenuActivity.saveAccount(""
							+ WaWaSystem.sysUser.getIntValue(0),
							newPass, false);
				}
				dialog.dismiss();
				// The "newer" preference flag is keyed the same way as the saved account, and the
				// two client types store opposite values. This uses the static setting, which must
				// already be loaded.
				if(WaWaSystem.isDuokuClient()){
					setting.edit().putBoolean("newer" + WaWaSystem.sysUser.getObjectValue(18), true).commit();
				}
				else{
					setting.edit().putBoolean("newer" + WaWaSystem.sysUser.getIntValue(0), false).commit();   //  修改密码后  设置false
				}
			}});		
		return dialog;
	}
	
	/**
	 * Opens ChargeCenterActivity with chargeType 13 and a slide-up transition, showing the wait
	 * indicator first.
	 */
	public static void showCharge(){
		WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
		
		Intent it = new Intent();
		Bundle b=new Bundle();
		b.putInt("chargeType", 13);
		it.putExtras(b);
		it.setClass(WaWaSystem.getActivity(),ChargeCenterActivity.class);
		WaWaSystem.getActivity().startActivity(it);
		WaWaSystem.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.no_change);
	}
	
	/**
	 * Finishes the activity and sends the logout at once, then hands off to the delayed SDK quit.
	 */
	public static void quit(Activity mContext) {
		mContext.finish();
		WaWaSystem.sendLogout();
		quitSDK(mContext);
	}
	/**
	 * A worker thread sleeps 1500 ms so the main thread is not blocked, then posts Party3Util.quit
	 * back to the main looper because the SDK call touches the UI.
	 */
	private static void quitSDK(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				new Handler(Looper.getMainLooper())
						.post(new Runnable() {
							@Override
							public void run() {

								Party3Util.quit(activity);//调用各渠道SDK退出游戏界面
							}
						});

			}
		}).start();

	}
	
	/**
	 * Final shutdown: clears an init flag for one build variant, cancels notification 9999 and
	 * restores the saved system brightness. It then either lets a channel SDK run its own exit or
	 * stops communication and exits the application directly. The brightness restore depends on
	 * loadSetting having captured WaWaSystem.systemBrightness.
	 */
	public static void exitFromGame(Activity mContext)
	{	
		LogWawa.d();
		
		// The build variant is a resource flag parsed as a boolean; "true" resets the stored init
		// marker so the next launch initializes again.
		if(Boolean.parseBoolean(mContext.getResources().getString(R.string.is_liebao)))
		{

			SharedPreferences share1 = mContext.getSharedPreferences("liebao", 0);
			share1.edit().putBoolean("liebao_init", false).commit();
			LogWawa.i("");
		}

		cancalNotifi(mContext , 9999);
		// For this platform build, an initialized channel SDK only gets a logout call and the
		// shutdown steps below are left to that SDK; without initialization the normal shutdown
		// runs here.
		if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_lewa).equals(Party3Util.NAME_LEWA))
		{
			if(Party3Util.lewaIsInit)
			{
				LewaInterface h = (LewaInterface) Party3Util.getMMIAPHelp(26);
	    		if(null != h)
	    		{
	    			h.logout(WaWaSystem.getActivity());
	    		}
			}
			else
			{
				{
					Settings.System.putInt(WaWaSystem.getActivity()
							.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							WaWaSystem.systemBrightness);
					NotificationManager nm = (NotificationManager) WaWaSystem.getActivity()
							.getSystemService(Context.NOTIFICATION_SERVICE);

					nm.cancel(9999);
					WaWaSystem.stopCommunication();
					ExitApplication.getInstance().exit();
				}
			}
		}
		else
		{
			{
				Settings.System.putInt(WaWaSystem.getActivity()
						.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS,
						WaWaSystem.systemBrightness);
				NotificationManager nm = (NotificationManager) WaWaSystem.getActivity()
						.getSystemService(Context.NOTIFICATION_SERVICE);

				nm.cancel(9999);
				
				// The chosen platform decides who ends the process: one channel helper exits the
				// game itself, another helper's exitGame is called, and in every other case
				// communication stops and the app exits directly.
				if(WaWaSystem.getPlatform().equals(""))
				{
					CMInterface h = (CMInterface) Party3Util.getMMIAPHelp(28);
					if(null != h)
					{
						h.exitGame(WaWaSystem.getActivity());
					}
				}
				else if (WaWaSystem.getPlatform().equals( Party3Util.NAME_JINGDONG))
				{
					JingDongInterface jingDongHelp = (JingDongInterface) Party3Util.getMMIAPHelp(21);
					jingDongHelp.exitGame();
				}
				else
				{
					WaWaSystem.stopCommunication();
					ExitApplication.getInstance().exit();
				}
			}
		}
	}
	
	/**
	 * Picks the first matching platform from a fixed chain and lets that channel's helper log out
	 * or exit. Only the final else reaches exitFromGame, so in the channel branches the shutdown
	 * is left to the helper, except one branch that restores brightness and exits itself. Helpers
	 * come from Party3Util.getMMIAPHelp by numeric id.
	 */
	public static void exitGame(Activity activity)
	{
		Log.i(Tag, "enter exitGame");
		SharedPreferences  setting = PreferenceManager.getDefaultSharedPreferences(WaWaSystem.getActivity());
		// Clears a boolean flag in the default preferences before any branch runs, so it is reset
		// even when a channel helper is missing.
		setting.edit().putBoolean("", false).commit();
		if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_KUYU, WaWaSystem.getActivity()))
		{
			KuYuInterface h = (KuYuInterface) Party3Util.getMMIAPHelp(40);
    		if(null != h)
    			h.exitKuYu(WaWaSystem.getActivity());
		
		}
		else if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(Party3Util.NAME_QH360))
		{
			QH360PayInterface h = (QH360PayInterface) Party3Util.getMMIAPHelp(23);
			if(null != h)
				h.qh360logout(activity);
		}
		else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_EGAME403, WaWaSystem.getActivity()))
		{
			CTSMEgame403Interface h = (CTSMEgame403Interface) Party3Util.getMMIAPHelp(58);
			
			if(null != h)
			{
				LogWawa.i("");
				h.exit(WaWaSystem.getActivity());
			}
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_HUAWEI, WaWaSystem.getActivity()))
		{
			HuaWeiPayInterface h = (HuaWeiPayInterface) Party3Util.getMMIAPHelp(43);
			h.logout(WaWaSystem.getActivity());
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_JINSHAN, WaWaSystem.getActivity()))
		{
			JinShanInterface h = (JinShanInterface) Party3Util.getMMIAPHelp(39);
			if(null != h)
			{
				System.out.println("");
				h.loginOut();
				Settings.System.putInt(WaWaSystem.getActivity()
						.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS,
						WaWaSystem.systemBrightness);
				NotificationManager nm = (NotificationManager) WaWaSystem.getActivity()
						.getSystemService(Context.NOTIFICATION_SERVICE);

				nm.cancel(9999);
				WaWaSystem.stopCommunication();
				ExitApplication.getInstance().exit();
			}
		}
		else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_LXDJ,WaWaSystem.getActivity())){
			ILXDjSdkInterace h = (ILXDjSdkInterace) Party3Util.getMMIAPHelp(63);
			if(null != h)
			{
				LogWawa.i("");
				h.exitGame();
			}
			
		}
		else if(CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_MUMAYI,WaWaSystem.getActivity())){
			MumayiInterface h = (MumayiInterface) Party3Util.getMMIAPHelp(31);
			if(null != h)
			{
				LogWawa.i("");
				h.logout(WaWaSystem.getActivity());
			}
			
		}
		else
		{
			exitFromGame(activity);
		}
		
	}

	/**
	 * Turns the server's [meta ...] markup into HTML for Html.fromHtml. For example "[meta
	 * fontColor='red'/]Hi" becomes "<font color='red'>Hi</font>". Every colon gains a trailing
	 * space and newlines are removed.
	 */
	public static Spanned getRichString(String msg) {
		// The first colour tag is replaced alone; later ones also close the previous font, so this
		// must run before the replaceAll below, which would otherwise turn the first tag into a
		// closing one.
		String teststr = msg.replaceFirst("\\[meta fontColor", "<font color");
		teststr = teststr.replaceAll("\\[meta fontColor", "</font><font color");
		teststr = teststr.replaceAll("\\[meta /]", "</font>");
		teststr = teststr.replaceAll("\\[meta linkTo", "<a href=");
		teststr = teststr.replaceAll("\\[meta link/]", "");
		// Runs after the "[meta /]" and "[meta link/]" replacements, because those also end in
		// "/]" and would otherwise be cut short into a bare ">".
		teststr = teststr.replaceAll("/]", ">");
		teststr = teststr.replaceAll("\n", "");
		teststr = teststr.replaceAll(":", ": ");
		// The closing tag added here balances the last open font tag, since each colour tag only
		// closes its predecessor.
		teststr += "</font>";
		return Html.fromHtml(teststr);
	}
	
	/*去除msg里的字符串 以“[”起始“]”终止的 包括括号 字符串 */
	public static String getPoorString(String msg) {
		// Removes each "[...]" span, brackets included, from the left. For example "a[b]c[d]e"
		// becomes "ace". It stops when no '[' is left, when a '[' has no ']' after it (that text
		// is kept), or after 21 removals.
		for (int i = 0; ; i++) {
			int h = msg.indexOf("[");
			int t = msg.indexOf("]", h) + 1;
			if (h == -1 || t == 0 || i > 20) {
				return msg;
			}
			String l = msg.substring(0, h);
			String r = msg.substring(t, msg.length());
			msg = l + r;
		}
	}

	private static PowerManager.WakeLock wakeLock =null;
	
	public static void acquireWakeLock(Context context) 
	{
	}
	
	
	public static void releaseWakeLock()
	{
	}

	/**
	 * 全角转半角字符串
	 * @param QJstr
	 * @return
	 */
	public static final String QBchange(String QJstr) {
		String outStr = "";
		String Tstr = "";
		byte[] b = null;

		for (int i = 0; i < QJstr.length(); i++) {
			try {
				Tstr = QJstr.substring(i, i + 1);
				b = Tstr.getBytes("unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 得到unicode字节数据
			if (b[3] == -1) {
				// The code reads index 3 as the high byte and index 2 as the low byte after a
				// two-byte mark. A code unit 0xFFxx becomes 0x00(xx+0x20), a shift of 0xFEE0; for
				// example 0xFF21 becomes 0x0041.
				b[2] = (byte) (b[2] + 32);
				b[3] = 0;
				try {
					outStr = outStr + new String(b, "unicode");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else
				outStr = outStr + Tstr;
		}

		return outStr;
	}

	/**
	 * 半角转全角字符串
	 * @param QJstr
	 * @return
	 */
	public static final String BQchange(String QJstr) {
		String outStr = "";
		String Tstr = "";
		byte[] b = null;

		for (int i = 0; i < QJstr.length(); i++) {
			try {
				Tstr = QJstr.substring(i, i + 1);
				b = Tstr.getBytes("unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 得到unicode字节数据
			if (b[3] != -1) {
				// Reverse of QBchange: any character whose byte at index 3 is not 0xFF gets 0x20
				// subtracted from its low byte and its high byte set to 0xFF. For example 0x0041
				// becomes 0xFF21.
				b[2] = (byte) (b[2] - 32);
				b[3] = -1;
				try {
					outStr = outStr + new String(b, "unicode");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else
				outStr = outStr + Tstr;
		}
		return outStr;
	}
	
	/**
	 * 全角转半角字符串
	 * @param SBCString
	 * @return
	 */
	public static String SBC2DBC(String SBCString) {
        // Null input returns null. Each character that does not match the pattern gets the same
        // byte shift as QBchange; matching characters are copied unchanged.
        if (SBCString == null) {
            return null;
        }
        StringBuffer DBCString = new StringBuffer("");
        try {
            for (int i = 0; i < SBCString.length(); i++) {
                String temp = SBCString.substring(i, i + 1);
                boolean isContainLetters=Pattern.matches("", temp );
                if(!isContainLetters){
                byte[] bytes = temp.getBytes("unicode");
                if (bytes[3] == -1) {
                    bytes[2] = (byte) (bytes[2] + 32);
                    bytes[3] = 0;
                }
                DBCString.append(new String(bytes, "unicode"));
                }else{
                	DBCString.append(temp);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return DBCString.toString();
    }
	
	/**
	 * 半角转全角字符串
	 * @param DBCString
	 * @return
	 */
    public static String DBC2SBC(String DBCString) {
        // Mirror of SBC2DBC. It shifts only characters whose byte at index 3 is 0, so code units
        // above 0x00FF pass through unchanged.
        if (DBCString == null) {
            return null;
        }
        StringBuffer SBCString = new StringBuffer("");
        
        try {
            for (int i = 0; i < DBCString.length(); i++) {
                String temp = DBCString.substring(i, i + 1);
                boolean isContainLetters=Pattern.matches("", temp );
                if(!isContainLetters){
                byte[] bytes = temp.getBytes("unicode");
                if (bytes[3] == 0) {
                    bytes[2] = (byte) (bytes[2] - 32);
                    bytes[3] = -1;
                }
                SBCString.append(new String(bytes, "unicode"));
                }else{
                	SBCString.append(temp);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return SBCString.toString();
    }

	private final static String SCREEN_BRIGHTNESS_MODE = "screen_brightness_mode";
	private final static int	SCREEN_BRIGHTNESS_MODE_MANUAL = 0; // 手动调节
	private final static int	SCREEN_MODE_AUTO = 1; //自动调节
	
	/**
	 * Reads the current system brightness and returns 255 when the setting is missing.
	 */
	private static int getOldBrightness(Context c) {

		int b = 255;

		try {

			b = android.provider.Settings.System.getInt(c
					.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			Log.i(Tag, "brightness=" + b);

		} catch (Settings.SettingNotFoundException e) {
			b = 255;
		}

		return b;

	}
	
	public static void vibrator()
	{   
		vibrator(2000);
		
	}
	/**
	 * Vibrates only when the shock preference loaded by loadSetting is on; the overload without an
	 * argument uses 2000 ms.
	 */
	public static void vibrator(int duration)
	{
		if(shock)
		{
			Vibrator vibrator = (Vibrator)WaWaSystem.getActivity().getSystemService(Context.VIBRATOR_SERVICE);     
			vibrator.vibrate(duration);   
		}
	}

	public static int getBloodPosition(String bloodType) {
		int position = -1;
		
		if (bloodType != null) {
			if (bloodType.equals("")) {
				position =0;
			} else if (bloodType.equals("")) {
				position =1;
			} else if (bloodType.equals("")) {
				position =2;
			} else if (bloodType.equals("")) {
				position =3;
			}
		}
		return position;
	}
	/**
	 * Linear search of RegionID; returns the first matching index, and 0 when nothing matches, the
	 * same as a match at index 0. RegionID must be set before calling.
	 */
	public static int getCityPosition(int city) {
		int position = 0;
		for (int i = 0; i < RegionID.length; i++) {
			if (city == RegionID[i]) {
				position = i;
				break;
			}
		}
		return position;
	}
	public static void setWashow(Bitmap washow) {
	}
	
	/**
	 * Convenience overload that fixes the store type to EQUIP_STORETYPE_VIP (2) and sends
	 * equipment id 0 at price 0.
	 */
	public static final void sendBuyEquipment(int action , int useToUserID , int count, String postMsg,int cashType) {
		System.out.println("---------sendBuyEquipment-------"+useToUserID);
		Context applicationContext = WaWaSystem.getActivity().getApplicationContext();
		int storeType = EQUIP_STORETYPE_VIP;
		int equipID= 0;
		int equipPrice= 0;
		sendBuyEquipment(storeType, equipID, equipPrice, action, useToUserID, count, postMsg,cashType);
		
	}
	public static final void sendBuyEquipment(int storeType,int equipID, int equipPrice, int action , int useToUserID , int count, String postMsg,int cashType) {
	Context applicationContext = WaWaSystem.getActivity().getApplicationContext();
		// The field order written below is the wire layout: command bytes, store type byte,
		// equipment id int, action byte, price int, target user int, count short, message UTF,
		// user id UTF, cash type byte. Reordering changes what the receiver parses.
		BytesWriter writer = new BytesWriter(21);  
		writer.write(new byte[]{});
		writer.writeByte(storeType);
		writer.writeInt(equipID);
		writer.writeByte(action);
		writer.writeInt(equipPrice);
		writer.writeInt(useToUserID);
		writer.writeShort(count);
		writer.writeUTF(postMsg);
		writer.writeUTF(CMCCInterface.getUserID(0));
		writer.writeByte(cashType);

		AllMessage.send(writer.toByteArray());

	}	
	
	/**
	 * Returns true only when the whole string matches the compiled pattern, because matches()
	 * requires a full match and not a substring.
	 */
	public static boolean isNameAdressFormat(String email) {
		boolean isExist = false;
		Log.i(Tag, "email=" + email);
		Pattern p = Pattern
				.compile("");
		Matcher m = p.matcher(email);
		boolean b = m.matches();

		Log.i(Tag, " match=" + b);

		if (b) {
			Log.i(Tag, "有效邮件地址 match=" + b);
			isExist = true;
		} else
			System.out.println("无效邮件地址 match=" + b);

		return isExist;
	}

	/**
	 * Counts the comma-separated entries in the game_id resource; for example "3,7,9" gives 3.
	 */
	public static int getGameCount(Context context) {
		String gameID = context.getString(R.string.game_id);
		int count = 0;
		if (gameID != null) {
			String[] str_Value = gameID.split(",");
			count = str_Value.length;
		}
		return count;
	}
	
	/**
	 * Sums the comma-separated names across all '#' groups of game_name_ch; for example "A,B#C"
	 * gives 3. The fallback of 4 applies only when the resource string is null.
	 */
	public static int getGameListCount(Context context) {
		String gameName = context.getString(R.string.game_name_ch);
		int lisCount = 4;
		int tmpListCount = 0;
		if (gameName != null) {
			String[] gameNameArray = gameName.split("#");
			for (int i = 0; i < gameNameArray.length; i++) {

				String[] temp = gameNameArray[i].split(",");
				tmpListCount = tmpListCount + temp.length;
			}
			
			lisCount = tmpListCount;
		}
		Log.i(Tag, "listCount=" + lisCount);
		return lisCount;
	}
	
	/**
	 * The preallocated array is replaced by the split result whenever the resource is present, so
	 * its length follows the resource.
	 */
	public static String[] getGameID(Context context) {
		String[] gameIDArray = new String[getGameCount(context)];
		String gameID = context.getString(R.string.game_id);
		if (gameID != null) {
			gameIDArray = gameID.split(",");
		}

		return gameIDArray;
	}

	/**
	 * The outer array has one row per game id and one '#' group of names goes into each row. With
	 * ids "1,2" and names "A,B#C" the result is {{A,B},{C}}. More '#' groups than ids would
	 * overflow the array.
	 */
	public static String[][] getGameName(Context context) {
		String[][] game_name = new String[getGameCount(context)][];
		String gameName = context.getResources().getString(
				R.string.game_name_ch);
		if (gameName != null) {
			String[] gameNameArray = gameName.split("#");
			for (int i = 0; i < gameNameArray.length; i++) {

				String[] temp = gameNameArray[i].split(",");
				game_name[i] = new String[temp.length];
				game_name[i] = gameNameArray[i].split(",");

			}

		}

		return game_name;
	}

	/**
	 * Same layout as getGameName, applied to the playtype_id resource: row i holds the
	 * comma-separated play types of the i-th '#' group.
	 */
	public static String[][] getPlayTypeID(Context context) {
		String[][] play_type = new String[getGameCount(context)][];
		String playTypeID = context.getResources().getString(
				R.string.playtype_id);

		if (playTypeID != null) {
			String[] playTypeArray = playTypeID.split("#");
			for (int i = 0; i < playTypeArray.length; i++) {

				String[] temp = playTypeArray[i].split(",");
				play_type[i] = new String[temp.length];
				play_type[i] = playTypeArray[i].split(",");

			}

		}
		Log.i(Tag, "game_name=" + play_type);

		return play_type;
	}
	
	public static void closeInputWindow(Activity activity,View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
	
	
	/**
	 * Must run before setSubVersionStatus. It fills SUBVERSION from the game_version_code
	 * resource, copies it into tempSubVersion, and builds SUBHALLID by appending "111" to each
	 * game id, so id "12" becomes 12111.
	 */
	public static void resetVersionCheck(){
		Context mContext = WaWaSystem.getActivity();
		Log.i(Tag, "mContext="+mContext);
		SUBVERSION = mContext.getString(R.string.game_version_code).split(",");
		if(SUBVERSION != null)
		{
				tempSubVersion = new String[SUBVERSION.length];
				System.arraycopy(SUBVERSION, 0, tempSubVersion, 0, SUBVERSION.length);
		}else{
			tempSubVersion = new String[1];
			tempSubVersion[0] = "";
		}	
			
			String[] gameIDArray = getGameID(mContext);
			SUBHALLID = new int[gameIDArray.length];
			for (int i = 0; i < gameIDArray.length; i++) {
				// A non-numeric game id, or one whose extended digits exceed the int range, throws
				// NumberFormatException here.
				SUBHALLID[i] = Integer.parseInt((gameIDArray[i])+"111");
			}
	}
	/**
	 * @param requestGrade 需求区域等级
	 * @param RegionID 需求区域ID
	 */
	public static void request(int requestGrade,int RegionID) {
		// Sends a region-list request. The grade is sent one higher than the GradeD constant, so
		// GradeD_Province (1) goes out as 2, followed by the region id and the game language byte.
		AllMessage.send(new BytesWriter(9).write(
				new byte[]{}).writeByte(requestGrade+1).writeInt(RegionID).writeByte(
				WaWaSystem.GAME_LANGUAGE).toByteArray());
		WaWaSystem.showWait(WaWaSystem.getActivity(), null, null);
	}
	
	public static ProgressBar bar ;
	
	/**
	 * Shows an update progress dialog and keeps its bar in the static field so download code can
	 * advance it; max sets the bar's full scale.
	 */
	public static Dialog showProcess(Context mContext ,int max ){
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		
		// Passing 0,0 means the default vertical position and a 5-pixel left shift, following
		// displayControlDialog's rules.
		Dialog dialog = GameHelp.displayControlDialog(view, 0, 0);
		
		bar =  (ProgressBar)view.findViewById(R.id.progressbar);
		
		TextView tv = (TextView)view.findViewById(R.id.title);
		
		tv.setText(Locale.get(mContext, R.string.ID_Update_Hint));
		
		bar.setMax(max);
		
		return dialog ;
		
	}
	
	/**
	 * 废弃，仅提示
	 * @param ctx
	 */
	public static void removeVip(Context ctx){
		Toast.makeText(ctx, R.string.gamehelp_tip_nullmethod, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Disables the view and re-enables it after delay milliseconds through the view's own message
	 * queue; a null view is ignored.
	 */
	public static void setClickDelay(final View v , long delay){
		if(v ==null) return ;
		v.setEnabled(false);
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setEnabled(true);
				}
			},delay);
	}
	/**
	 * 返回游戏提示说明
	 * @param context
	 * @param str
	 * @return
	 */
	public static Dialog getCommonHelp(final Activity context,final String str){
		// Full-screen help dialog that renders the text through getRichString with scrolling
		// enabled. The backdrop alpha of 153 out of 255 gives 60 percent black.
		final Dialog d = new Dialog(context, R.style.Wawa_Dialog_Fullscreen);
        final ImageCache mImageCache = ImageCache.create(context);
		View v = context.getLayoutInflater().inflate(R.layout.common_help_dialog, null);
		TextView content = (TextView)v.findViewById(R.id.txt_common_help_dialog_content);
		content.setText(GameHelp.getRichString(str));
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		View close =  v.findViewById(R.id.btn_common_help_dialog_close);
		close.setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.btn_close));
		ChangeImageButtonStyle.setButtonStateChangeListener(close);
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                mImageCache.recycle();
            }
        });
		close.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				d.dismiss();
			}
		});
		
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(153,0,0, 0)));
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(v);
		d.show();
		return d;
	}
	
	/**
	 * 设置控件的显示，同时判断是否相同标示。减少无意义的设置
	 * @param v
	 * @param visible
	 */
	 public static void setVisiblity(View v , boolean visible){
		 // Changes visibility only when it differs from the current state. Hiding uses GONE, so
		 // the view also gives up its layout space.
		 if(visible){
			 if(v.getVisibility()	!= View.VISIBLE ){
				 v.setVisibility(View.VISIBLE);
			 }
		 }else{
			 if(v.getVisibility() == View.VISIBLE){
				 v.setVisibility(View.GONE);
			 }
		 }
	 }
	 
	    /**
	     * 设置是否禁用
	     */
	    public static void setDisable(View view, boolean isDisable)
	    {
	        // Toggles enabled state and greys the view out. A saturation-0 matrix removes colour
	        // when disabling, and an identity matrix restores colours when enabling. The filter
	        // goes on the background, on an ImageView's source drawable and on a TextView's paint,
	        // whichever exist.
	        if(view != null)
	        {
	            view.setEnabled(!isDisable);
	            Drawable background = view.getBackground();
	            
	            Log.d("", "background=" + background);
	            
	            ColorMatrix cmDisable = new ColorMatrix();
	            cmDisable.setSaturation(0);
	            ColorMatrixColorFilter disableFilter = new ColorMatrixColorFilter(cmDisable);

	            ColorMatrix cmEnable = new ColorMatrix();
	            ColorMatrixColorFilter enableFilter = new ColorMatrixColorFilter(cmEnable);
	            
	            if(isDisable)
	            {
	                if(background != null)
	                {
	                    background.setColorFilter(disableFilter);
	                }
	                
	                if(view instanceof ImageView)
	                {
	                    ImageView img = (ImageView)view;
	                    Drawable src = img.getDrawable();
	                    if(src != null)
	                    {
	                        src.setColorFilter(disableFilter);
	                    }
	                }
	                
	                if(view instanceof TextView)
	                {
	                    TextView tv = (TextView)view;
	                    TextPaint paint = tv.getPaint();
	                    if(paint != null)
	                    {
	                        paint.setColorFilter(disableFilter);
	                    }
	                }
	            }
	            else
	            {
	                if(background != null)
	                {
	                    background.setColorFilter(enableFilter);
	                }
	                
	                if(view instanceof ImageView)
	                {
	                    ImageView img = (ImageView)view;
	                    Drawable src = img.getDrawable();
	                    if(src != null)
	                    {
	                        src.setColorFilter(enableFilter);
	                    }
	                }
	                
	                if(view instanceof TextView)
	                {
	                    TextView tv = (TextView)view;
	                    TextPaint paint = tv.getPaint();
	                    if(paint != null)
	                    {
	                        paint.setColorFilter(enableFilter);
	                    }
	                }
	            }
	        }
	    }

	    /**
	     * 是否插入sim卡
	     * @return
	     */
		public static boolean getSimCardState() {
		  // True only when the SIM state equals 5, TelephonyManager.SIM_STATE_READY; absent,
		  // locked and unknown states all give false.
		  boolean bSimCard = true;
		  TelephonyManager tm = (TelephonyManager)WaWaSystem.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		  LogWawa.i("tm.getSimState()="+tm.getSimState());
		  if (tm != null) {
		    if (tm.getSimState()	== 5){ //未检测到卡时，返回1，正常情况下返回5
		    	
		    	bSimCard = true;

		    }else{
		    	          bSimCard = false;
		      }
		  }
		    return bSimCard;
			 
		}
		
/**
 * 将全角字符转为半角
 * @param input
 * @return
 */
	public static String toDBC(String input) {
		// Converts full-width text to half-width in place. The ideographic space 12288 (U+3000)
		// becomes a plain space, and code points 65281 to 65374 drop by 65248, so 65313 becomes
		// 65, 'A'. Other characters are kept.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		  String returnString = new String(c);
		  
		  return returnString;
		}
 
	/**
	 * The network name is the default. For the two listed SIM operator codes the type comes from
	 * APNMatchTools.getCTApnType instead.
	 */
	public static String getApnType(){
		TelephonyManager iPhoneManager = (TelephonyManager) WaWaSystem.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iNumeric = iPhoneManager.getSimOperator();
		String type = APNMatchTools.getNetworkName();
		if (iNumeric != null && (iNumeric.equals("46003")||iNumeric.equals("20404"))) {
			type = APNMatchTools.getCTApnType(WaWaSystem.getActivity());
		} 
		return type;
	}
	 /**
     * 取回 本机绑定的 手机号码
     */
    public static String getNativePhoneNumber() {
    	// Builds the device number with a country calling-code prefix chosen by the SIM country.
    	// The prefix is skipped when the number already starts with it, with or without '+'. One
    	// country branch uses the number stored in user slot 10 instead of the line number.
    	String phoneNumber="";
    	TelephonyManager telephonyManager = (TelephonyManager) WaWaSystem.getActivity().getSystemService(Context.TELEPHONY_SERVICE);// 获取手机号、服务商信息  
    	String countryInfo = telephonyManager.getSimCountryIso();
    	String nativePhoneNumber = telephonyManager.getLine1Number();
    	if (countryInfo != null) {
			if (nativePhoneNumber != null
					&& nativePhoneNumber.length() != 0) {
				if (countryInfo.equals("")) {
					Log.i(Tag, "nativePhoneNumber=" + nativePhoneNumber
							+ " countryInfo=" + countryInfo);

					phoneNumber = "86" + nativePhoneNumber;
					if (nativePhoneNumber.startsWith("86")
							|| nativePhoneNumber.startsWith("+86")) {
						phoneNumber = nativePhoneNumber;
					}
				} else if (countryInfo.equals("")) {
					phoneNumber = "886" + nativePhoneNumber;
					if (nativePhoneNumber.startsWith("886")
							|| 	nativePhoneNumber.startsWith("+886")) {
						phoneNumber = nativePhoneNumber;
					}
				}

			}
			if (countryInfo.equals("")) {
				if (WaWaSystem.sysUser.getObjectValue(10) != null) {
					phoneNumber = "852"	+ (String) WaWaSystem.sysUser.getObjectValue(10);
					if(((String) WaWaSystem.sysUser.getObjectValue(10)).startsWith("852") ||((String) WaWaSystem.sysUser.getObjectValue(10)).startsWith("+852") ){
						phoneNumber= (String) WaWaSystem.sysUser.getObjectValue(10);
					}
				}
				
			}
		}
    
    	// Drops everything up to and including the first '+'; with no '+' indexOf gives -1 and
    	// substring(0) keeps the whole string. For example "+86123" becomes "86123".
    	int index = phoneNumber.indexOf("+");
    	phoneNumber = phoneNumber.substring(index+1);
    	Log.i(Tag, "phoneNumber="+phoneNumber);
    	return phoneNumber;
    }

    /**
     * Returns "ANDROID" followed by the release string; for example release 4.4 gives
     * "ANDROID4.4".
     */
    public static String getSDkVersion(){
    	String Version = "";
    	if (!android.os.Build.VERSION.RELEASE.equals("")) {
    		Version = "ANDROID" + android.os.Build.VERSION.RELEASE; 
    	}
    	return Version;
    }
    /**
     * Returns the subscriber id, or an empty string when the telephony service reports none.
     */
    public static String getIdCode(){
    	TelephonyManager tm = (TelephonyManager)WaWaSystem.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
    	String idCode = "";
    	if (tm.getSubscriberId() != null && tm.getSubscriberId().length() !=0) {
			idCode = tm.getSubscriberId();
    	}
    	return idCode;
    	
    }

    /**
	 * 保存对象到本地文件中
	 * 
	 * @param o
	 * @param fileName
	 */
	public static void saveObjectToFile(Object o, String fileName) {
		// Serializes o with Java object serialization into an app-private file in MODE_PRIVATE,
		// which overwrites any earlier content. Null arguments do nothing. Failures, including
		// those while closing, are only printed, so callers cannot tell if the write worked.
		if (fileName == null || o == null) {
			return;
		}
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = WaWaSystem.getActivity().openFileOutput(fileName, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fos);
			out.writeObject(o);
			LogWawa.i("------success save reader to "+fileName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 从文件中恢复对象
	 * 
	 * @param fileName
	 * @return
	 */
	public static Object getObjectFromFile(String fileName) {
		// Reads back an object written by saveObjectToFile. A missing file, a read error or an
		// incompatible class all give null with the exception printed. Callers cast the result
		// themselves.
		if (fileName == null) {
			return null;
		}
		Object obj = null;
		FileInputStream fis = null;
		ObjectInputStream in = null;
		try {
			fis = WaWaSystem.getActivity().openFileInput(fileName);
			in = new ObjectInputStream(fis);
			obj = in.readObject();
			if (obj != null) {
				LogWawa.i("------success get reader from "+fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in == null || fis == null) {
					return obj;
				}
				in.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return obj;
	}

	
	/**
	 * Triggers HallActivity's bean tip only when user integer slot 58 is below 1000 and the
	 * current activity is the hall.
	 */
	public static void getBeanTips() {
		if(WaWaSystem.sysUser.getIntValue(58) < 1000 && WaWaSystem.getActivity() instanceof HallActivity) {
			HallActivity hallActivity = (HallActivity) WaWaSystem.getActivity();
			hallActivity.getBeanTip();
		}
	}	
	
	/**
	 * Adds every drawable as a frame of the same duration in milliseconds and loops forever. The
	 * animation is only set as the view's background, so the caller must start it.
	 */
	public static AnimationDrawable getFrameAnimation(View view, Drawable[] drawables, int time) {
		AnimationDrawable animDrawable= new AnimationDrawable();
		for(int i=0;i<drawables.length;i++) {
			animDrawable.addFrame(drawables[i], time);
		}
		animDrawable.setOneShot(false);
		view.setBackgroundDrawable(animDrawable);
		return animDrawable;
	}
	
	 /**
     * 根据运营商，取回相应ｗap地址
     * 
     * @return
     */
    public static String getWapAddressByOperate() {
    	
        // Resolution order: the default address; then an operator-specific address while on mobile
        // data; then wifi forces the default back; finally a channel helper can override
        // everything when its service list has at least two entries, in which case the first is
        // used.
        String url = WaWaSystem.getActivity().getString( R.string.wap_serverAddress);
        if (APNMatchTools.isMobileConnected()) {
            if (APNMatchTools.isYDOperator()) {
                url = WaWaSystem.getActivity().getString( R.string.wap_serverAddress_yidong);          
            } else if (APNMatchTools.isLTOperator()) {
                url = WaWaSystem.getActivity().getString(R.string.wap_serverAddress_unicom);              
            } else if (APNMatchTools.isDXOperator()) {
                url = WaWaSystem.getActivity().getString(R.string.wap_serverAddress);
            }
        }
        if(APNMatchTools.checkNetState().equals("wifi")){
        	url = WaWaSystem.getActivity().getString( R.string.wap_serverAddress);
        }
        
        if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_PENGPENG,WaWaSystem.getActivity()))
        {
        	PengPengInterface help = (PengPengInterface) Party3Util.getMMIAPHelp(37);
    		if(help!=null&&help.pengpengService()!=null&&help.pengpengService().length>=2)
    		{
    		    url=help.pengpengService()[0];
    		    LogWawa.i("devuser:now is pengpeng url pengpeng.pengpengService()[0] = "+help.pengpengService()[0]);
    		}
        }
        
        LogWawa.i("devuser:now is pengpeng url url = "+url);
        
        return url;
    }
    
	  /* 计算md5值*/
    public static String getMD5Str(String str) {
        // Hashes the UTF-8 bytes and renders each digest byte as two lowercase hex digits. A byte
        // below 0x10 would give one digit, so a "0" is added in front; for example 0x0A gives
        // "0a". If getting the digest throws, the exception is printed and messageDigest stays
        // null.
        MessageDigest messageDigest = null; 

        try {
            messageDigest = MessageDigest.getInstance("");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }
    
    /**
     * 挂客服电话，拨打电话
     */
    public static void callService() {

		// Places a call to the configured service number; an empty or whitespace-only number does
		// nothing. ACTION_CALL dials at once and needs the CALL_PHONE permission.
		String phoneNum = WaWaSystem.getActivity().getString(
				R.string.service_phone_number);
		if (phoneNum.trim().length() == 0)
			return;

		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
				.parse("" + phoneNum));
		// fire the intent
		WaWaSystem.getActivity().startActivity(phoneIntent);
	}
  
   
	public static void cancalNotifi(Context context , int id){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	public static void   showFeedBackWap(){
		
		   // The encoded user and device string is sent both as a query-style argument to
		   // getFeedBackWapURL and as the POST body.
		   String	encode	=	getFeedBackPostURL();
		   final	HttpPost	post	=	new	HttpPost(getFeedBackWapURL(encode, 0));
		   LogWawa.i("url:"+getFeedBackWapURL(encode, 0)	+ " post:"	+	encode	);	   
		   try {
				StringEntity entity = new StringEntity(encode);
				post.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		   // The POST runs on a worker thread because network access is not allowed on the main
		   // thread. The response body is treated as a URL and opened through the main handler,
		   // which is where UI work must happen.
		   new	Thread(new	Runnable() {
				
				@Override
				public void run() {
					try {
						
						final	HttpResponse	response	=	new	DefaultHttpClient().execute(post);
						LogWawa.i("  getStatusCode:"+response.getStatusLine().getStatusCode()
								+ "  header:"	+	response.getLastHeader("location")
								+ "  header 空:"	+	(response.getAllHeaders()	==	null)
								+ "   "	+	response.getAllHeaders().toString()
								);
						final	String	url_feedback	=	EntityUtils.toString(response.getEntity(),"UTF-8");	//返回服务器执行结果
						WaWaSystem.mainhandler.post(new	Runnable() {
							
							@Override
							public void run() {						
								WaWaSystem.openWapExplorer(url_feedback, null, true);
								if(response.getStatusLine().getStatusCode()	==	302){
									LogWawa.i("");
								}
							}
						});
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
	   	}

	/**
	 * 获取反馈完整	URL
	 * @param ss	参数
	 * @param id
	 * @return
	 */
  
	public static String getFeedBackWapURL(String ss ,int id){
		
		// The base address is chosen from the platform resource. The query then always carries the
		// platform, a numeric language code from getPhoneLanguage and a ui value that is set only
		// when id is 0.
		String	plat	=	WaWaSystem.getActivity().getString(R.string.match_wap_feedback_platform);
		StringBuilder	url	=	new	StringBuilder()	;
		if(plat.equals("WW")){
			url.append(WaWaSystem.getActivity().getString(R.string.service_ww_address));
		}else if(plat.equals("")){
			url.append(WaWaSystem.getActivity().getString(R.string.service_dk_address));
		}else if(plat.equals("")){
			url.append(WaWaSystem.getActivity().getString(R.string.service_kw_address));
		}else if(plat.equals("")){
			url.append(WaWaSystem.getActivity().getString(R.string.service_qm_address));
		}
		url.append("?pingtai=").append(plat);
		url.append("&lang=").append(getPhoneLanguage());
		String	ui	=	"";
		if(id	==	0)	ui	=	"live800";
		url.append("").append(ui);
		LogWawa.i(url.toString());
		return	url.toString();
	}
  
	/**
	 * Maps the default locale to one of 3, 2 or 1: one language gives 3, and otherwise the country
	 * picks 2 or 1.
	 */
	static	int	getPhoneLanguage(){
		String	language	=	java.util.Locale.getDefault().getLanguage();
		LogWawa.i("devuser:language="+language);
		int	i;
		if(language.equals("")){
			i	=	3;
		}else{
			String	zhLanguage	=	(java.util.Locale.getDefault()).getCountry();
			LogWawa.i("devuser:zhLanguage="+zhLanguage);
			if(zhLanguage.equals("")	||	zhLanguage.equals("")){
				i	=	2;
			}else{
				i	=	1;
			}
		}
		return	i;
	}
  
	/**
	 * Builds a semicolon-separated list of key=value pairs describing the user, build, network and
	 * screen, then URL-encodes the whole list as UTF-8. A null IMSI or IMEI is written as empty.
	 * If encoding fails the method returns an empty string.
	 */
	public static String getFeedBackPostURL(){
	  
		StringBuffer	vvv	=	new	StringBuffer();
		vvv.append("userid=").append(WaWaSystem.sysUser.getIntValue(0));
		vvv.append(";username=").append(WaWaSystem.sysUser.getObjectValue(1));
		// The password is sent only as its hex digest from getMD5Str, not as plain text.
		vvv.append(";password=").append(getMD5Str(WaWaSystem.sysUser.getObjectValue(7).toString()));
		vvv.append("").append(WaWaSystem.GAME_VERSION).append(";model=").append(WaWaSystem.GAME_MODEL);
		vvv.append(";hallid=").append(WaWaSystem.GAME_HALLID).append(";gameid=").append(WaWaSystem.GAME_MODULEID);
		vvv.append("").append(WaWaSystem.getOP()).append("").append(WaWaSystem.getSP());
		vvv.append(";clientname=").append(WaWaSystem.getActivity().getString(com.unicom.dcLoader.R.id.test1));
		vvv.append(";net=").append(APNMatchTools.getNetworkName());
		vvv.append("").append(APNMatchTools.getIpAddress());
		vvv.append(";package=").append(WaWaSystem.getActivity().getPackageName());
		vvv.append(";width=").append(WaWaSystem.screenWidth);
		vvv.append(";height=").append(WaWaSystem.screenHeight);
		
		String imsi	=	APNMatchTools.getIMEI();
		if(imsi	==	null){	imsi	=	"";}
		vvv.append(";imsi=").append(imsi);
		String	imei	=	WaWaSystem.getIMEI();
		if(imei	==	null){	imei	=	"";}
		vvv.append(";imei=").append(imei);
		LogWawa.i(""+vvv.toString());
		String	ss	=	"";
		try{
			ss	=URLEncoder.encode(vvv.toString(), "utf-8");//使用URLEncoder.encode对特殊和不可见字符进行编码
			LogWawa.i(ss);
			}catch(UnsupportedEncodingException	e){ 
			e.printStackTrace();
		}
		return	ss;
	}
	
	static	String	EncoderByMD5(String	str)throws NoSuchAlgorithmException,UnsupportedEncodingException{ 
		//确定计算方法 
		MessageDigest md5 = MessageDigest.getInstance("");
		byte[] newstr = md5.digest(str.getBytes("utf-8"));
		LogWawa.i(new String(newstr,Charset.forName("utf-8")));
		return new String(newstr,Charset.forName("utf-8")).toLowerCase();
		}
	
	/**
	 * True when the task on top of the stack belongs to this package. getRunningTasks(1) asks for
	 * only the top task, and a null current activity gives false.
	 */
	public	static	boolean	isRunningForeground	()	{  
		if	(WaWaSystem.getActivity()	==	null)  
			return	false;  
		    String	packageName	=	WaWaSystem.getActivity().getPackageName();  
		    ActivityManager	activityManager	=	(ActivityManager)
		    WaWaSystem.getActivity().getSystemService(android.content.Context.ACTIVITY_SERVICE);  
		     List<ActivityManager.RunningTaskInfo>	tasksInfo	=	activityManager.getRunningTasks(1);  
		    if	(tasksInfo.size()	>	0)	{
		    // 应用程序位于堆栈的顶层  
		    if	(packageName.equals(tasksInfo.get(0).topActivity.getPackageName()))  
		    // 前台程序  
		      return	true;  
		    }  
		    return	false;  
		}
	
	/**
	 * 获取应用签名
	 * @param mContext
	 * @return
	 */
	
	public static String parseSignature(Context mContext) {
		// Concatenates the character form of every signing certificate, swaps the two halves and
		// hashes the result with getMD5Str; for example "abcd" is hashed as "cdab". Returns null
		// if the package cannot be found.
		String md5Str = null;
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			StringBuffer builder = new StringBuffer();
			for (Signature signature : signatures) {
				builder.append(signature.toCharsString());
			}
			String publickey = builder.toString();
			LogWawa.d("publickey:" + publickey);
			String fristKey = publickey.substring(0, publickey.length() / 2);
			String secondKey = publickey.substring(publickey.length() / 2, publickey.length());
			md5Str = getMD5Str(secondKey + fristKey);
			LogWawa.d(md5Str + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return md5Str;
	}
	
	
	/**
	 * Returns true when the cached data must be refetched. It returns false only when both stored
	 * values are present, the current time has not passed finaltime and the stored value equals
	 * the current WaWaSystem.getSP().
	 */
	public static boolean checkAtvtCacheTimeAndSp(Context mContext){
		boolean flag = true;
		String	time	=	getAtvtInfo(mContext, "finaltime");
		String	sp	=	getAtvtInfo(mContext, "");
		if(!time.equals("") && !sp.equals("")){
			long	nowTime	=	new	Date().getTime();
			long	finalTime	=	Long.parseLong(time);
			// finaltime is parsed as epoch milliseconds; a stored value that is not a number
			// throws NumberFormatException out of this method.
			if((nowTime	<=	finalTime)	&& (sp.equals(""+WaWaSystem.getSP()))){
				flag	=	false;
			}
		}
		return flag;
	}
	
	/**
	 * Fetches only when the cache check asks for it. The GET runs on a worker thread, and a 200
	 * reply is parsed and stored by handleAtvt on that same thread, logo download included. Other
	 * status codes and exceptions leave the cache unchanged.
	 */
	public static void sendAtvtInfo(final Context mContext){
		if(checkAtvtCacheTimeAndSp(mContext)){
			final  String url = getAtvtUrl(mContext);
			final HttpGet get = new HttpGet(url);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpResponse response = new DefaultHttpClient().execute(get);
						if (response.getStatusLine().getStatusCode() == 200) {
							 String result = EntityUtils.toString(response.getEntity(),"UTF-8");
							 handleAtvt(mContext,result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
	}
	
	/**
	 * Builds the GET URL from build resources, the OP/SP values, network, operator and device
	 * identifiers. The password is sent as a digest, and every space is replaced by %20, so a
	 * model "A B" is sent as "A%20B".
	 */
	private static String	getAtvtUrl(Context mContext){
			
			String	apiver	=	"1.0";
			String	clientver	=	mContext.getString(R.string.version_name);
			String	hallid	=	mContext.getString(R.string.game_hallid);
			String	gameid	=	mContext.getString(R.string.game_id);
			String	lang	=	mContext.getString(R.string.language);
			String	op	=	""+WaWaSystem.getOP();
			String	sp	=	""+WaWaSystem.getSP();
			int	userid	=	WaWaSystem.sysUser.getIntValue(0);
			String	password	=	getMD5Str((String) WaWaSystem.sysUser.getObjectValue(7));
			int gettype = 1;
			String operator = "";
			if (APNMatchTools.isYDOperator()) {
				operator = "";
	        } else if (APNMatchTools.isLTOperator()) {
	        	operator = "";
	        } else if (APNMatchTools.isDXOperator()) {
				operator = "";
	        } else {
	        	operator = "";
	        }
			String net = APNMatchTools.getNetworkName()==null?"":APNMatchTools.getNetworkName();
			
			StringBuilder	builder	=	new	StringBuilder(mContext.getString(R.string.atvt_url));
			builder.append("?apiver=").append(apiver).append("&clientver=").append(clientver)
			.append("&hallid=").append(hallid).append("&gameid=").append(gameid)
			.append("&lang=").append(lang)
			.append("").append(op).append("").append(sp)
			.append("&net=").append(net).append("&gettype=").append(gettype)
			.append("&operator=").append(operator)
			.append("&imsi=").append(WaWaSystem.getIMSI())
			.append("&imei=").append(WaWaSystem.getIMEI())
			.append("").append(android.os.Build.MODEL);
			
			return	builder.toString().replaceAll(" ", "%20");
			
		}
		
		/**
		 * Parses a plain-text reply of key=value lines. Each value runs from after its key to the
		 * next newline and is trimmed, so a key with no newline after it makes substring throw.
		 * The offsets 8 and 10 are the lengths of "logourl=" and "cachetime=".
		 */
		private static void handleAtvt(Context mContext,String str){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sharedPreferences.edit();
		 String	atvturl = URLDecoder.decode(str.substring((str.indexOf(""))+8,str.indexOf("\n", str.indexOf("")))).trim();
		 String	logourl = str.substring((str.indexOf("logourl=")+8),str.indexOf("\n",str.indexOf("logourl="))).trim();
		 String	cachetime = str.substring((str.indexOf("cachetime=")+10),str.indexOf("\n",str.indexOf("cachetime="))).trim();	
		 editor.putString("", atvturl);
		 editor.putString("", ""+WaWaSystem.getSP());
		 editor.putString("logourl", logourl);
		 // cachetime is in minutes; for example "30" sets finaltime to now plus 30 × 60,000 =
		 // 1,800,000 ms, the window checkAtvtCacheTimeAndSp uses.
		 Date date = new Date(new Date().getTime()+Long.parseLong(cachetime)*(1000*60));
		    long dateTime = date.getTime();
		 editor.putString("finaltime", ""+dateTime);
		 editor.commit();
	     // The logo is downloaded synchronously on the caller's thread, which is the worker thread
	     // when called from sendAtvtInfo.
	     requestAtvtImage(logourl);
		}
		
		
		
		/**
		 * Returns the stored string for the key, or an empty string when it is absent;
		 * checkAtvtCacheTimeAndSp treats that empty string as "not cached".
		 */
		public static String getAtvtInfo(Context mContext,String str){
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
		    return sharedPreferences.getString(str, "");  
		}
		
		/**
		 * Downloads the logo with a 5000 ms connect timeout and saves the raw bytes, wrapped in a
		 * BytesWriter, through saveObjectToFile. Non-200 replies save nothing, and the connection
		 * is always disconnected.
		 */
		private static void requestAtvtImage(String mUrl){
			HttpURLConnection conn = null;
			try {
				URL textUtl = new URL(mUrl);
				conn = (HttpURLConnection) textUtl.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				InputStream inStream = conn.getInputStream();
				if (conn.getResponseCode() == 200) {
					byte[] bytes = readStream(inStream);
					BytesWriter writer = new BytesWriter();
					writer.write(bytes);
					GameHelp.saveObjectToFile(writer, "");
				}
			} catch (Exception e) {e.printStackTrace();}
			finally { if (conn != null) conn.disconnect(); }
		}
		
		 /**
		  * Reverses requestAtvtImage: loads the saved BytesWriter and decodes its bytes. It
		  * returns null when nothing is saved or the bytes are not a decodable image.
		  */
		 public static Bitmap getAtvtImage(){
			 Bitmap bitmap = null;
			BytesWriter writer = (BytesWriter) GameHelp.getObjectFromFile(""); 
				if (writer!=null) {
					byte[] data = writer.toByteArray();
					if (data!=null) {
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				}
				return bitmap; 
		}
		
			/**
			 * Copies the stream in 1 KB chunks until read returns -1, then closes both streams.
			 * The whole body is held in memory.
			 */
			public static byte[] readStream(InputStream inStream) throws Exception
	{
			ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while( (len=inStream.read(buffer)) != -1){
			outSteam.write(buffer, 0, len);
			}
			outSteam.close();
			inStream.close();
			return outSteam.toByteArray();
	}
	
	
	/**
	 * 把字符串转成数据格式，以编程大，不编程小
	 * @param num
	 * @return
	 */
	public static  String getMoney(String num){
		
		// Scales a number string to thousands below 10000 and to ten-thousands from 10000 up.
		// Whole results print as integers and others as doubles: "30000" gives "3", "25000" gives
		// "2.5", "500" gives "0.5". Non-numeric text throws NumberFormatException.
		int num2;
		int gt;
		String b="";
		if(Integer.parseInt(num)<10000){
			num2=Integer.parseInt(num)/1000;
			gt=1000;
			b="";
		}else{
			num2=Integer.parseInt(num)/10000;
			gt=10000;
		}
		double num1=Double.parseDouble(num)/gt;
		// Compares the truncated integer quotient with the exact one; they are equal only when the
		// division leaves no remainder.
		if(num2==num1){
			return String.valueOf(num2)+b;
		}else{
			return String.valueOf(num1)+b;
		}
	}
	
	/**
	 * 根据各个手机信息获取默认昵称
	 * @return
	 */
	public static String defaultNickname(Context context) {
		// Uses the device model when it is non-empty, otherwise the brand. The result is trimmed,
		// and spaces and hyphens become underscores, so "AB-12 X" gives "AB_12_X". Null is
		// returned when nothing usable remains.
		String str = null; // 最终昵称
		String brand = android.os.Build.BRAND; // 品牌
		String name = android.os.Build.MODEL; // 手机型号

		if (name.matches("")) {
			str = name;
		} else if (!TextUtils.isEmpty(name)) {
			str = name;
		} else if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(brand)) {
			str = brand;
		}

		if (null != str) {
			str = str.trim();
		}

		if (TextUtils.isEmpty(str)) {
			str = null;
		} else {
			// 得到替换过空格和-的默认值
			String defaultStr = str.replace(' ', '_').replace('-', '_');
			str = defaultStr;
		}
		return str;
	}
	
	/**
	 * 判断是否全是数字
	 * @param str
	 * @return
	 */
	
	public static boolean isAllNumber(String str)  
	{   
	  
		// Searches for any character outside 0-9 and returns true when none is found, so an empty
		// string also counts as all digits.
		boolean flag = false;  
          Pattern pattern = Pattern.compile("[^0-9]");  
          Matcher matcher = pattern.matcher(str);  
          if (!matcher.find())  
          {  
      
               flag = true;  
             
          }  
          return flag;  
	}  
	
	/**
	 * 将常用手机牌子的品牌命名，改为中文
	 * @param brand  手机品牌名字
	 * @return 返回 品牌中文名字
	 */
	public static String modelChangeEnglistToChinese(Context mContext ,String brand){
		// Upper-cases the brand with the CHINA locale and looks it up in a table of localized
		// brand names rebuilt on every call. Unknown brands come back unchanged, and null stays
		// null.
		String result = null;

	    if (brand == null) {
	        result = null;
	    } else {
	        String modelKey = brand.toUpperCase(java.util.Locale.CHINA);
	        HashMap<String , String> mModels = new HashMap<String, String>();//常用手机品牌名称
	        
	        mModels.put("SAMSUNG", Locale.get(mContext, R.string.model_samsung));//"三星");
	        mModels.put("",  Locale.get(mContext, R.string.model_huawei));//"华为");
	        mModels.put("NUBIA", Locale.get(mContext, R.string.model_nubia));//"努比亚");
	        mModels.put("", Locale.get(mContext, R.string.model_zte));//"中兴");
	        mModels.put("LENOVO", Locale.get(mContext, R.string.model_lenovo));//"联想");
	        mModels.put("", Locale.get(mContext, R.string.model_xiaomi));//"小米");	      
	        mModels.put("", Locale.get(mContext, R.string.model_meizu));//"魅族");
	        mModels.put("COOLPAD",Locale.get(mContext, R.string.model_coolpad));//"酷派");
	        mModels.put("DOOV", Locale.get(mContext, R.string.model_doov));//"朵唯");
	        mModels.put("K-TOUCH", Locale.get(mContext, R.string.model_k_touch));//"天语");
	        mModels.put("HASEE", Locale.get(mContext, R.string.model_hasee));//"神舟");	
	        mModels.put("CHANGHONG", Locale.get(mContext, R.string.model_changhong));//"长虹");	
	        mModels.put("ASUS", Locale.get(mContext, R.string.model_asus));//"华硕");
	        mModels.put("SMARTISAN", Locale.get(mContext, R.string.model_smartisan));//"锤子");
	        
	        //国外手机品牌名称
	        mModels.put("GOOGLE", Locale.get(mContext, R.string.model_google));//"谷歌");
	        mModels.put("SONY", Locale.get(mContext, R.string.model_sony));//"索尼");
	        mModels.put("MOTOROLA", Locale.get(mContext, R.string.model_motorola));//"摩托罗拉");
	        mModels.put("ONEPLUS", Locale.get(mContext, R.string.model_oneplus));//"一加");
	        mModels.put("GIONEE", Locale.get(mContext, R.string.model_gionee));//"金立");	         
	        mModels.put("PHILIPS", Locale.get(mContext, R.string.model_philips));//"飞利浦");
	        mModels.put("SONG ERICSSON", Locale.get(mContext, R.string.model_sony_ericsson));//"索尼爱立信");
		
	        String modelName = mModels.get(modelKey);
	        result = modelName != null ? modelName: brand;
	        }
	    return result;
	}

	
	/**
	 * 显示电话客服的窗口 
	 */
	public  static void showServiceTelDialog(final Context context)
	{
		// Shows a small dialog with a call button; pressing it closes the dialog before starting
		// the call through callService.
		SimpleDialog simpleDialog = new SimpleDialog(context,
				 WaWaSystem.getString(R.string.servicecenteractivity_tip_call), 
				 SimpleDialog.TYPE_Right|SimpleDialog.TYPE_Close, SimpleDialog.TYPE_SIZE_MINI);

			simpleDialog.setRighttext(Locale.get(context, R.string.servicecenteractivity_call));
		 
		 simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {					
				@Override
				public void onClickSingle(View v) {
					simpleDialog.dissmiss();
					GameHelp.callService();							
				}
			});
		 simpleDialog.showDialog();
	
	}
	
	
	
	/**
	 * 获取游戏房间的名字
	 */
	public  static String getRoomName(final int zoneMulti)
	{
        // Maps room multipliers 1, 2, 4 and 10 to their name resources; any other value gives an
        // empty name.
        String zoneName = "" ;
        switch(zoneMulti){
        case 1:
            zoneName = WaWaSystem.getString(R.string.gamemanager_room_name01);
            break ;
        case 2:
            zoneName = WaWaSystem.getString(R.string.gamemanager_room_name02);
            break ;
        case 4:
            zoneName = WaWaSystem.getString(R.string.gamemanager_room_name04);
            break ;
        case 10:
            zoneName = WaWaSystem.getString(R.string.gamemanager_room_name10);
            break ;
        default:
            zoneName = "" ;
            break ;
        }
        
        return zoneName ;
	}
  
}
