/*
 * Holds the client's process-wide state in static fields: current screen, context, main handler,
 * the logged-in user as a Component, the server connection, and flags shared between screens. init
 * fills the user from saved preferences and reads the build values from string resources.
 * sendLogon and sendRegister append those values, drop any open connection and send over a fresh
 * one. execute decodes server messages that no screen consumed, updating sysUser and the statics
 * or handing results to dialogs and managers. Wait dialogs are created and dismissed only on the
 * main thread, and transferMessage moves a stray message to whichever handler is current.
 */
package com.obreno.wawapak.scene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.LongWaitDialog;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.activity.RouletteManager;
import com.obreno.wawapak.activity.VersionUpdateDialog;
import com.obreno.wawapak.activity.WaitDialog;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.communication.Communication;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.hall.GoodsDialog;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.GamePropInfo;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.item.PropInfo;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.ChargeManager;

/**
 * The hub: current screen and handler, the logged-in user, shared state, the connection, the
 * fallback dispatcher of server messages, wait dialogs and the build values from resources.
 */
public class WaWaSystem extends Component
{
	// Server messages this class reads.
	public static final int MSG_MEMBER = 0x010134;
	public static final int MSG_AWARD_PROPS = 0x010136;
	/**
	 * The order reply's flag byte and text go straight to Party3Util.handle640112.
	 */
	public static final int MSG_LX_ORDER = 0x640112;
	/**
	 * The three charge menu messages share readChargeMenu's layout. They differ in the spServiceID
	 * separator and in who receives the menu.
	 */
	public static final int MSG_CHARGE_MENU = 0x640115;
	public static final int MSG_FULL_CHARGE_MENU = 0x640117;
	public static final int MSG_PO_CHARGE_MENU = 0x640119;

	public static final int MSG_GENERIC = 0;
	public static final int MSG_LOGON_FAIL = 3;
	/**
	 * Read only for its type and parameter; type 8 stores the parameter in user slot 58.
	 */
	public static final int MSG_RESULT_INFO = 0x010108;
	public static final int MSG_PERSON_INFO = 0x01011D;
	public static final int MSG_JINNANG = 0x010132;
	public static final int MSG_GIFT = 0x010138;
	public static final int MSG_PLAYER_LEVEL = 0x01013C;
	public static final int MSG_PROP_LIST = 0x01013E;
	public static final int MSG_IMAGE = 0x010142;
	public static final int MSG_CM_LOGON = 0x010146;
	public static final int MSG_LOGOUT_INFO = 0x020104;
	public static final int MSG_AWARD_INFO = 0x020118;
	/** Posted on the main handler once a remote image is stored; data "ImageIds". */
	public static final int MSG_IMAGE_LOADED = 0xFF0001;
	public static final int MSG_MY_GOODS = 0x110802;
	/** Goods detail, the answer to sendRequestMyGoods type 2 (id of the stand-in). */
	public static final int MSG_GOODS_DETAIL = 0x110804;

	/**
	 * Preference file shared by init and saveSystemSetting. Both use the keys userId, nickName,
	 * password and sex, so renaming a key on one side loses the saved account.
	 */
	private static final String PREFS = "wawasystem";

	private static WaWaSystem instance;
	/**
	 * The screen in front. getContext prefers it over mContext, and init sets it only while it is
	 * still null.
	 */
	private static Activity activity;
	private static Activity lastActivity;
	public static Context mContext;
	/**
	 * Target of transferMessage and of the image-loaded notice. init creates one on the main
	 * looper only when none is set.
	 */
	public static Handler mainhandler;
	/**
	 * User slots used in this class: 0 user id, 1 nickname, 7 password and 30 sex. Person info
	 * also fills 31, 32, 33, 45, 46, 49, 58, 67, 68 and 73, and result info type 8 fills 58.
	 */
	public static Component sysUser;
	/**
	 * Null while offline. startCommunication fills it only when it is null, and stopCommunication
	 * clears it.
	 */
	private static Communication communication;

	// logon
	public static boolean isLogoning;
	/**
	 * isLogoning and isRegisting are set by sendLogon and sendRegister. They are cleared together
	 * when a logon or register fails, through generic or message 3.
	 */
	public static boolean isRegisting;
	public static boolean isLogining;
	public static int enterType;
	public static boolean needToClearSession;
	public static boolean firstLoginAndOut;
	public static boolean showFirstTimeLoginInfo;
	public static boolean isSDKSaveNickName;
	public static boolean isSendPart3Banding;
	public static boolean isMineInfo;
	public static boolean isPlayedGame;

	// rooms and hall
	public static Node gameRoomInfo;
	public static List<List<Node>> allRoomDatas;
	public static List<GamePropInfo> GamePropInfoList;
	public static int[] GameIds = { 1001 };
	public static int[][] GamePlayTypes = { { 2, 4 } };
	public static int LogonDayCount;
	public static int[][] dayAwrads = new int[2][1];
	public static int[] extraAward = new int[2];
	public static int beanAwardCount;
	public static int beanNumber;
	public static int giftWadou;
	public static int giftJingshi;
	public static int LiminationZoneID;
	public static long time_send611;
	public static String systemLocation = "";
	public static boolean isAutoChooseRoom;
	public static boolean CanContinue;
	public static boolean ClickHallArawd;
	public static boolean pressEnter;
	/**
	 * Keyed by gameId shifted left 8 bits, OR the play type: game 1001 with play type 2 gives
	 * 256256 + 2 = 256258. Play types must stay within 0..255, or keys of different games collide.
	 */
	private static final Map<Integer, String> playerLevels = new HashMap<Integer, String>();

	// version update
	public static String downLoadUrl;
	public static String downDesc;
	public static String updateVersion;
	public static int versionStatus;
	public static boolean isInstalling;

	// settings and screen
	public static boolean cmMusicEnable;
	public static boolean mustStopMusic;
	public static int systemBrightness;
	public static float density;
	public static int screenWidth;
	public static int screenHeight;

	// build values
	private static String platform = "";
	/**
	 * platform and region start empty, so before init their getters return empty strings and
	 * isDuokuClient is false.
	 */
	private static String region = "";
	/**
	 * sp and op come from resources through toInt, so a missing or non-numeric value becomes 0.
	 * Both are written into every logon and register.
	 */
	private static int sp;
	private static int op;
	public static int GAME_HALLID;
	public static int GAME_MODULEID;
	public static String GAME_VERSION;
	/**
	 * Read once when the class loads, from the device's Build.MODEL.
	 */
	public static String GAME_MODEL = Build.MODEL;
	public static int GAME_LANGUAGE;
	public static String LOGINURL_CMCC;
	public static String cpServiceId;
	public static String Sender;
	public static String cmCpServiceId;

	// charge
	public static long lastSNSChargeTime;
	public static int JDLogon;
	public static String JDLogonData;
	public static String jDLogonDecsString;
	public static int YHChargeFor5;
	public static String[] jinNangDesc = new String[3];
	/**
	 * Menu from the give-bean reply, set to null when the reply holds no items.
	 */
	public static ChargeMenu giveMenu;
	/**
	 * Last full-charge menu, kept when message 0x640117 carries items.
	 */
	public static ChargeMenu tempMenuForChargeFast;
	public static boolean GameOverForCharge;
	public static boolean AfterChargeFastForHall;
	public static boolean afterChargeFastForGame;
	public static boolean ChargeFastForHall;
	public static boolean chargeFor5After;
	public static boolean ChargeForAlpayDialog;
	public static boolean ChargeForAlpayContinue;
	public static boolean ChargeisShowWaitDialog;
	/** Item id of a charge sent to the server, and when; one counts as pending for a minute. */
	private static final Map<Integer, Long> chargeItems = new HashMap<Integer, Long>();
	/**
	 * handleChargeItem compares with strictly greater, so an item frees up at 60001 ms, not at
	 * 60000.
	 */
	private static final long CHARGE_PENDING_MS = 60000;

	// wait dialogs
	public static Dialog logonWaitDialog;
	/**
	 * Written only by main-thread code, in showWait and in ignoreWait's runnable. isShowWait reads
	 * it on the caller's thread.
	 */
	private static WaitDialog waitDialog;
	private static LongWaitDialog longWaitDialog;

	public static WaWaSystem getInstance()
	{
		// Lazily creates the instance on first call, without locking.
		if (instance == null)
			instance = new WaWaSystem();
		return instance;
	}

	/** Creates the user, loads the saved settings and reads the build values; safe to repeat. */
	public void init(Activity a)
	{
		// These three are set only by the first init. Later calls keep the first activity, so a
		// screen change goes through setActivity.
		if (mContext == null)
			mContext = a;
		if (activity == null)
			activity = a;
		if (mainhandler == null)
			mainhandler = new Handler(Looper.getMainLooper());
		// The saved account is loaded only once, and missing keys give 0 or null. The new
		// Component has no listeners yet, so these sets notify nobody.
		if (sysUser == null)
		{
			sysUser = new Component();
			SharedPreferences p = a.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			sysUser.setIntValue(0, p.getInt("userId", 0));
			sysUser.setObjectValue(1, p.getString("nickName", null));
			sysUser.setObjectValue(7, p.getString("password", null));
			sysUser.setIntValue(30, p.getInt("sex", 0));
		}
		// Unlike the fields above, the build values are re-read on every call.
		platform = a.getString(R.string.platform);
		region = a.getString(R.string.region);
		sp = toInt(a.getString(R.string.game_SP));
		op = toInt(a.getString(R.string.game_OP));
		GAME_HALLID = toInt(a.getString(R.string.game_hallid));
		// The game id resource may list several ids separated by commas, and only the first is
		// used: "1001,1002" gives 1001.
		GAME_MODULEID = toInt(a.getString(R.string.game_id).split(",")[0]);
		GAME_VERSION = a.getString(R.string.version_name);
		GAME_LANGUAGE = toInt(a.getString(R.string.language));
		LOGINURL_CMCC = a.getString(R.string.cmcc_address);
		cpServiceId = a.getString(R.string.cmcc_cpserviceId);
		Sender = a.getString(R.string.cmcc_sender);
		// cmCpServiceId starts as a copy of cpServiceId.
		cmCpServiceId = cpServiceId;
	}

	/** Keeps the user's account so a later start and the retry dialog can log on again. */
	public void saveSystemSetting()
	{
		// commit writes synchronously and stores the same four slots that init reads back. A
		// nickname or password slot holding a non-String would fail the cast.
		getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt("userId", sysUser.getIntValue(0))
				.putString("nickName", (String) sysUser.getObjectValue(1))
				.putString("password", (String) sysUser.getObjectValue(7))
				.putInt("sex", sysUser.getIntValue(30)).commit();
	}

	private static int toInt(String s)
	{
		try
		{
			// Trims first, so " 12 " gives 12. Null or non-numeric text throws a RuntimeException,
			// which becomes 0.
			return Integer.parseInt(s.trim());
		}
		catch (RuntimeException e)
		{
			return 0;
		}
	}

	/** The current screen, or the context set last. */
	public static Context getContext()
	{
		// Falls back to mContext while no screen is set, and gives null when neither is set.
		return activity != null ? activity : mContext;
	}

	// ---------------------------------------------------------------- screen and handler

	public static Activity getActivity()
	{
		return activity;
	}

	public static void setActivity(Activity a)
	{
		activity = a;
	}

	public static Activity getLastActivity()
	{
		return lastActivity;
	}

	public static void setLastActivity(Activity a)
	{
		lastActivity = a;
	}

	public static void setContext(Context c)
	{
		mContext = c;
	}

	/** Makes the screen current again after a refused logon. */
	public static void show(Activity a)
	{
		// The screen is made current before the wait dialog is closed.
		setActivity(a);
		ignoreWait();
	}

	/**
	 * Hands a message that reached a screen no longer in front to the screen now current. While
	 * the current handler is still the sender, retries for a second so the next screen can
	 * register, then drops it.
	 */
	public static void transferMessage(Message msg)
	{
		// A copy is needed because the looper recycles the original once its handler returns. The
		// original's target is kept as the handler that must not get the message back.
		deliver(Message.obtain(msg), msg.getTarget(), 0);
	}

	private static void deliver(final Message copy, final Handler from, final int tries)
	{
		// mainhandler is re-read on every try, so a screen that installs its handler during the
		// wait receives the message.
		Handler to = mainhandler;
		if (to != null && to != from)
		{
			copy.setTarget(to);
			copy.sendToTarget();
		}
		else if (tries < 10)
		{
			// Each retry waits 100 ms, so ten tries cover about one second before the copy is
			// dropped.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				public void run()
				{
					deliver(copy, from, tries + 1);
				}
			}, 100);
		}
		else
		{
			LogWawa.e("message " + copy.what + " dropped: no screen took it");
			// The copy returns to the message pool after logging and must not be used again.
			copy.recycle();
		}
	}

	public static String getCurrentTime()
	{
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		// Output looks like "14:03:07.250".
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
	}

	/** J2ME soft-key leftover: -1 (cancel) ends the wait. */
	public static void softKeyAction(int key, boolean pressed, Object arg)
	{
		// Any other key or press state is ignored.
		if (key == -1)
			ignoreWait();
	}

	public static String getString(int resId)
	{
		return getContext().getResources().getString(resId);
	}

	public static String[] getStringArray(int resId)
	{
		return getContext().getResources().getStringArray(resId);
	}

	public static void setMustStopMusic(boolean b)
	{
		mustStopMusic = b;
	}

	// ---------------------------------------------------------------- wait dialogs

	private static void onMain(Runnable r)
	{
		// On the main thread the action runs at once. Elsewhere it is posted, so it has not
		// happened yet when the caller continues.
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}

	/** Shows the wait dialog, or changes its text when one shows; off the main thread returns null. */
	public static Dialog showWait(Context ctx, String text1, String text2)
	{
		return showWait(ctx, text1, text2, false);
	}

	/** disable5s: Back does not close the dialog in its first 5 seconds. */
	public static Dialog showWait(final Context ctx, final String text1, final String text2, final boolean disable5s)
	{
		// From another thread the call re-posts itself to the main thread and returns null,
		// because the dialog does not exist yet.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			onMain(new Runnable()
			{
				public void run()
				{
					showWait(ctx, text1, text2, disable5s);
				}
			});
			return null;
		}
		// An open dialog is reused and only its texts change; disable5s then has no effect.
		if (waitDialog != null && waitDialog.isShowing())
			waitDialog.setWaitString(text1, text2);
		else
		{
			// A null context falls back to getContext.
			Context c = ctx != null ? ctx : getContext();
			waitDialog = disable5s ? new WaitDialog(c, text1, text2, true) : new WaitDialog(c, text1, text2);
			waitDialog.show();
		}
		return waitDialog;
	}

	public static void ignoreWait()
	{
		onMain(new Runnable()
		{
			public void run()
			{
				// logonWaitDialog is only forgotten here, not dismissed.
				if (waitDialog != null)
					waitDialog.dismiss();
				waitDialog = null;
				logonWaitDialog = null;
			}
		});
	}

	public static boolean isShowWait()
	{
		return waitDialog != null && waitDialog.isShowing();
	}

	public static void showLongWait(final Activity a, final String text1, final String text2)
	{
		onMain(new Runnable()
		{
			public void run()
			{
				// Only one long wait shows at a time, and a call while one is open keeps the old
				// texts.
				if (longWaitDialog != null && longWaitDialog.isShowing())
					return;
				longWaitDialog = new LongWaitDialog(a, text1, text2);
				longWaitDialog.show();
			}
		});
	}

	public static void ignoreLongWait()
	{
		onMain(new Runnable()
		{
			public void run()
			{
				if (longWaitDialog != null)
					longWaitDialog.dismiss();
				longWaitDialog = null;
			}
		});
	}

	public static void showVersionUpdateDialog(String desc, String version, boolean forced)
	{
		// Built on the current screen, so getActivity must not be null here.
		new VersionUpdateDialog(getActivity(), desc, version).show();
	}

	// ---------------------------------------------------------------- web pages and downloads

	public static void openWapExplorer(String url, String title)
	{
		platformRequest(url);
	}

	public static void openWapExplorer(String url, String title, boolean flag)
	{
		platformRequest(url);
	}

	/** Opens the page in a full-screen web view, posting postData to it. */
	public static void openPostWapExplorer(String url, String title, String postData)
	{
		// Uses the current screen, so it needs a screen set and the main thread, as WebView
		// requires. JavaScript is on for the posted page.
		Dialog d = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
		WebView web = new WebView(getActivity());
		web.getSettings().setJavaScriptEnabled(true);
		// A null postData posts an empty body; otherwise the text is encoded with the platform's
		// default charset.
		web.postUrl(url, postData == null ? new byte[0] : postData.getBytes());
		d.setContentView(web);
		d.setTitle(title);
		d.show();
	}

	public static void platformRequest(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the start work even when getContext returns a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	/** Page of the user center on the wap server. */
	public static String getUserPageURL(int page)
	{
		// Parameters are appended without URL encoding. For example, user 1234 on page 3 gives
		// "...?page=3&userid=1234&hallid=..." followed by the game id and client version.
		return getString(R.string.wap_serverAddress) + "?page=" + page + "&userid=" + sysUser.getIntValue(0)
				+ "&hallid=" + GAME_HALLID + "&gameid=" + GAME_MODULEID + "&clientver=" + GAME_VERSION;
	}

	/** Downloads an apk into the app's external files and asks the system to install it. */
	public static void downApplication(final String url, final String fileName)
	{
		// The flag stays true for the whole download, and the finally block clears it on success
		// or failure.
		isInstalling = true;
		// The application context is captured so the worker thread does not hold on to the screen.
		final Context ctx = getContext().getApplicationContext();
		new Thread()
		{
			public void run()
			{
				try
				{
					File file = new File(ctx.getExternalFilesDir(null), fileName);
					InputStream in = new URL(url).openStream();
					try
					{
						FileOutputStream out = new FileOutputStream(file);
						try
						{
							byte[] buf = new byte[8192];
							// Copies in 8 KB chunks until read returns -1 at end of stream.
							for (int n; (n = in.read(buf)) > 0;)
								out.write(buf, 0, n);
						}
						finally
						{
							out.close();
						}
					}
					finally
					{
						in.close();
					}
					// The installer is asked for only after both streams have closed, so the file
					// is complete.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
				catch (Exception e)
				{
					// Failures are only logged, and the caller gets no result.
					LogWawa.e("download of " + url + " failed: " + e);
				}
				finally
				{
					isInstalling = false;
				}
			}
		}.start();
	}

	// ---------------------------------------------------------------- build values

	public static String getPlatform()
	{
		return platform;
	}

	public static String getRegion()
	{
		return region;
	}

	public static int getSP()
	{
		return sp;
	}

	public static int getOP()
	{
		return op;
	}

	/**
	 * Exact, case-sensitive comparison with the platform resource.
	 */
	public static boolean isDuokuClient()
	{
		// Party3Util.NAME_DUOKU
		return "DuoKu".equals(platform);
	}

	private static TelephonyManager telephony()
	{
		return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMEI()
	{
		try
		{
			// A denied permission throws SecurityException, a RuntimeException, which becomes null
			// here; getIMSI does the same.
			return telephony().getDeviceId();
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	public static String getIMSI()
	{
		try
		{
			return telephony().getSubscriberId();
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}

	public static String getPayerLevel(int gameId, int playType)
	{
		// Uses the same key packing as MSG_PLAYER_LEVEL. An unknown pair gives "" rather than
		// null.
		String s = playerLevels.get((gameId << 8) | playType);
		return s == null ? "" : s;
	}

	// ---------------------------------------------------------------- connection and logon

	public static boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The open connection, or null when offline. */
	public static Communication getCommunication()
	{
		return communication;
	}

	/** Opens the connection to the server (TCP, HTTP when TCP fails). */
	/** Opens the connection when none is open. Android forbids the network on the main thread: the
	 * connect runs on a thread of its own, and the caller waits for it. */
	public static Communication startCommunication()
	{
		// Only opens when no connection exists, so reconnecting needs stopCommunication first.
		if (communication == null)
		{
			Thread connect = new Thread("connect")
			{
				public void run()
				{
					communication = TCPCommunication.open(getContext());
				}
			};
			connect.start();
			try
			{
				// join blocks the caller until the connect thread ends. The result is whatever
				// TCPCommunication.open assigned, possibly null.
				connect.join();
			}
			catch (InterruptedException e)
			{
				// On interrupt the flag is restored and the current field is returned, which may
				// still be null while the connect thread runs.
				Thread.currentThread().interrupt();
			}
		}
		return communication;
	}

	public static void stopCommunication()
	{
		Communication c = communication;
		// The field is cleared before stopping, so getCommunication no longer hands out a
		// connection that is closing.
		communication = null;
		if (c != null)
			c.stop();
	}

	/** Writes the client's values every logon and register carries. */
	private static void writeClient(BytesWriter w)
	{
		// This is the wire order appended to every logon and register; adding or moving a field
		// shifts all later ones.
		w.writeInt(GAME_MODULEID);
		w.writeInt(GAME_HALLID);
		w.writeUTF(GAME_VERSION);
		w.writeByte(GAME_LANGUAGE);
		w.writeInt(sp);
		w.writeInt(op);
		w.writeUTF(platform);
		w.writeUTF(GAME_MODEL);
		w.writeUTF(getIMEI());
	}

	/** Connects afresh and logs on; the answer is 0x020102, or 3 / a generic 0 on failure. */
	public static void sendLogon(String account, String password, int type)
	{
		// Set before the connection is rebuilt. generic and message 3 clear it on failure.
		isLogoning = true;
		BytesWriter w = AllMessage.newMessage(AllMessage.LOGON);
		w.writeUTF(account);
		w.writeUTF(password);
		w.writeByte(type);
		writeClient(w);
		reconnectAndSend(w.toByteArray());
	}

	/** Connects afresh and registers a new account; answered like a logon. */
	public static void sendRegister(String password, String name, int gender, String invite)
	{
		isRegisting = true;
		// Registration also sets firstLoginAndOut, which nothing in this class clears.
		firstLoginAndOut = true;
		BytesWriter w = AllMessage.newMessage(AllMessage.REGISTER);
		w.writeUTF(password);
		w.writeUTF(name);
		w.writeByte(gender);
		w.writeUTF(invite);
		writeClient(w);
		reconnectAndSend(w.toByteArray());
	}

	/** Opens a new connection, then sends. */
	private static void reconnectAndSend(byte[] data)
	{
		// Stopping first makes startCommunication open a new connection, since it opens only when
		// none is held.
		stopCommunication();
		startCommunication();
		// Sent only after the connect thread has finished.
		AllMessage.send(data);
	}

	public static void sendLogout()
	{
		// Without a connection nothing is sent and no connection is opened.
		if (communication == null)
			return;
		BytesWriter w = AllMessage.newMessage(AllMessage.LOGOUT);
		w.writeInt(sysUser.getIntValue(0));
		AllMessage.send(w.toByteArray());
	}

	public static void LocationSend(String province, String city)
	{
		BytesWriter w = AllMessage.newMessage(AllMessage.LOCATION);
		w.writeUTF(province);
		w.writeUTF(city);
		AllMessage.send(w.toByteArray());
	}

	/** Back to the main menu (after a network error); logonAgain lets it log on by itself. */
	public static void back2FrameMenu(Activity from, boolean logonAgain)
	{
		// The connection and both waits are dropped first. CLEAR_TOP brings an existing main menu
		// forward and closes the screens above it, and logonAgain goes along as an extra.
		stopCommunication();
		ignoreWait();
		ignoreLongWait();
		Intent intent = new Intent(from, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("logonAgain", logonAgain);
		from.startActivity(intent);
	}

	// ---------------------------------------------------------------- server messages

	/**
	 * The common result (message 0). Consumes failures of logon/register and any failure with a
	 * text; a success is left to the caller.
	 */
	public static boolean generic(int requestId, int result, String text, int reasonType)
	{
		// A result of 0 is a success and is left untouched, so the caller handles it.
		if (result == 0)
			return false;
		ignoreWait();
		ignoreLongWait();
		// A failed logon or register clears both flags and drops the connection, so the next
		// attempt reconnects.
		if (requestId == AllMessage.LOGON || requestId == AllMessage.REGISTER)
		{
			isLogoning = false;
			isRegisting = false;
			stopCommunication();
		}
		// An empty text shows no dialog, but the failure is still consumed.
		if (text != null && text.length() > 0)
			SimpleDialogHelper.showBasicDialogTips(getActivity(), text);
		return true;
	}

	/**
	 * The fallback of every screen: the messages no screen takes fill the user and the shared
	 * state. Returns true when the message was handled.
	 */
	public static boolean execute(int msgId, BytesReader reader)
	{
		// A null reader is not handled, so the caller keeps the message.
		if (reader == null)
			return false;
		// Rewinds first, so a reader a screen has partly read is parsed from its start.
		reader.reset();
		ChargeMenu menu;
		try
		{
			switch (msgId)
			{
			case MSG_GENERIC:
				{
					// Layout: 3-byte request id, 4 skipped bytes, result byte, text, 2-byte
					// reason.
					int requestId = reader.readInt3();
					reader.skip(4);
					int result = reader.readByte();
					String text = reader.readUTF();
					int reason = reader.readShort();
					// Reason 31 answers a request-info call for an honour. The text goes to the
					// page's AchievementInfo, and its handler is woken with message 0.
					if (requestId == AllMessage.REQUEST_INFO && reason == 31 && PersonInfoActivity.gmView != null)
					{
						// an honour's progress, asked by AchievementInfo
						PersonInfoActivity.gmView.getAchievementInfo().setData(text);
						PersonInfoActivity.gmView.getAchievementInfo().mHandler.sendEmptyMessage(0);
					}
					else if (requestId == AllMessage.REQUEST_INFO && reason == 33 && result == 0)
					{
						// the relief and its wait in seconds: the hall starts a new wait and offers it on
						// its return, or shows 领取 when the wait is over
						SharedPreferencesUtil.getInstance().putInt("tTime", Integer.valueOf(text)).commit();
						// Text "120" stores 120 under tTime and sets hasGive; "0" or a negative
						// value is stored and sets hasResh. Non-numeric text throws, and the catch
						// below turns that into false.
						if (Integer.valueOf(text) > 0)
							Component.hasGive = true;
						else
							Component.hasResh = true;
					}
					else if (!generic(requestId, result, text, reason))
						ignoreWait();
					// Message 0 is reported as handled whichever branch ran. A success that
					// generic leaves alone has just closed the wait dialog.
					return true;
				}
			// Message 3 resets the logon flags, drops the connection and shows the server's text.
			case MSG_LOGON_FAIL:
				ignoreWait();
				isLogoning = false;
				isRegisting = false;
				stopCommunication();
				SimpleDialogHelper.showBasicDialogTips(getActivity(), reader.readUTF());
				return true;
			// These are consumed with nothing to do here, which stops them from being passed on.
			case MSG_LOGOUT_INFO:
			case MSG_AWARD_INFO:
			case MSG_IMAGE_LOADED:
				return true;
			case MSG_RESULT_INFO:
				{
					// Layout: 4 skipped bytes, type byte, an ignored byte, an ignored text, then
					// the int parameter.
					reader.skip(4);
					int type = reader.read();
					reader.read();
					reader.readUTF();
					int parameter = reader.readInt();
					if (type == 8)
						sysUser.setIntValue(58, parameter);
					ignoreWait();
					ignoreLongWait();
					return true;
				}
			case MSG_PERSON_INFO:
				readPersonInfo(reader);
				return true;
			case MSG_JINNANG:
				// An int followed by three texts; empty texts are stored as null.
				YHChargeFor5 = reader.readInt();
				for (int i = 0; i < jinNangDesc.length; i++)
					jinNangDesc[i] = emptyToNull(reader.readUTF());
				return true;
			case MSG_GIFT:
				giftWadou = reader.readInt();
				giftJingshi = reader.readInt();
				beanNumber = reader.readInt();
				// CanContinue is true only for a byte of exactly 1.
				CanContinue = reader.readByte() == 1;
				return true;
			case MSG_PLAYER_LEVEL:
				// An unsigned 2-byte count, then for each entry the game id, play type and level
				// text.
				for (int n = reader.readUnsignedShort(); n > 0; n--)
				{
					int gameId = reader.readInt();
					int playType = reader.readShort();
					playerLevels.put((gameId << 8) | playType, reader.readUTF());
				}
				return true;
			case MSG_PROP_LIST:
				{
					// A new list replaces the old one whole, so code holding the old list keeps a
					// consistent copy.
					List<GamePropInfo> list = new ArrayList<GamePropInfo>();
					for (int n = reader.readUnsignedShort(); n > 0; n--)
					{
						GamePropInfo p = new GamePropInfo();
						p.propFid = reader.readInt();
						p.propId = reader.readInt();
						p.propName = reader.readUTF();
						p.propPrice = reader.readInt();
						p.propCount = reader.readInt();
						p.propDate = reader.readUTF();
						p.propDesc = reader.readUTF();
						list.add(p);
					}
					GamePropInfoList = list;
					return true;
				}
			case MSG_IMAGE:
				RemoteImage.receiveImage(reader);
				return true;
			case MSG_CM_LOGON:
				// Reads a type byte, two texts stored as null when empty, a flag that is on only
				// for 1, and a 2-byte session.
				JDLogon = reader.readByte();
				JDLogonData = emptyToNull(reader.readUTF());
				jDLogonDecsString = emptyToNull(reader.readUTF());
				AllMessage.CMLogonFlag = reader.readByte() == 1;
				AllMessage.CMLogon_session = reader.readShort();
				return true;
			case MSG_MEMBER:
				// The member menu is read and its dialog opened at once on the current screen.
				MemberManager.setMemberIdentity(reader.readByte() == 1);
				MemberManager.setMemberPeriod(reader.readUnsignedShort());
				MemberManager.buyMemberMenu = readChargeMenu(reader, ",");
				new com.obreno.wawapak.member.ApplyMemberDialog(getActivity(), MemberManager.buyMemberMenu).showDialog();
				return true;
			case MSG_AWARD_PROPS:
				int fid = reader.readInt();
				PropInfo info = readPropInfo(reader);
				// The first-charge fid feeds FirstRechargeManager. Any other award reaches only
				// the hall; on other screens it is read and dropped.
				if (fid == FirstRechargeManager.FIRST_CHARGE_FID)
					FirstRechargeManager.getInstance().setPropInfo(info);
				else if (getActivity() instanceof HallActivity)
					((HallActivity) getActivity()).handleAwardMessage(info);
				return true;
			case MSG_LX_ORDER:
				int flag = reader.readByte();
				Party3Util.handle640112(flag, reader.readUTF());
				return true;
			case MSG_CHARGE_MENU:
				menu = readChargeMenu(reader, ",");
				ignoreWait();
				// The first-recharge menu id goes to FirstRechargeManager even when the menu is
				// empty. Other menus are charged only when they have items.
				if (menu.itemIDParent == FirstRechargeManager.GOODS_MENUID)
					FirstRechargeManager.getInstance().setChargeMenu(menu);
				else if (menu.count > 0)
					ChargeManager.handleCharge(getActivity(), menu);
				return true;
			// Read with "." as separator, so sp 5 and service 300 give spServiceID "5.300" instead
			// of "5,300".
			case MSG_FULL_CHARGE_MENU:
				// the direct-charge paths split spServiceID on "."
				menu = readChargeMenu(reader, ".");
				ignoreWait();
				// A non-empty menu is marked direct-full, kept as tempMenuForChargeFast, and
				// charged through the channel its first item's flag picks.
				if (menu.count > 0)
				{
					menu.isDrectFull = true;
					tempMenuForChargeFast = menu;
					Party3Util.directCharge(menu.flag[0], menu);
				}
				return true;
			case MSG_PO_CHARGE_MENU:
				// asked by the hall's give-bean (giveBeanStata 1)
				menu = readChargeMenu(reader, ",");
				ignoreWait();
				// An empty menu clears giveMenu, yet the hall is still asked to show its give
				// dialog.
				giveMenu = menu.count > 0 ? menu : null;
				if (getActivity() instanceof HallActivity)
					((HallActivity) getActivity()).showGiveDialog();
				return true;
			// The dialog parses the reader itself; the flag tells it whether the current screen is
			// the game table.
			case MSG_MY_GOODS:
				// the hall's, roulette's or table's goods box (the exchange center reads its own)
				GoodsDialog goods = new GoodsDialog(getActivity(), reader, getActivity() instanceof MainActivity);
				goods.setWindow();
				goods.show();
				return true;
			case MSG_GOODS_DETAIL:
				RouletteManager.getInstance().recvMessage(reader);
				return true;
			// Unknown ids return false, so the message stays with the caller.
			default:
				return false;
			}
		}
		catch (RuntimeException e)
		{
			// A truncated or malformed message is logged and reported as unhandled. Fields set
			// before the failure keep their new values.
			LogWawa.e("message " + msgId + ": " + e);
			return false;
		}
	}

	private static String emptyToNull(String s)
	{
		// Empty and null both become null.
		return s == null || s.length() == 0 ? null : s;
	}

	/** Person info (0x01011D, layout of PersonInfoActivity.handleInfo); own data goes into sysUser. */
	private static void readPersonInfo(BytesReader r)
	{
		int userId = r.readInt();
		// Info about another user is ignored after its id is read.
		if (userId != sysUser.getIntValue(0))
			return;
		// The nickname, trimmed, goes to slot 1, and the four texts after it are skipped.
		sysUser.setObjectValue(1, r.readUTF().trim());
		r.readUTF();
		r.readUTF();
		r.readUTF();
		r.readUTF();
		// Bytes go to slots 33 and 30, the sex slot that saveSystemSetting also stores. Then four
		// ints go to 46, 45, 49 and 58, and an unsigned short goes to 32.
		sysUser.setIntValue(33, r.readByte());
		sysUser.setIntValue(30, r.readByte());
		sysUser.setIntValue(46, r.readInt());
		sysUser.setIntValue(45, r.readInt());
		sysUser.setIntValue(49, r.readInt());
		sysUser.setIntValue(58, r.readInt());
		sysUser.setIntValue(32, r.readUnsignedShort());
		// Every skip and discarded read must match the message layout exactly, or slots 67, 68, 31
		// and 73 get misaligned data.
		r.skip(12);
		for (int i = 0; i < 6; i++)
			r.readUTF();
		for (int n = r.readUnsignedShort(); n > 0; n--)
		{
			// Each list entry is 12 fixed bytes (4+2+4+2), one text and 12 more bytes, all
			// skipped.
			r.skip(4 + 2 + 4 + 2);
			r.readUTF();
			r.skip(12);
		}
		r.readByte();
		r.readInt();
		r.readUTF();
		r.readInt();
		// Slots 67 and 68 take texts; slots 31 and 73 take ints read near the end.
		sysUser.setObjectValue(67, r.readUTF());
		r.readInt();
		sysUser.setObjectValue(68, r.readUTF());
		r.readUTF();
		r.readUTF();
		r.skip(2);
		r.readUTF();
		r.readUTF();
		r.readUTF();
		r.readInt();
		r.readUTF();
		r.readInt();
		r.readShort();
		sysUser.setIntValue(31, r.readInt());
		r.skip(3);
		r.readUTF();
		sysUser.setIntValue(73, r.readInt());
	}

	// ---------------------------------------------------------------- charge helpers

	/** SMS charge of the selected item. */
	public static void sendSms(ChargeMenu menu)
	{
		// Charges the item at currSelect. A loopTimes of 0 still sends once, because Math.max
		// raises it to 1.
		int i = menu.currSelect;
		ChargeTask task = new ChargeTask(getActivity());
		task.fullTip = menu.tips[i];
		task.initSmsInfo(menu.sendTo[i], menu.command[i], Math.max(1, menu.loopTimes[i]));
	}

	/** Remembers a charge sent to the server so the same item is not charged twice meanwhile. */
	public static void addChargeItem(ChargeMenu menu)
	{
		synchronized (chargeItems)
		{
			// Keyed by item id, and charging the same item again refreshes its time. Entries are
			// never removed; they just stop counting after CHARGE_PENDING_MS.
			chargeItems.put(menu.itemID[menu.currSelect], System.currentTimeMillis());
		}
	}

	/** True when no charge of the same item is pending. */
	public static boolean handleChargeItem(ChargeMenu menu)
	{
		synchronized (chargeItems)
		{
			Long sent = chargeItems.get(menu.itemID[menu.currSelect]);
			// If a charge was sent at t, a check at t+60000 still counts as pending, while at
			// t+60001 the item may be charged again.
			return sent == null || System.currentTimeMillis() - sent > CHARGE_PENDING_MS;
		}
	}

	public static void showFullDialog(ChargeMenu menu)
	{
		// description3 is null when the server sent it empty, and then the item's tips are shown.
		String tips = menu.description3[menu.currSelect] != null ? menu.description3[menu.currSelect]
				: menu.tips[menu.currSelect];
		SimpleDialogHelper.showTypeFullDialog(getActivity(), tips, menu);
	}

	public static void showFailGetkeyDialog(Activity a, String text)
	{
		ignoreWait();
		SimpleDialogHelper.showBasicDialogTips(a, text);
	}

	private static PropInfo readPropInfo(BytesReader r)
	{
		// Layout: a game cash text, an unsigned 2-byte count, then for each item the fid, magic
		// id, name and count.
		PropInfo info = new PropInfo();
		info.gameCash = r.readUTF();
		info.items = new ArrayList<PropInfo.PropItem>();
		for (int n = r.readUnsignedShort(); n > 0; n--)
		{
			PropInfo.PropItem item = new PropInfo.PropItem();
			item.fid = r.readInt();
			item.magicId = r.readInt();
			item.magicName = r.readUTF();
			item.magicCount = r.readInt();
			info.items.add(item);
		}
		return info;
	}

	/** A charge menu in the layout of ChargeCenterActivity.inflateChargeMenu. */
	private static ChargeMenu readChargeMenu(BytesReader in, String spSeparator)
	{
		// Layout: parent id, an unsigned 2-byte count, one block per item, then three trailing
		// passes over all items (confirm bytes; sms type and order; menu type and magic id). The
		// item loop must therefore finish before the passes.
		int parent = in.readInt();
		ChargeMenu m = new ChargeMenu(parent, in.readUnsignedShort());
		for (int i = 0; i < m.count; i++)
		{
			m.itemID[i] = in.readInt();
			m.name[i] = in.readUTF();
			m.icon[i] = in.readBytes();
			m.hot[i] = in.readByte();
			m.cashType[i] = in.readByte();
			m.chargeType[i] = in.readByte();
			m.toUser[i] = in.readByte();
			m.chargeCmd[i] = in.readUTF();
			m.menuData[i] = in.readUTF();
			m.menuFlag[i] = in.readInt();
			m.money[i] = in.readInt();
			// moneyFen gets the same value as money; no conversion happens here.
			m.moneyFen[i] = m.money[i];
			m.sp[i] = in.readInt();
			m.spServiceId[i] = in.readInt();
			m.cash[i] = in.readInt();
			m.donateCash[i] = in.readInt();
			m.menuKey[i] = in.readUTF();
			m.description1[i] = in.readUTF();
			m.description2[i] = in.readUTF();
			m.description3[i] = emptyToNull(in.readUTF());
			// type and flag mirror cashType and chargeType, and flag[0] picks the channel for
			// full-charge menus.
			m.type[i] = m.cashType[i];
			m.flag[i] = m.chargeType[i];
			String cmd = m.chargeCmd[i];
			int comma = cmd.indexOf(',');
			// Type 4 keeps the whole command as sendTo. Otherwise the command is split at the
			// first comma when that comma is past position 0 and either the type is 11 or no
			// second comma follows. So "10086,ABC" gives sendTo "10086" and command "ABC", while
			// "a,b,c" stays whole in command unless the type is 11, which gives "a" and "b,c".
			if (m.chargeType[i] == 4)
				m.sendTo[i] = cmd;
			else if (comma > 0 && (m.chargeType[i] == 11 || cmd.indexOf(',', comma + 1) < 0))
			{
				// as ChargeCenterActivity: "a,b,c" stays whole (MM's appId,appKey,payCode) but for type 11
				m.sendTo[i] = cmd.substring(0, comma);
				m.command[i] = cmd.substring(comma + 1);
			}
			else
				m.command[i] = cmd;
			// A command starting with "http" is also kept as the item's wapURL, whichever branch
			// stored it above.
			if (cmd.startsWith("http"))
				m.wapURL[i] = cmd;
			// Each item starts with one send, and sendSms raises 0 to 1 as well.
			m.loopTimes[i] = 1;
			// With "," as separator, sp 5 and service 300 give "5,300".
			m.spServiceID[i] = m.sp[i] + spSeparator + m.spServiceId[i];
			// tips and desc mirror description1 and description2, and showFullDialog falls back to
			// these tips.
			m.tips[i] = m.description1[i];
			m.desc[i] = m.description2[i];
		}
		for (int i = 0; i < m.count; i++)
			m.centerConfirm[i] = in.readByte();
		for (int i = 0; i < m.count; i++)
		{
			m.smsType[i] = in.readShort();
			m.smsOrder[i] = in.readUTF();
		}
		for (int i = 0; i < m.count; i++)
		{
			m.menuType[i] = in.readByte();
			m.magicID[i] = in.readInt();
		}
		return m;
	}
}
