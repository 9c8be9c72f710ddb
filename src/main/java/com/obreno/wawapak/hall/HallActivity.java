/*
 * Runs the game lobby screen: it builds two play-type pages of room cards, a slide-in menu and a
 * top bar for the user's name, portrait and amounts, and reacts to server replies in execute(),
 * the override through which incoming messages are dispatched. onCreate has to run its steps in
 * order. showGameMenuView fills the static allItems list that requestSignUp and the rule dialog
 * index into. initGlobalDatas publishes mHandler and puts null placeholders in both page slots
 * before initLayouts builds the cards. initRoomDate comes last because it posts cached room data
 * to that handler. Room data arrives one message per play type; handleAllGameDatas parses it into
 * allDatas (at most four rooms per page) and allRecvRoomDatas (untrimmed copies), then rebuilds
 * that page. Much state is shared through WaWaSystem statics such as sysUser, allRoomDatas and
 * gameRoomInfo, which autoChooseRoom and startGameMatch read before launching MainActivity.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.AnimationActivity;
import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.imageFactory.PP;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.BDLocation.BDLocationHelp;
import com.obreno.wawapak.BDLocation.LocationSDK3Util;
import com.obreno.wawapak.StateManager;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.GiveDialog;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.activity.RouletteManager;
import com.obreno.wawapak.activity.SelectChestDialog;
import com.obreno.wawapak.activity.UMengManager;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.dialog.DialogHelper;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.dialog.GamePlayMessageDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.TimeManager;
import com.obreno.wawapak.game.lord.logic.RoomManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.item.PropInfo;
import com.obreno.wawapak.item.SfmViewFlipper;
import com.obreno.wawapak.louderspeak.LouderSpeakerLayout;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.AiDianInterface;
import com.obreno.wawapak.party3.CMInterface;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.DataEyeInterface;
import com.obreno.wawapak.party3.HuaWeiPayInterface;
import com.obreno.wawapak.party3.JiaYouInterface;
import com.obreno.wawapak.party3.KuYu_new_Interface;
import com.obreno.wawapak.party3.MoPinInterface;
import com.obreno.wawapak.party3.OppoInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.party3.WoGameInterface;
import com.obreno.wawapak.party3.YayaInterface;
import com.obreno.wawapak.party3.ZhiDianInterface;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.HKAuth;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sdk.util.SdkUtil;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;
import com.obreno.wawapak.util.PlayerLevelUtil;
import com.obreno.wawapak.util.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大厅
 */
public class HallActivity extends GameActivity implements Component.DataChange, RouletteManager.OnMessageListener {

	public static final String TAG = "HallActivity";

	/**
	 * Page indexes double as flipper child indexes, allDatas slots and the value saved under
	 * LASTPLAYGAME; slot 0 holds play type 2 rooms and slot 1 play type 4 rooms, as
	 * getNodeListByType maps them.
	 */
	public static final int PAGE_HAPPY_LORD_INDEX = 0;
	public static final int PAGE_LAIZI_LORD_INDEX = 1;

	private Resources res;

	/**
	 * Set to the newest instance in onCreate; fristChargeAnim passes it to the image cache when
	 * loading frames.
	 */
	public static Activity hallActivity;
	public static String lastTimeString;// 上次在线时间
	public static int noticemMsgCount = 0;
	/**
	 * Static list of menu nodes built by showGameMenuView, one per game and play type. onCreate
	 * clears it first so a recreated hall does not append a second copy; requestSignUp(0) and
	 * showRuleDialog index into it, and the title click listener does nothing while it holds a
	 * single node.
	 */
	private static ArrayList<Node> allItems = new ArrayList<Node>();
	public static Node currentNode;
	/**
	 * Preference key for the last chosen page; an absent value (-1) keeps the play-type choice
	 * screen up at start and makes Back open the exit dialog directly.
	 */
	public static String LASTPLAYGAME = "lastPlayGame";
	/**
	 * Both date keys are suffixed with the user id from sysUser.getIntValue(0), so each account on
	 * the device keeps its own dates.
	 */
	public static String JIN_NANG_LAST_TIME = "lastJinNangTime";
	public static String JIN_NANG_SEND_MSG = "jinNangSendMsg";
	/**
	 * Set to 1 just before each give-bean charge request sent from initGiveBean or its click
	 * listener.
	 */
	public static int giveBeanStata = 0;// 0 自动领取第一条 1点击领取第一条

	private TextView levelTextView_happy;
	private TextView levelTextView_laizi;
	private LouderSpeakerLayout louderSpeakerLayout;// 跑马灯

	public SfmViewFlipper flipper;// 翻页ViewFlipper控件

	private ImageView[] titleImageViews;
	private ImageView getBeanImageView;// 领取救济金
	private TextView getbeanTips;// 领取救济金提示小黄条

	private TextView newerTips;

	private TextView[] titleTextViews;

	private int indexCash = -1;

	/**
	 * Found by buildMenu on the first showMenu call and null until then, which checkMenu,
	 * menuIsShow, onResume and onDestroy all guard against.
	 */
	private View menu;
	/**
	 * True for the 500 ms between starting the close animation and hiding the menu; the menu
	 * button and the shadow ignore taps meanwhile, so a close cannot be restarted halfway.
	 */
	private boolean menuGone;
	private int currentMenuShowIndex = 0;

	/**
	 * Index of the page in view, 0 or 1; used to pick rooms from allRecvRoomDatas and
	 * WaWaSystem.allRoomDatas, so it must stay in step with the flipper's shown child.
	 */
	private int showInCenter = 0;// 默认显示的页面

	/**
	 * handleAllGameDatas trims each page list in allDatas to this many rooms, matching the four
	 * fixed room slots that initRooms fills per page.
	 */
	private int minRoomsNumber = 4;

	private Drawable[] roomButtonImages = {null, null};
	private Drawable[] getBeanDrawable;
	private Drawable[] iconsNomal;
	private Drawable[] iconsDark;
	private Drawable jinNangLight;
	private Drawable jinNangDark;
	Drawable[] ds1;

	private Drawable fastStartBg;
	private AnimationDrawable ad;
	private boolean isDialogShowing = false;
	/**
	 * One flag per page, set once server room data for that page has been parsed. While false,
	 * resetRoomData keeps the card's progress bar visible and the empty-room hint texts hidden,
	 * and initRoomDate loads the cached copy for that page.
	 */
	private boolean dataReceived[] = new boolean[2];
	private String giftStr;
	/**
	 * Starts from the launching intent's extra and turns true when the award-info message arrives;
	 * the sign-in menu entry does nothing until then.
	 */
	private boolean awardInfoGot = false;

	/**
	 * Decides how a notice-list reply is used: true opens NoticeActivity, false only refreshes the
	 * unread badge.
	 */
	private boolean isClickedNoticeButton = false;
	private int noticeMsgNum = 0;
	private boolean debug = false;
	private final int TYPEWADOU = 5;
	private final int TYPEWABI = 2;
	private boolean isAloneGame; // 默认不支持单机

	public final int KEY_House_ZoneID_Int = 3;

	private int changeUserBeanCount;
	private Animation enterFromLeft;
	private Animation enterFromRight;
	private Animation enterfromBottom;
	private Animation enterfromTop;
	private Animation leaveToBottom;
	private Animation leaveToLeft;
	private Animation leaveToRight;
	private Animation leaveToTop;
	private Drawable first_charge[];
	private AnimationDrawable first_charge_ad;
	private String gameName;
	private int gender;
	GiveDialog gv;
	ArrayList<HashMap<String, Object>> info;
	private AnimationDrawable memberHeadAnimationDrawable;
	private AnimationDrawable memberIconAnimationDrawable;
	private boolean[] needFlash;
	private Drawable newDrawable;
	/**
	 * Set while a resumed game is being re-entered, so startGameMatch skips both the entry-limit
	 * and the upper-limit checks; cleared once MainActivity is launched.
	 */
	private boolean onResumeGame = false;
	private ImageTools.BasePicture roomLine;
	private ImageTools.BasePicture ruleBgPicture;
	private String[] strCashs;
	public boolean updateFlag;

	/**
	 * Two slots, filled with nulls by initGlobalDatas so that set(0) and set(1) work later; each
	 * holds one page's room list, trimmed to minRoomsNumber, and the whole list is also published
	 * as WaWaSystem.allRoomDatas.
	 */
	private List<List<Node>> allDatas = new ArrayList<List<Node>>(2);
	/**
	 * Untrimmed copies of each page's room list, taken before trimming; room-card clicks read
	 * their room from here.
	 */
	private List<List<Node>> allRecvRoomDatas = new ArrayList<List<Node>>(2);
	/**
	 * Rule text cached under (gameID << 8) | playType, so each game and play type is requested
	 * from the server only once while the activity lives.
	 */
	private Map<Integer, String> allRules = new HashMap<Integer, String>();
	/**
	 * True while the play-type choice screen is showing instead of the flipper; fast start and the
	 * rule dialog then fall back to page 0 and play type 2.
	 */
	private boolean isFirstPage = true;
	public int matchCount = 2;

	/**
	 * Defaults that initConfig replaces from string resources; INTER_TYPE keeps its rows and
	 * initConfig refills them in place.
	 */
	private int[] GAME_ID = { 1001 };
	// 配合大厅的那个选项卡，名称在onCreate中设置
	private String[][] INTER_NAME = { { "0", "1" }, {} };
	private int[][] INTER_TYPE = { { 2, 4 } };

	/**
	 * Set in onPause; every later onResume re-requests the room data of any page whose list is
	 * still null.
	 */
	private boolean secondLoading = false;
	/**
	 * Cache file names by page: slot 0 is written for play type 2 data and slot 1 for play type 4
	 * data, and initRoomDate reads them back by the same index.
	 */
	private String[] roomDataSaveFile = {"laizi.txt", "happy.txt"};
	/**
	 * Two rows filled from the award-info message, row 0 with one int per day and row 1 with one
	 * unsigned short per day; it starts empty, so readers need that message first.
	 */
	private int[][] dayAwrads = new int[][] {};
	Map<Integer, View> laiziItemViews = new HashMap<Integer, View>();
	Map<Integer, View> happyItemViews = new HashMap<Integer, View>();
	public int buttonsLenght = 0;
	/**
	 * Time in ms of the last accepted portrait click; clicks within 1500 ms of it are dropped.
	 */
	private double lastClickTime = 0;
	private boolean ishasBean = false;
	/**
	 * Reader of the message that arrives ahead of a resume; it is attached to the resumed Node as
	 * resumeData.
	 */
	private BytesReader reResumeReader = null;
	/**
	 * Incremented each time the menu opens; the five-second auto-close task compares its captured
	 * value against it.
	 */
	private int menuClickTimes = 0;
	/**
	 * Retry counter for a resume that arrives before room data; reset to 0 by each resume message.
	 */
	int resetTime = 0;
	/**
	 * Guards for showNewPlayerGift: TipsNotShow lets the tip dialog appear once, isTipsDialogShow
	 * suppresses the gift overlay after that dialog was shown, and noShow stops either path from
	 * running a second time.
	 */
	private boolean noShow = true;
	private boolean TipsNotShow = true;
	private boolean isTipsDialogShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogWawa.i("======onCreate!" + this.toString());
		super.onCreate(savedInstanceState);
		SharedPreferencesUtil.getInstance().reset();
		hallActivity = this;
		res = getResources();
		INTER_NAME[0][0] = WaWaSystem.getString(R.string.hallactivity_room_typehapply);
		INTER_NAME[0][1] = WaWaSystem.getString(R.string.hallactivity_room_typelaizi);
		// All setup below needs a logged-in user; with sysUser null no content view is set at all.
		if (WaWaSystem.sysUser != null) {
			LogWawa.i("wrsc==>getbean" + StateManager.getbean);
			WaWaSystem.sysUser.registerDataChage(this);
			if (!WaWaSystem.showFirstTimeLoginInfo) {
			}
			// Location lookup starts only while no location string is known, and any exception
			// from the location helper is printed and ignored so the hall still opens.
			if (WaWaSystem.systemLocation.equals("")) {
				try {
					searchLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			awardInfoGot = getIntent().getBooleanExtra("awardInfoGot", false);
			// From here the order matters: allItems is cleared before initViewDatas refills it,
			// initGlobalDatas must precede initLayouts so room views find both page slots,
			// requestSignUp reads allItems.get(0), and initRoomDate posts to the handler
			// initGlobalDatas published.
			allItems.clear();
			reResumeReader = null;
			sendRequestMsgList();
			initGlobalDatas();
			initViewDatas();
			initLayouts(this);
			requestSignUp(0);
			isClickedNoticeButton = false;
			initRoomDate();

			// Each optional third-party SDK below is fetched through Party3Util by a fixed helper
			// number and used only when the build enables it and the lookup returns non-null.
			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_KUYUNEW, WaWaSystem.getActivity())) {
				KuYu_new_Interface kuYuInterface = (KuYu_new_Interface) Party3Util.getMMIAPHelp(53);
				if (kuYuInterface != null) {
					LogWawa.i("");
					kuYuInterface.init(this);
				}
			}
			SdkUtil.Tongji(WaWaSystem.getActivity());
			LogWawa.i("");
			if (WaWaSystem.getActivity().getResources().getString(R.string.platform_for_jiayou)
					.equals(Party3Util.NAME_JIAYOU)) {
				JiaYouInterface jiaYouInterface = (JiaYouInterface) Party3Util.getMMIAPHelp(22);
				if (jiaYouInterface != null) {
					jiaYouInterface.initSDK(this, "" + WaWaSystem.sysUser.getIntValue(0));
				}
			}
			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_DATAEYE, WaWaSystem.getActivity())) {
				DataEyeInterface dataEye = (DataEyeInterface) Party3Util.getMMIAPHelp(55);
				if (dataEye != null) {
					LogWawa.i("dataeye:把账号设置到数据之眼里面去：");
					dataEye.login();
				}
			}
			// A pending update, status 1 with a known version, shows the update dialog right away,
			// passing false as its last argument.
			if (WaWaSystem.versionStatus == 1 && WaWaSystem.updateVersion != null) {
				WaWaSystem.showVersionUpdateDialog(WaWaSystem.downDesc, WaWaSystem.updateVersion, false);
			}
			// Both branches clear the wait indicator; the second then shows a new one unless the
			// build logs in through one particular platform, and execute() clears it when the next
			// message arrives.
			if (WaWaSystem.showFirstTimeLoginInfo) {
				WaWaSystem.ignoreWait();
			} else {
				WaWaSystem.ignoreWait();
				if (!CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
					WaWaSystem.showWait(mContext, null, null, true);
				}
			}
			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
				ChangBaInterface changBaInterface = (ChangBaInterface) Party3Util.getMMIAPHelp(60);
				if (changBaInterface != null) {
					changBaInterface.initCBData(this);
				}
			}
			if (getString(R.string.cmsdk).equals("true")) {
				CMInterface cmInterface = (CMInterface) Party3Util.getMMIAPHelp(28);
				if (cmInterface != null) {
					cmInterface.initApp(this, String.valueOf(WaWaSystem.sysUser.getIntValue(0)));
				}
			}
			// On a first login the award dialog is marked to show and the newcomer gift flow runs
			// with the gift amounts held by WaWaSystem.
			if (WaWaSystem.showFirstTimeLoginInfo) {
				AwardDialog.DialogManager.getInstance().setShowAwardDialog(true);
				showNewPlayerGift(WaWaSystem.giftWadou, WaWaSystem.giftJingshi);
			}
			// These requests go out only after handlers and views exist, so their replies can
			// update the hall as soon as they arrive.
			AllMessage.sendRequestInfo(-1, 38, 1001, 0);
			AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0), 60, WaWaSystem.GameIds[0], 0);
			FirstRechargeManager.initFirstRechargeManager();
		}
	}

	/**
	 * Publishes this activity and its handler globally and puts a null placeholder into both page
	 * slots; without them the later allDatas.set(0/1, ...) and allRecvRoomDatas.set calls would
	 * throw IndexOutOfBoundsException.
	 */
	private void initGlobalDatas() {
		WaWaSystem.setActivity(this);
		WaWaSystem.mainhandler = mHandler;
		for (int i = 0; i < 2; i++) {
			allDatas.add(null);
			allRecvRoomDatas.add(null);
		}
	}

	private void initViewDatas() {
		isDialogShowing = false;
		showGameMenuView();
	}

	/**
	 * The content view must be set before any lookup below; both pages of room slots are built
	 * last, after the images and animations they use are loaded.
	 */
	private void initLayouts(Activity context) {
		setContentView(R.layout.hall);
		flipper = (SfmViewFlipper) mContext.findViewById(R.id.flipper_hall_rooms_111);
		initStaticBitmaps(this);
		initTitleButtons(this);
		initAnimation(this);
		initSystemButtons();
		initUserInfo();
		initBackground();
		initRooms(0);
		initRooms(1);
	}

	private void initStaticBitmaps(Activity context) {
		roomButtonImages[0] = mImageChache.getDrawable(mContext, R.drawable.hall_btn_charge, null);
		roomButtonImages[1] = mImageChache.getDrawable(mContext, R.drawable.hall_btn_community, null);
		getBeanDrawable = mImageChache.getDrawables(mContext, R.drawable.hall_getbean, 1, 2, 1, true);
		iconsNomal = mImageChache.getDrawables(this, R.drawable.choice_icon, 1, 2, 1, true);
		iconsDark = mImageChache.getDrawables(this, R.drawable.choice_icon, 1, 2, 1, true);
		// Only the iconsDark drawables get the 0.7 dimming filter; lightHappyIcon and
		// lightLaiziIcon swap between the two arrays to mark which page is active.
		iconsDark[0].setColorFilter(getDarkColorFilter());
		iconsDark[1].setColorFilter(getDarkColorFilter());
		fastStartBg = mImageChache.getDrawable(this, R.drawable.btn_fast_start_01);
		newDrawable = ImageFactory.getInstance().getPicture(this, PP.NEWS_ICON).getDrawable();
	}

	/**
	 * Loads the enter and leave animations once; flipPage reuses the left and right pairs for
	 * every page turn.
	 */
	private void initAnimation(Activity context) {
		enterFromLeft = AnimationUtils.loadAnimation(context, R.anim.push_enter_from_left);
		leaveToLeft = AnimationUtils.loadAnimation(context, R.anim.push_leave_to_left);
		enterFromRight = AnimationUtils.loadAnimation(context, R.anim.push_enter_from_right);
		leaveToRight = AnimationUtils.loadAnimation(context, R.anim.push_leave_to_right);
		enterfromBottom = AnimationUtils.loadAnimation(context, R.anim.push_up1);
		leaveToTop = AnimationUtils.loadAnimation(context, R.anim.push_up);
		enterfromTop = AnimationUtils.loadAnimation(context, R.anim.push_down1);
		leaveToBottom = AnimationUtils.loadAnimation(context, R.anim.push_down);
	}

	/**
	 * 生成房间的入场限制文字
	 */
	private void initNodesResource(Node node) {
		int limination = node.getLimination();
		int max = node.getFortuneMax();
		LogWawa.i("max=" + max);
		String limiString;
		// Amounts of 10000 or more are written as whole units of the hallactivity_tip_w text plus
		// one digit of the k text: 12500 gives 12500 / 10000 = 1, then 2500 > 0 adds 12500 / 1000
		// % 10 = 2, so 1w2k; lower digits are dropped.
		if (limination >= 10000) {
			limiString = limination / 10000 + WaWaSystem.getString(R.string.hallactivity_tip_w);
			if (limination % 10000 > 0) {
				limiString = limiString + limination / 1000 % 10 + WaWaSystem.getString(R.string.hallactivity_tip_k);
			}
		} else if (limination >= 1000) {
			limiString = limination / 1000 + WaWaSystem.getString(R.string.hallactivity_tip_k);
			if (limination % 1000 > 0) {
				limiString = limiString + limination / 100 % 10 + WaWaSystem.getString(R.string.hallactivity_tip_b);
			}
		} else {
			limiString = "" + limination;
		}
		String maxString;
		// The upper limit goes through the same formatting rules as the entry limit.
		if (max >= 10000) {
			maxString = max / 10000 + WaWaSystem.getString(R.string.hallactivity_tip_w);
			if (max % 10000 > 0) {
				maxString = maxString + max / 1000 % 10 + WaWaSystem.getString(R.string.hallactivity_tip_k);
			}
		} else if (max >= 1000) {
			maxString = max / 1000 + WaWaSystem.getString(R.string.hallactivity_tip_k);
			if (max % 1000 > 0) {
				maxString = maxString + max / 100 % 10 + WaWaSystem.getString(R.string.hallactivity_tip_b);
			}
		} else {
			maxString = "" + max;
		}
		// The currency ending follows the win type: 5 selects the wadou ending and every other
		// value the wabi ending.
		String strLimination = WaWaSystem.getString(R.string.hallactivity_tip_allow) + limiString + "-" + maxString
				+ res.getString(node.getZoneWinType() == 5 ? R.string.hall_liminaiton_end_wadou
						: R.string.hall_limination_end_wabi);
		// A zero entry limit replaces the range with the no-limit text; a zero upper limit,
		// checked afterwards, overrides that with the at-least wording, so limit 0 with max 0 ends
		// as the at-least text for 0.
		if (node.getLimination() == 0) {
			strLimination = getString(R.string.hall_limination_none);
		}
		if (max == 0) {
			strLimination = WaWaSystem.getString(R.string.hallactivity_tip_allow) + limiString
					+ res.getString(node.getZoneWinType() == 5 ? R.string.hall_liminaiton_end_wadou
							: R.string.hall_limination_end_wabi)
					+ WaWaSystem.getString(R.string.hallactivity_tip_least);
		}
		node.setLiminationText(strLimination);
	}

	/**
	 * Multiplies red, green and blue by 0.7 and keeps alpha, so a channel of 200 becomes 140.
	 */
	private ColorFilter getDarkColorFilter() {
		ColorMatrix cm1 = new ColorMatrix();
		cm1.setScale(0.7f, 0.7f, 0.7f, 1);
		return new ColorMatrixColorFilter(cm1);
	}

	/**
	 * Doubles each color channel with results clamped to 255, so 100 becomes 200 and 200 becomes
	 * 255.
	 */
	private ColorFilter getNormalColorFilter() {
		ColorMatrix cm1 = new ColorMatrix();
		cm1.setScale(2, 2, 2, 1);
		return new ColorMatrixColorFilter(cm1);
	}

	private void initTitleButtons(Activity context) {
		View[] btnTitles = new View[2];
		btnTitles[1] = findViewById(R.id.btn_hall_title_laizi);
		btnTitles[0] = findViewById(R.id.btn_hall_title_happy);
		titleTextViews = new TextView[2];
		titleTextViews[1] = (TextView) findViewById(R.id.hall_txt_laizi);
		titleTextViews[0] = (TextView) findViewById(R.id.hall_txt_happy);
		titleImageViews = new ImageView[2];
		titleImageViews[1] = (ImageView) findViewById(R.id.btn_choice_laizi);
		titleImageViews[0] = (ImageView) findViewById(R.id.btn_choice_happy);
		Drawable[] arrows = mImageChache.getDrawables(this, R.drawable.choice_arrow, 1, 2, 1, true);
		titleTextViews[1].setBackgroundDrawable(arrows[1]);
		titleTextViews[0].setBackgroundDrawable(arrows[0]);

		// 恢复上次选择的玩法
		if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) == PAGE_HAPPY_LORD_INDEX) {
			titleTextViews[1].setVisibility(View.INVISIBLE);
			findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
			flipper.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
			showInCenter = PAGE_HAPPY_LORD_INDEX;
			isFirstPage = false;
			lightHappyIcon();
			showJinNang();
			controlBtnsShow(true);
		} else if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) == PAGE_LAIZI_LORD_INDEX) {
			titleTextViews[0].setVisibility(View.INVISIBLE);
			findViewById(R.id.first_playtype_choice).setVisibility(View.INVISIBLE);
			flipper.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
			showInCenter = PAGE_LAIZI_LORD_INDEX;
			flipper.setCurrentChildIndex(1);
			isFirstPage = false;
			lightLaiziIcon();
			showJinNang();
			controlBtnsShow(true);
		} else {
			findViewById(R.id.first_playtype_choice).setVisibility(View.VISIBLE);
			flipper.setVisibility(View.INVISIBLE);
			findViewById(R.id.layout_hall_title_icons).setVisibility(View.INVISIBLE);
			showInCenter = PAGE_HAPPY_LORD_INDEX;
			isFirstPage = true;
			lightHappyIcon();
			showJinNang();
			controlBtnsShow(false);
		}

		ListenerUtil.OnClickListener listener = new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// A single configured item leaves nothing to switch to.
				if (allItems.size() == 1) return;
				// The tag is the page index set in the loop below; clicks on the page already in
				// view do nothing.
				int index = (Integer) v.getTag();
				LogWawa.i(index + "");
				if (index != showInCenter) {
					if (index == 0) {
						titleTextViews[0].setVisibility(View.VISIBLE);
						titleTextViews[1].setVisibility(View.INVISIBLE);
						lightHappyIcon();
					} else {
						titleTextViews[0].setVisibility(View.INVISIBLE);
						titleTextViews[1].setVisibility(View.VISIBLE);
						lightLaiziIcon();
					}

					pageChange(index);
				}
			}

		};
		// Tags follow the btnTitles order, which puts the happy title at 0 and the laizi title at
		// 1 by view id.
		for (int i = 0; i < 2; i++) {
			btnTitles[i].setTag(i);
			btnTitles[i].setOnClickListener(listener);
		}
	}

	private void lightLaiziIcon() {
		titleImageViews[1].setBackgroundDrawable(iconsNomal[1]);
		titleImageViews[0].setBackgroundDrawable(iconsDark[0]);
	}

	private void lightHappyIcon() {
		titleImageViews[1].setBackgroundDrawable(iconsDark[1]);
		titleImageViews[0].setBackgroundDrawable(iconsNomal[0]);
	}

	/**
	 * Flips, records the new page and plays the page sound after 200 ms; with only two pages,
	 * index 1 always flips forward and index 0 backward.
	 */
	private void pageChange(int indexOffset) {
		flipPage(indexOffset);
		showInCenter = indexOffset;
		Log.i(TAG, "------currentTab=" + showInCenter);
		SoundManager.playDelay(SoundManager.Sound_page_changed, 200);
	}

	/**
	 * Direction 1 slides the next child in from the right; any other value slides the previous
	 * child in from the left. With two children both calls land on the other page.
	 */
	private void flipPage(int direction) {
		if (direction == 1) {
			flipper.setInAnimation(enterFromRight);
			flipper.setOutAnimation(leaveToLeft);
			flipper.showNext();
			Log.i(TAG, "FORWARD LEFT<<<<<<<---------");
		} else {
			flipper.setInAnimation(enterFromLeft);
			flipper.setOutAnimation(leaveToRight);
			flipper.showPrevious();
			Log.i(TAG, "FORWARD RIGHT---------->>>>>>>>");
		}
		showInCenter = direction;
	}

	/**
	 * Requests room data for every allItems node using that node's game id and play type.
	 */
	private void requestAllGameDatas() {
		for (int i = 0; i < allItems.size(); i++) {
			Node node = allItems.get(i);
			requestGameDatas(node.getGameID(), node.getPlayType());
		}
	}

	/**
	 * Builds a fixed-layout request: an empty prefix, a short 1, the game id, the play type, a
	 * short 0 and a byte 0, in that order.
	 */
	private void requestGameDatas(int gameId, int playType) {
		BytesWriter writer = new BytesWriter(30);
		writer.write(new byte[] {});
		writer.writeShort(1);
		writer.writeInt(gameId);
		writer.writeShort(playType);
		writer.writeShort(0);
		writer.writeByte(0);
		AllMessage.send(writer.toByteArray());
	}

	/**
	 * Scale against a 480-pixel screen height, e.g. 720 gives 1.5.
	 */
	public float getScale() {
		return getScreenHeight() / 480f;
	}

	/**
	 * Scale against an 854-pixel screen width, e.g. 1280 gives about 1.5.
	 */
	public float getWidthScale() {
		return WaWaSystem.screenWidth / 854f;
	}

	private int getScreenHeight() {
		return WaWaSystem.screenHeight;
	}

	/**
	 * Each page has four fixed slot views in the layout; slot p is filled from entry p of that
	 * page's list, so at most the first four rooms of a page appear.
	 */
	private void initRooms(final int index) {
		if (index == 0) {
			View room1 = findViewById(R.id.happy_room_1);
			View room2 = findViewById(R.id.happy_room_2);
			View room3 = findViewById(R.id.happy_room_3);
			View room4 = findViewById(R.id.happy_room_4);
			initRoomView(0, room1, index);
			initRoomView(1, room2, index);
			initRoomView(2, room3, index);
			initRoomView(3, room4, index);
		}

		if (index == 1) {
			View room5 = findViewById(R.id.laizi_room_1);
			View room6 = findViewById(R.id.laizi_room_2);
			View room7 = findViewById(R.id.laizi_room_3);
			View room8 = findViewById(R.id.laizi_room_4);

			initRoomView(0, room5, index);
			initRoomView(1, room6, index);
			initRoomView(2, room7, index);
			initRoomView(3, room8, index);

		}
	}

	private void initRoomView(int position, View room, final int index) {
		LogWawa.i("getview()########");
		Node node = null;
		// node stays null when the page has no list yet or fewer rooms than this slot, which makes
		// resetRoomData draw the empty or loading card.
		if (index < allDatas.size()) {
			List<Node> datas = allDatas.get(index);
			if (datas != null && datas.size() > position) {
				node = datas.get(position);
			}
		}

		// The slot must be a LinearLayout; its old card is removed first so rebuilding a page
		// after new data does not stack cards.
		if (room != null) {
			View v = buildRoomView_1(position);
			resetRoomData((ViewHost) v.getTag(), node, index);
			((LinearLayout) room).removeAllViews();
			((LinearLayout) room).addView(v);
		}
	}

	private View buildRoomView_1(final int position) {
		View convertView = getLayoutInflater().inflate(R.layout.room_hall, null);
		ViewHost host = new ViewHost();

		// The split-line picture is fetched once and kept in roomLine for every card.
		if (roomLine == null) {
			roomLine = ImageFactory.getInstance().getPicture(this, PP.SPLIT_LINE);
		}

		host.room_bg = convertView.findViewById(R.id.layout_hall_room_domain);
		host.room_xlbg = (RelativeLayout) convertView.findViewById(R.id.layout_hall_room_domain_bg);
		host.img_left_peach = (ImageView) convertView.findViewById(R.id.img_left_peach);
		host.img_right_peach = (ImageView) convertView.findViewById(R.id.img_right_peach);
		host.txt_activity = (StrokeTextView) convertView.findViewById(R.id.txt_hall_room_activity);
		host.img_bottom_icon = (ImageView) convertView.findViewById(R.id.img_room_bottom_icon);
		host.txt_title = (StrokeTextView) convertView.findViewById(R.id.txt_hall_room_title);
		host.txt_limination = (TextView) convertView.findViewById(R.id.txt_hall_room_limination);
		host.txt_baseFortune = (TextView) convertView.findViewById(R.id.txt_hall_room_base_fortune);
		host.txt_playersNumber = (TextView) convertView.findViewById(R.id.txt_hall_room_players_number);

		host.btn_introduce = (TextView) convertView.findViewById(R.id.btn_hall_room_introduce);
		host.btn_introduce.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.bg_btn_green_1));

		host.btn_activity = convertView.findViewById(R.id.hall_room_activity);
		host.activity_text1 = (TextView) convertView.findViewById(R.id.hall_room_activity_text1);
		host.activity_text2 = (TextView) convertView.findViewById(R.id.hall_room_activity_text2);

		host.img_shine = (ImageView) convertView.findViewById(R.id.room_shine_icon);
		host.img_start = (ImageView) convertView.findViewById(R.id.room_star_icon);
		host.progress = (ProgressBar) convertView.findViewById(R.id.progress_hall_room);
		host.view_empty = convertView.findViewById(R.id.view_hall_room_empty);
		host.view_empty.setVisibility(View.INVISIBLE);

		if (CustommizeVersionUtil.getSDKPlatformLogin("", WaWaSystem.getActivity())) {
			convertView.findViewById(R.id.layout_room_effct).setVisibility(View.INVISIBLE);
		}

		// The empty-state texts are looked up inside view_empty, so view_empty has to be assigned
		// before this call.
		initEmptyRoom(host);
		convertView.setTag(host);

		host.room_bg.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// Clicks take their room from allRecvRoomDatas for the page in view and are
				// ignored until that page has a received room at this position, e.g. before data
				// arrives or when a page has fewer than four rooms.
				if (showInCenter >= allRecvRoomDatas.size() || allRecvRoomDatas.get(showInCenter) == null
						|| position >= allRecvRoomDatas.get(showInCenter).size()) { return; }
				WaWaSystem.pressEnter = true;
				startGameMatch(allRecvRoomDatas.get(showInCenter).get(position));
			}
		});

		return convertView;
	}

	/**
	 * Holds one room card's child views and is stored as the card's tag, so resetRoomData can fill
	 * a card without repeated lookups.
	 */
	private static class ViewHost {
		View room_bg;
		ImageView img_shine;
		ImageView img_start;
		StrokeTextView txt_activity;
		ImageView img_left_peach;
		ImageView img_right_peach;
		StrokeTextView txt_title;
		TextView txt_limination;
		TextView txt_baseFortune;
		TextView txt_playersNumber;
		TextView txt_empty_a;
		TextView txt_empty_b;
		View view_empty;
		TextView btn_introduce;
		View btn_activity;
		ImageView img_bottom_icon;
		TextView activity_text1;
		TextView activity_text2;
		ProgressBar progress;
		RelativeLayout room_xlbg;
	}

	private void initEmptyRoom(ViewHost host) {
		host.txt_empty_a = (TextView) host.view_empty.findViewById(R.id.txt_hall_empty_a);
		host.txt_empty_b = (TextView) host.view_empty.findViewById(R.id.txt_hall_empty_b);
	}

	private Drawable peachs[];
	private Drawable stars[];
	private Drawable bottomShines[];

	/**
	 * Loads the peach, star and bottom-shine images on first use only; resetRoomData calls it
	 * before indexing peachs[0] to peachs[4], stars[0] and bottomShines[0] to bottomShines[3].
	 */
	private void initRoomBG() {
		if (peachs == null) {
			peachs = mImageChache.getDrawables(this, R.drawable.room_peach_heart, 1, 5, 1, true);
		}
		if (stars == null) {
			stars = mImageChache.getDrawables(this, R.drawable.room_anim_star, 1, 2, 1, true);
		}
		if (bottomShines == null) {
			bottomShines = new Drawable[4];
			bottomShines[0] = mImageChache.getDrawable(this, R.drawable.room_newer_shine);
			bottomShines[1] = mImageChache.getDrawable(this, R.drawable.room_junior_shine);
			bottomShines[2] = mImageChache.getDrawable(this, R.drawable.room_middle_shine);
			bottomShines[3] = mImageChache.getDrawable(this, R.drawable.room_senior_shine);
		}
	}

	/**
	 * 按序号加载房间背景，序号对应布局中的layout_hall_room_domain_bg0x
	 */
	private View getRoomBg(int index) {
		View view = mContext.getLayoutInflater().inflate(R.layout.layout_hall_room_domain_bg, null);
		// Resolves the child id by name, e.g. index 4 builds the name
		// layout_hall_room_domain_bg05; id 0 means no match and the inflated view is returned with
		// nothing made visible.
		int id = getResources().getIdentifier("layout_hall_room_domain_bg0" + (index + 1), "", getPackageName());
		if (id != 0) {
			view.findViewById(id).setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void resetRoomData(ViewHost host, Node node, int index) {
		if (node != null) {
			if (host.view_empty.getVisibility() == View.VISIBLE) {
				host.view_empty.setVisibility(View.INVISIBLE);
			}

			String title = node.getTitle();
			host.txt_title.setText(title);

			initRoomBG();
			LogWawa.i("canEnter=" + node.getCanEnter());
			// The multiple picks the card style: 1, 2, 4 and 10 select background slots 0 to 3 for
			// play type 2 and 4 to 7 for other play types, plus matching shine and peach images,
			// and the node's title is replaced by the fixed title for that multiple. Multiple 10
			// is the only case whose peach image also depends on play type; other multiples keep
			// the server title and the default images.
			if (node.getZoneMulti() == 1) {
				if (node.getPlayType() == 2) {
					host.room_xlbg.addView(getRoomBg(0), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
				} else {
					host.room_xlbg.addView(getRoomBg(4), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
				}
				host.txt_title.setText(R.string.hallactivity_room_01);
				node.setTitle(WaWaSystem.getString(R.string.hallactivity_room_01));
				host.txt_title.setStrokeColor(-16379052);
				host.img_shine.setBackgroundDrawable(bottomShines[0]);
				host.img_left_peach.setBackgroundDrawable(peachs[0]);
				host.img_right_peach.setBackgroundDrawable(peachs[0]);

			} else if (node.getZoneMulti() == 2) {
				if (node.getPlayType() == 2) {
					host.room_xlbg.addView(getRoomBg(1), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
				} else {
					host.room_xlbg.addView(getRoomBg(5), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
				}
				node.setTitle(WaWaSystem.getString(R.string.hallactivity_room_02));
				host.txt_title.setText(R.string.hallactivity_room_02);
				host.txt_title.setStrokeColor(-16751990);
				host.img_shine.setBackgroundDrawable(bottomShines[1]);
				host.img_left_peach.setBackgroundDrawable(peachs[1]);
				host.img_right_peach.setBackgroundDrawable(peachs[1]);

			} else if (node.getZoneMulti() == 4) {
				if (node.getPlayType() == 2) {
					host.room_xlbg.addView(getRoomBg(2), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
				} else {
					host.room_xlbg.addView(getRoomBg(6), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
				}
				host.txt_title.setText(R.string.hallactivity_room_03);
				node.setTitle(WaWaSystem.getString(R.string.hallactivity_room_03));
				host.txt_title.setStrokeColor(-10222074);
				host.img_shine.setBackgroundDrawable(bottomShines[2]);
				host.img_left_peach.setBackgroundDrawable(peachs[2]);
				host.img_right_peach.setBackgroundDrawable(peachs[2]);

			} else if (node.getZoneMulti() == 10) {
				if (node.getPlayType() == 2) {
					host.room_xlbg.addView(getRoomBg(3), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					host.img_left_peach.setBackgroundDrawable(peachs[3]);
					host.img_right_peach.setBackgroundDrawable(peachs[3]);
				} else {
					host.room_xlbg.addView(getRoomBg(7), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					host.img_left_peach.setBackgroundDrawable(peachs[4]);
					host.img_right_peach.setBackgroundDrawable(peachs[4]);
				}

				host.txt_title.setText(R.string.hallactivity_room_04);
				node.setTitle(WaWaSystem.getString(R.string.hallactivity_room_04));
				host.txt_title.setStrokeColor(-8566495);
				host.img_shine.setBackgroundDrawable(bottomShines[3]);

			}

			// Every filled card gets a fixed height of 200 pixels.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.room_bg.getLayoutParams();
			lp.height = 200;

			// Text colors are ARGB ints; play type 2 uses one color and every other play type
			// another.
			if (node.getPlayType() == 2) {
				host.txt_baseFortune.setTextColor(-7905016);
				host.txt_limination.setTextColor(-7905016);
				host.txt_playersNumber.setTextColor(-7905016);

			} else {
				host.txt_baseFortune.setTextColor(-12038021);
				host.txt_limination.setTextColor(-12038021);
				host.txt_playersNumber.setTextColor(-12038021);
			}

			host.img_start.setBackgroundDrawable(stars[0]);
			// The activity tag is the text between the first '[' and ']' or the alternative
			// bracket strings: for "abc[x2]" start is 3 + 1 = 4 and end 6, giving "x2". With no
			// opening bracket start becomes 0, the test fails, and the tag is hidden with a larger
			// top margin.
			if (node.getRoomDesc() != null) {// 描述新增活动
				int start = node.getRoomDesc().indexOf('[');
				if (start < 0) start = node.getRoomDesc().indexOf(WaWaSystem.getString(R.string.hallactivity_type_left));
				start++;
				int end = node.getRoomDesc().indexOf(']');
				if (end < 0) end = node.getRoomDesc().indexOf(WaWaSystem.getString(R.string.hallactivity_type_right));
				lp = (RelativeLayout.LayoutParams) host.txt_baseFortune.getLayoutParams();
				if (start > 0 && end > start) {
					host.txt_activity.setText(node.getRoomDesc().substring(start, end));
					lp.topMargin = 15;
				} else {
					lp.topMargin = 25;
					host.txt_activity.setVisibility(View.GONE);

				}
			}
			host.txt_limination.setText(node.getLiminationText());
			// The shown base stake is fortuneBase times the multiple, e.g. 100 × 4 = 400.
			host.txt_baseFortune.setText(WaWaSystem.getString(R.string.hallactivity_type_injection)
					+ node.fortuneBase * node.getZoneMulti()
					+ getResources().getString(R.string.hall_liminaiton_end_wadou));
			host.txt_playersNumber.setText(node.getPeopleNumber());// 获取人数
			// For zone type 2 the match name is split after two characters into the two activity
			// lines, so a non-null name must hold at least two characters.
			if (node.getZoneType() == 2) {// 特殊房间
				host.btn_activity.setVisibility(View.VISIBLE);
				String matchName = node.getMatchName();
				if (matchName != null) {
					host.activity_text1.setText(matchName.subSequence(0, 2));
					host.activity_text2.setText(matchName.substring(2));
				}
			} else {
				host.btn_activity.setVisibility(View.INVISIBLE);
			}
			host.btn_activity.setVisibility(View.INVISIBLE);
			host.btn_activity.setTag(node);
			host.btn_introduce.setTag(node);
		} else {
			// With no node the card shows the empty background; the two hint texts appear only
			// once this page's data has arrived, that is, when the server sent fewer rooms than
			// there are slots.
			Log.i(TAG, "Node =null at reset room data");
			host.view_empty.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_happy_newer_room));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.room_bg.getLayoutParams();
			lp.height = 200;
			lp.topMargin = 45;
			GameHelp.setVisiblity(host.view_empty, true);
			host.btn_introduce.setTag(null);

			if (dataReceived[index]) {
				GameHelp.setVisiblity(host.txt_empty_a, true);
				GameHelp.setVisiblity(host.txt_empty_b, true);
			}
		}
		// The progress bar shows exactly while this page's data flag is false, for filled and
		// empty cards alike.
		GameHelp.setVisiblity(host.progress, !dataReceived[index]);
	}

	private void showMenu(View v) {
		View shadow = findViewById(R.id.view_hall_shadow);
		// The shadow covers the hall while the menu is open and closes it on tap unless a close is
		// already running.
		shadow.bringToFront();

		shadow.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				if (!menuGone) {
					checkMenu();
				}
			}
		});

		shadow.setVisibility(View.VISIBLE);

		// The menu is wired up on first opening only.
		if (menu == null) {
			LogWawa.i("cid:  build menu");
			buildMenu();
		}
		if (WaWaSystem.screenWidth <= 480) {
			findViewById(R.id.btn_hall_menu).setVisibility(View.VISIBLE);
		}

		if (!menu.isShown()) {
			showJinNang();
			menu.bringToFront();
			SoundManager.play(SoundManager.Sound_paper_expended);
			findViewById(R.id.btn_hall_menu).bringToFront();
			Animation in = AnimationUtils.loadAnimation(this, R.anim.push_enter_from_right);

			in.setFillAfter(true);

			menu.startAnimation(in);
			menu.setVisibility(View.VISIBLE);

			in.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

			mHandler.postDelayed(new Runnable() {
				int currentTimes = ++menuClickTimes;// 每次打开菜单时计数加一，到时若计数未变则自动收起菜单

				@Override
				public void run() {
					// E.g. opening makes the counter 3; if the menu is closed and reopened it
					// becomes 4, so the first timer sees 3 ≠ 4 and leaves the newer menu open.
					if (currentTimes == menuClickTimes) {
						checkMenu();
					}
				}
			}, 5000);
		}

	}

	private void buildMenu() {
		menu = findViewById(R.id.include_hall_menu_bar);
		// The i entry stays only when the build targets one of three particular platforms;
		// otherwise it is removed from the menu.
		if (!WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK)
				.equals(Party3Util.NAME_QH360)&&!WaWaSystem.getPlatform().equals(Party3Util.NAME_YAYA)&&!WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
			((View) menu.findViewById(R.id.btn_hall_menu_i)).setVisibility(View.GONE);
		}

		// Array order defines each button's tag and thus its onMenuClick case: alone game 0,
		// service center 1, then the lettered buttons 2 to 9.
		View[] buttons = {menu.findViewById(R.id.btn_hall_alone_game),
		menu.findViewById(R.id.btn_hall_service_center),
		menu.findViewById(R.id.btn_hall_menu_a), menu.findViewById(R.id.btn_hall_menu_b),
		menu.findViewById(R.id.btn_hall_menu_c), menu.findViewById(R.id.btn_hall_menu_d),

		menu.findViewById(R.id.btn_hall_menu_e), menu.findViewById(R.id.btn_hall_menu_f),
		menu.findViewById(R.id.btn_hall_menu_g), menu.findViewById(R.id.btn_hall_menu_i) };
		initAloneGameMenu(menu, R.id.btn_hall_alone_game);
		menu.findViewById(R.id.btn_hall_menu_a).setVisibility(View.GONE);
		menu.findViewById(R.id.btn_hall_menu_b).setVisibility(View.GONE);

		buttonsLenght = buttons.length;

		ListenerUtil.OnClickListener l = new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				Log.i(Tag, "menu item click." + v.getTag().toString());
				// Taps while the menu is fully gone are ignored; otherwise the menu closes first,
				// then the action runs and the button is locked for 2000 ms.
				if (menu.getVisibility() == View.GONE) return;
				checkMenu();

				onMenuClick((Integer) v.getTag());
				setClickDelay(v);
			}
		};

		int i = 0;

		int[] drawables = {R.drawable.menu_btn_alone, R.drawable.btn_service_center,
		R.drawable.menu_btn_exchange,
				R.drawable.menu_btn_boxes, R.drawable.menu_btn_rank, R.drawable.btns_charge_box, R.drawable.menu_btn_signin,
						R.drawable.menu_btn_shop, R.drawable.menu_btn_setting };

		// drawables has one entry fewer than buttons, so the loop leaves i on the last button,
		// which the next two lines wire up.
		for (; i < drawables.length; i++) {
			buttons[i].setBackgroundDrawable(mImageChache.getDrawable(mContext, drawables[i]));
			ChangeImageButtonStyle.setButtonStateChangeListener1(buttons[i]);
			buttons[i].setOnClickListener(l);
			buttons[i].setTag(i);
		}
		// the name check (9) has no picture but answers like the others
		buttons[i].setOnClickListener(l);
		buttons[i].setTag(i);

		// Entry a stays hidden unless user value 72 equals 1.
		if (WaWaSystem.sysUser.getIntValue(72) != 1) {
			menu.findViewById(R.id.btn_hall_menu_a).setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化单机游戏按钮，按配置或平台决定是否显示
	 * 
	 * @param view
	 * @param id
	 */
	private void initAloneGameMenu(View view, int id) {
		// Boolean.parseBoolean gives true only for the text true in any letter case, so any other
		// resource value hides the button unless the build targets the named platform.
		isAloneGame = Boolean.parseBoolean(WaWaSystem.getActivity().getResources().getString(R.string.isAloneGame));
		if (isAloneGame || CustommizeVersionUtil.getSDKPlatform("mopin", WaWaSystem.getActivity())) {
			view.findViewById(id).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(id).setVisibility(View.GONE);

		}

	}

	private void checkMenu() {
		if (menu != null && menu.isShown()) {
			findViewById(R.id.view_hall_shadow).setVisibility(View.INVISIBLE);
			if (WaWaSystem.screenWidth <= 480) {
				findViewById(R.id.btn_hall_menu).setVisibility(View.VISIBLE);
			}
			Animation out = AnimationUtils.loadAnimation(this, R.anim.push_leave_to_right);
			out.setFillAfter(true);
			menu.startAnimation(out);
			// menuGone blocks reopening until the delayed task below hides the menu after 500 ms.
			menuGone = true;

			menu.postDelayed(new Runnable() {

				@Override
				public void run() {
					menuGone = false;
					showJinNang();
					menu.setVisibility(View.GONE);
					findViewById(R.id.hall_imageView_compass).bringToFront();
					findViewById(R.id.btn_hall_fast_start).bringToFront();
				}
			}, 500);
			showJinNang();

			out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Either the delayed task or the animation end may hide the menu first, so the
					// later one returns once the menu is no longer shown.
					if (menu == null || !menu.isShown()) return;
					LogWawa.i("cid:   menu gone");
					menu.setVisibility(View.GONE);
					findViewById(R.id.hall_imageView_compass).bringToFront();
					findViewById(R.id.btn_hall_fast_start).bringToFront();
				}
			});
		}
	}

	private void onMenuClick(int index) {

		// 沃游戏平台的菜单序号整体偏移一位
		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
			index = index - 1;
		}
		// With the shift, tag 0 on that platform becomes case -1, its personal center, and every
		// other tag runs the entry one before it.
		switch (index) {
			case -1:
				if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
					WoGameInterface woGameInterface = (WoGameInterface) Party3Util.getMMIAPHelp(27);
					if (woGameInterface != null) {
						woGameInterface.personCenter(this);
					}
				}
			break;
			case 0:// 单机游戏
				if(CustommizeVersionUtil.getSDKPlatform("mopin", WaWaSystem.getActivity())){
					MoPinInterface mopin=(MoPinInterface)Party3Util.getMMIAPHelp(4103);
					if(mopin!=null){
						mopin.MoPinInit(WaWaSystem.getActivity());
					}
				}else{
					playDanjiGame();
				}
			break;
			case 1:// 服务中心
				Intent it = new Intent();
				it.setClass(this, ServiceCenterActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.scale_enter_from_right_bottom, R.anim.no_change);
				UMengManager.getInstance().onEvent("customer_service");
				break;
			case 2:// 兑换中心
				it = new Intent();
				it.setClass(this, ExchangeCenterActivity.class);
				startActivity(it);
				overridePendingTransition(R.anim.scale_enter_from_right_bottom, R.anim.no_change);
				break;
			case 3:// 宝箱

				// The chest entry shows nothing itself; it only sends a goods request.
				AllMessage.sendRequestMyGoods(0, 1001, 1011);
				break;
			case 4:// 排名
				showRank();
				break;
			case 5:// 充值
				UMengManager.getInstance().onEvent(" menu_charge_center");
				GameHelp.showCharge();
			break;
			case 6:// 签到
				// Sign-in opens the award dialog only once award info has arrived, using the
				// dayAwrads rows from that message.
				if (awardInfoGot) {
					WaWaSystem.ClickHallArawd = true;
					showAward(dayAwrads);
				}

				break;
			case 7:// 商城
				if(WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)){
					SimpleDialogHelper.showBasicDialogOnlyTips(HallActivity.this, WaWaSystem.getString(R.string.hallactivity_tip_nonfunction));
				}else{
					showShop();
				}
			break;
			case 8:// 设置
				GameHelp.gameSetting(HallActivity.this,-1);
			break;
			case 9://姓名认证
				if(WaWaSystem.getPlatform().equals(Party3Util.NAME_YAYA)){
					YayaInterface yayaInterface=(YayaInterface)Party3Util.getMMIAPHelp(24);
					if(yayaInterface!=null){
						yayaInterface.personCenter(this);
					}
				}else{
					anti_addiction_search(this);
				}
			break;
			default:
			break;
		}
	}

	private void showAward(int[][] dayAwards) {
		AwardDialog awardDialog = new AwardDialog(this, dayAwards);
		awardDialog.show();
	}

	/**
	 * 购物商城
	 */
	private void showShop() {
		Intent it = new Intent();
		it.setClass(this, ShopActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.scale_enter_from_right_bottom, R.anim.no_change);

	}

	private void anti_addiction_search(Context c) {
		SdkUtil.fangChenMi(this);
	}

	private void showTaskList() {
		Intent it = new Intent();
		it.setClass(this, TreasureActivity.class);
		it.putExtra("count", allDatas.size());
		String[] types = { null, getString(R.string.treasure_room_type_power), getString(R.string.treasure_room_type_wadou),
				null, null, getString(R.string.treasure_room_type_wabi) };
		// Stops at the first page whose list is still null; within a page only nodes with a bouts
		// count of zero or more are listed.
		for (int i = 0; i < allDatas.size(); i++) {
			List<Node> nodes = allDatas.get(i);
			if (nodes == null) {
				break;
			}
			ArrayList<Integer> mutipleList = new ArrayList<Integer>(nodes.size());
			ArrayList<Integer> boutList = new ArrayList<Integer>(nodes.size());
			ArrayList<String> roomType = new ArrayList<String>(nodes.size());
			ArrayList<String> roomName = new ArrayList<String>(nodes.size());
			ArrayList<Integer> gameZoneID = new ArrayList<Integer>(nodes.size());
			for (Node node : nodes) {
				if (node.getBoutsNumber() >= 0) {
					boutList.add(node.getBoutsNumber());
					mutipleList.add(node.getZoneMulti());
					roomName.add(node.getTitle());
					gameZoneID.add(node.getGameZoneID());
					int type = node.getZoneWinType();
					// Win types 0, 3 and 4 map to null entries of types, and values outside 0 to 5
					// to an empty string.
					if (type >= 0 && type < types.length) {
						roomType.add(types[node.getZoneWinType()]);
					} else {
						roomType.add("");
					}
				}
			}
			// Extra keys end in 1 for page 0 and in 0 for page 1, e.g. page 0 bout counts go under
			// bouts1.
			int index = 0;
			if (i == 0) {
				index = 1;
			}
			it.putIntegerArrayListExtra("bouts" + index, boutList);
			it.putIntegerArrayListExtra("zoneMutiple" + index, mutipleList);
			it.putStringArrayListExtra("zoneWinType" + index, roomType);
			it.putStringArrayListExtra("txtMultiple" + index, roomName);
			it.putIntegerArrayListExtra("gameZoneID" + index, gameZoneID);
			Log.i(TAG, "put bout number:" + it.getIntegerArrayListExtra("bouts" + index));
		}
		startActivity(it);
		overridePendingTransition(R.anim.scale_enter_from_right_bottom, R.anim.no_change);

	}

	private void showGameWap() {
		WaWaSystem.openWapExplorer(WaWaSystem.getUserPageURL(10), null);
	}

	private void showRank() {
		Intent it = new Intent();
		it.setClass(this, RankActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.scale_enter_from_right_bottom, R.anim.no_change);
	}

	/**
	 * Sends an empty prefix followed by the module id.
	 */
	public void requestFresh() {
		Log.i(TAG, "requestFresh " + this);
		BytesWriter out = new BytesWriter();
		out.write(new byte[] {}).writeInt(WaWaSystem.GAME_MODULEID);
		AllMessage.send(out.toByteArray());
	}

	private void requestRule(int gameID, int playType, int type, int zoneID) {
		// Shows a wait indicator unless one is already up; execute() clears it when the reply
		// arrives.
		if (!WaWaSystem.isShowWait()) {
			WaWaSystem.showWait(mContext, null, null);
		}
		System.out.println("requestRule " + this + "gameID=" + gameID + " playType = " + playType);
		BytesWriter out = new BytesWriter();
		out.write(new byte[] {}).writeInt(gameID).writeShort(playType).writeByte(WaWaSystem.GAME_LANGUAGE);
		out.writeByte(type);// 类型 1：房间 0：游戏
		out.writeInt(zoneID);// 只在类型为房间时有效，否则为0
		AllMessage.send(out.toByteArray());
	}

	private void showGameMenuView() {
		initConfig();

		// Numbers nodes across all games in order, e.g. one game with play types 2 and 4 yields
		// node 0 of type 2 and node 1 of type 4; each gets mode 1 and win type 2.
		int num = -1;
		for (int i = 0; i < INTER_NAME.length; i++) {
			for (int j = 0; j < INTER_NAME[i].length; j++) {
				num++;
				Node node = new Node(num, INTER_NAME[i][j], false, 0, false);
				node.setMode(1);
				node.setGameID(GAME_ID[i]);
				node.setPlayType(INTER_TYPE[i][j]);
				node.setZoneWinType(2);
				node.setGamePosition(num);
				allItems.add(node);
			}
		}
	}

	private void initConfig() {
		// Game ids are comma separated; names and play types separate games with '#' and entries
		// with ','. Ids 1001, names A,B and types 2,4 give GAME_ID {1001}, INTER_NAME {{A, B}} and
		// INTER_TYPE {{2, 4}}; Integer.parseInt throws NumberFormatException on any non-numeric
		// entry.
		String[] gameIds = getString(R.string.game_id).split(",");

		String[] names = getString(R.string.game_name_ch).split("#");

		String[] gameTypes = getString(R.string.playtype_id).split("#");

		GAME_ID = new int[gameIds.length];
		INTER_NAME = new String[gameIds.length][];
		for (int i = 0; i < gameIds.length; i++) {
			GAME_ID[i] = Integer.parseInt(gameIds[i]);
			INTER_NAME[i] = names[i].split(",");
			String[] types = gameTypes[i].split(",");
			// INTER_TYPE itself is not reallocated, so the config may list no more games than it
			// has rows.
			INTER_TYPE[i] = new int[types.length];
			for (int m = 0; m < types.length; m++) {
				INTER_TYPE[i][m] = Integer.parseInt(types[m]);
			}
		}

		// Publishes the parsed arrays so other screens see the same game ids and play types.
		WaWaSystem.GameIds = GAME_ID;
		WaWaSystem.GamePlayTypes = INTER_TYPE;

	}

	@Override
	public boolean execute(Message msg) {
		// Every incoming message first clears any wait indicator. Returning true means the hall
		// consumed the message; cases that break fall through to WaWaSystem.execute, after
		// rewinding the reader where they read from it.
		WaWaSystem.ignoreWait();
		int name = msg.what;
		LogWawa.i(WaWaSystem.getCurrentTime() + "msgType = " + Integer.toHexString(name));
		BytesReader reader = (BytesReader) msg.obj;
		Log.i(TAG, ">>execute name = " + Integer.toHexString(name));
		switch (name) {
			// 通用信息
			case 0: {
				if (reader == null) return true;

				// Header fields come in order: a 3-byte type, 4 skipped bytes, the result byte, a
				// text and the reason type.
				int headType = reader.readInt3();
				reader.skip(4);

				int result = reader.readByte();

				String data = reader.readUTF();

				int reasonType = reader.readShort();

				LogWawa.e("dan: hall genericMsg headType" + headType);
				// The first header type answers a third-party account binding: on result 0 the
				// account is saved, the binding button hidden, the bound flag stored and user info
				// redrawn; on any result the server text is shown in a dialog and the message is
				// consumed.
				if (headType == 65850) {// 唱吧绑定
					WaWaSystem.ignoreWait();
					if (result == 0) {// 绑定成功
						LogWawa.e("");
						if (data == null) {
							data = "";
						}
						ChangBaInterface changBaInterface = (ChangBaInterface) Party3Util.getMMIAPHelp(60);
						if (changBaInterface != null&&changBaInterface.getCBNickName()!=null) {
							// 保存第三方账号信息
							MainMenuActivity.saveAccount(changBaInterface.getCBUserId(), changBaInterface.getCBNickName(), false);
						}
						MainMenuActivity.saveNickNameAndBitmap();
						findViewById(R.id.btn_hall_banding).setVisibility(View.GONE);

						GameHelp.getSetting(WaWaSystem.getActivity()).edit().putBoolean("boolean_party3_banding", true).commit();

						initUserInfo();
					} else if (result == 1) {// 绑定失败

						LogWawa.e("");
						if (data == null) {
							data = "";
						}

					}
					SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(), data);
					return true;
				}
				LogWawa.i("headType=" + headType + ";result=" + result + ";reasonType=" + reasonType + ";data=" + data);
				// For the second header type, reason types 33, 35 and 38 end handling here; 40, 54
				// and 55 continue to the rewind and the global handler.
				if (headType == 65793) {
					if (reasonType == 33) {// 领取救济金
						return true;
					} else if (reasonType == 35) {// 领取娃豆奖励
						WaWaSystem.ignoreLongWait();
						// A claimed reward clears the stored has-bean flag and repeats the same
						// two info requests onCreate sends.
						SharedPreferencesUtil.getInstance().putBoolean("isHasBean", false).commit();
						AllMessage.sendRequestInfo(-1, 38, 1001, 0);
						AllMessage.sendRequestInfo(WaWaSystem.sysUser.getIntValue(0), 60, WaWaSystem.GameIds[0],
								0);
						return true;
					} else if (reasonType == 38) {// 救济金金额
						LogWawa.i("------data=" + data);
						if (data != null) {
							// Integer.valueOf throws NumberFormatException if the text is not a
							// plain number.
							WaWaSystem.beanAwardCount = Integer.valueOf(data);
							SharedPreferencesUtil.getInstance().putInt("beanNumber", WaWaSystem.beanAwardCount)
									.commit();
							LogWawa.i(SharedPreferencesUtil.getInstance().getInt("beanNumber", 0) + "");
						}

						if (WaWaSystem.beanAwardCount > 0) {
						}

						WaWaSystem.AfterChargeFastForHall = false;
						WaWaSystem.chargeFor5After = false;
						return true;
					} else if (reasonType == 40) {
						LogWawa.i("" + data);
					} else if (reasonType == 54) {// 关于绑定
						LogWawa.i("" + data);
						giftStr = data;
					} else if (reasonType == 55) {

						SimpleDialogHelper.showBasicDialogOnlyTips(this, data);
					}
				}
				// Rewinds so WaWaSystem.execute can parse the same message from its start.
				reader.reset();
			}
			break;

			// 领取娃豆奖励返回
			case 65800: {
				// For type 8 user value 58 is set to the returned parameter, the pending award
				// count is zeroed and the message is consumed; other types are rewound and passed
				// on.
				reader.skip(4);
				int type = reader.read();
				int result = reader.read();
				reader.readUTF();
				int parameter = reader.readInt();

				MemberManager.isMember();

				System.out.println("MsgResultInfo type=" + type + ",result=" + result + ",parameter=" + parameter);
				if (type == 8) {
					WaWaSystem.ignoreWait();
					WaWaSystem.ignoreLongWait();
					WaWaSystem.sysUser.setIntValue(58, parameter);
					SoundManager.play(SoundManager.get_bean_success);
					WaWaSystem.beanAwardCount = 0;
					Toast.makeText(this, "", 0).show();
					return true;
				}
				reader.reset();
			}
			break;

			// 娃秀
			case 65802: {
				// Skips a length-prefixed block and reads the image bytes; only payloads longer
				// than 100 bytes are decoded, and a short payload or failed decode stores a null
				// image.
				final int showUserID = reader.readInt();
				reader.skip(reader.readUnsignedShort());
				byte[] showData = reader.readBytes();
				Log.i(TAG, "receve wawaShow userid=" + showUserID + " Data=" + showData);
				Bitmap washowBitmap = null;
				if (showData != null && showData.length > 100) {
					try {
						washowBitmap = BitmapFactory.decodeByteArray(showData, 0, showData.length);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				GameHelp.setWashow(washowBitmap);
				Log.i(TAG, "washow=" + washowBitmap);
			}
			return true;

			// 获取个人资料
			case 65821: {
				// The reader goes unread to PersonInfoActivity as an extra, opening on page 1.
				Intent showPersonal = new Intent();

				showPersonal.putExtra("page", 1);
				showPersonal.putExtra("reader", reader);
				showPersonal.setClass(HallActivity.this, PersonInfoActivity.class);
				startActivity(showPersonal);
				overridePendingTransition(R.anim.scale_enter_from_left_top, R.anim.no_change);
				return true;
			}

			// 奖励信息
			case 131352: {
				// Layout: day count, 2 skipped bytes, the last login date text, a count, then
				// count pairs of an ignored byte and an int, followed by count unsigned shorts.
				awardInfoGot = true;
				WaWaSystem.LogonDayCount = reader.readInt();

				reader.skip(2);
				lastTimeString = reader.readUTF();
				int count = reader.readUnsignedShort();
				LogWawa.i("------dayCount=" + WaWaSystem.LogonDayCount + "  lastTimeString=" + lastTimeString + " count="
						+ count);

				// With count 0 dayAwrads keeps its previous value and no award decision is made.
				if (count > 0) {
					dayAwrads = new int[2][count];

					for (int index = 0; index < count; index++) {
						reader.readUnsignedByte();
						dayAwrads[0][index] = reader.readInt();
						LogWawa.i("------dayCount=" + dayAwrads[0][index]);
					}
					for (int index = 0; index < count; index++) {
						dayAwrads[1][index] = reader.readUnsignedShort();
						LogWawa.i("------dayCount=" + dayAwrads[1][index]);
					}
					WaWaSystem.dayAwrads = dayAwrads;

					// Dates are compared as yyyy-MM-dd strings built from the current time.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					if (WaWaSystem.firstLoginAndOut && WaWaSystem.getPlatform().equals("")) {
						modifyPwdTip();
						WaWaSystem.firstLoginAndOut = false;
					}

					if (lastTimeString != null) {
						if (!lastTimeString.equals(sdf.format(new Date(System.currentTimeMillis())))) {

							AwardDialog.DialogManager.getInstance().setShowAwardDialog(true);

							// A gap of one day keeps the streak; a gap of 3 days, for example,
							// resets LogonDayCount to 0 before the award request goes out.
							int days = MobileUtil.getDifferDays(lastTimeString,
									sdf.format(new Date(System.currentTimeMillis())));

							// 中断连续登录
							if (days > 1) {
								WaWaSystem.LogonDayCount = 0;
							}
							if (!WaWaSystem.showFirstTimeLoginInfo) {
								AllMessage.sendRequestInfo(-1, 59, 1001, 10010003);
							}
						} else {
							AwardDialog.DialogManager.getInstance().setShowAwardDialog(false);
							WaWaSystem.ignoreWait();

						}
					} else {
						// A missing last date is treated like a new day.
						AwardDialog.DialogManager.getInstance().setShowAwardDialog(true);
						if (!WaWaSystem.showFirstTimeLoginInfo) {
							AllMessage.sendRequestInfo(-1, 59, 1001, 10010003);
						}
					}

				}

			}
				return true;
			// 公告
			case 262403:
				// After a press of the notice button the reply opens the notice list, or a tip
				// when there are none; otherwise only the count is read to update the unread
				// badge.
				if (isClickedNoticeButton) {
					noticemMsgCount = reader.readUnsignedShort();
					LogWawa.i("notice:num=" + noticemMsgCount);
					if (noticemMsgCount == 0) {
						SimpleDialogHelper.showBasicDialogOnlyTips(mContext,
								mContext.getString(R.string.none_notice_tip));
						WaWaSystem.ignoreWait();
						break;
					}
					Intent i = new Intent();
					i.putExtra("noticeReader", reader);
					i.setClass(this, NoticeActivity.class);
					startActivity(i);

					isClickedNoticeButton = false;
				} else {
					noticeMsgNum = reader.readUnsignedShort();
					initNoticeNotReadNumView(noticeMsgNum);
				}
			return true;
			// 游戏规则
			case 393491: {
				try {
					int GameID = reader.readInt();
					int PlayType = reader.readShort();
					String Description = reader.readUTF();
					Log.i(TAG, "Description=" + Description);
					int Count = reader.readShort();
					String[] Subject = new String[Count];
					String[] Content = new String[Count];
					String txtStrContent = "";
					for (int i = 0; i < Count; i++) {
						Subject[i] = reader.readUTF();
						Content[i] = reader.readUTF();
						Log.i(TAG, i + "/" + Count + ": Subject[i]=" + Subject[i] + ",Content[i]=" + Content[i]);

						txtStrContent = txtStrContent + Subject[i] + "" + Content[i] + "";
					}
					// Stores the rule under the key showRuleDialog computes, e.g. game 1001 with
					// play type 2 gives 256256 | 2 = 256258, then opens the dialog, which now
					// finds the text.
					int key = (GameID << 8) | PlayType;
					allRules.put(key, replaceColor(Description) + "" + replaceColor(txtStrContent));
					WaWaSystem.ignoreWait();
					showRuleDialog();
				} catch (ArrayIndexOutOfBoundsException e) {
					// An ArrayIndexOutOfBoundsException while reading is logged and the message is
					// still reported as handled.
					Log.e(TAG, "");
				}
			}
				return true;
			// 活动信息
			case 393503:
			{
				// Activity info is read field by field and only logged.
				int MatchID = reader.readInt();
				int GameID = reader.readInt();
				String Description = reader.readUTF();
				Log.i(TAG, "MatchID=" + MatchID + ",GameID=" + GameID + ",Description=" + Description);
				int Count = reader.readShort();
				String[] Subject = new String[Count];
				String[] Content = new String[Count];
				for (int i = 0; i < Count; i++) {
					Subject[i] = reader.readUTF();
					Content[i] = reader.readUTF();
					Log.i(TAG, i + "/" + Count + ": Subject[i]=" + Subject[i] + ",Content[i]=" + Content[i]);
				}
			}
				return true;
			// 房间数据
			case 393508:
				// The reader is rewound after parsing; GameHelp.sendAtvtInfo then runs with the
				// context only.
				handleAllGameDatas(name, reader, true);
				reader.reset();
				GameHelp.sendAtvtInfo(mContext);
			return true;
			// 继续游戏
			case 393530: {
				// Builds the resume Node from fields in order: game id, zone id, an ignored mask
				// position, play type, win type, fortune and point bases, multiple, money-box flag
				// and entry limit.
				resetTime = 0;
				final int gameId = reader.readInt();
				final int gzId = reader.readInt();
				Node node = new Node(gzId, "");
				node.setGameZoneID(gzId);
				node.setGameID(gameId);
				reader.readInt();// maskPos
				node.setPlayType(reader.readShort());
				node.setZoneWinType(reader.readByte());
				node.fortuneBase = reader.readInt();
				node.pointBase = reader.readInt();
				node.setZoneMulti(reader.readShort());
				LogWawa.i("ben1->" + node.getZoneMulti());
				node.setResume(true);
				node.setHasMoneyBox(reader.readByte() == 1);
				node.setLimination(reader.readInt());// 房间入场限制

				LogWawa.i("" + gameId + "  node.getGameId:" + node.getGameID() + "" + node.getGameZoneID());
				final Node nodelNow = node;
				LogWawa.i("ann:====继续游戏,GameZoneID=" + node.getGameZoneID());
				// The resume starts at once only when both room pages exist in
				// WaWaSystem.allRoomDatas; otherwise a task retries every 1000 ms.
				if (WaWaSystem.allRoomDatas != null && WaWaSystem.allRoomDatas.size() > 1
						&&WaWaSystem.allRoomDatas.get(0)!=null&& WaWaSystem.allRoomDatas.get(1)!= null) {
					onResumeGame = true;
					node.resumeData = reResumeReader;
					startGameMatch(node);
					WaWaSystem.time_send611 = System.currentTimeMillis();
				} else {
					// 房间数据未到，每秒重试，最多3次
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							resetTime++;
							LogWawa.d("ann->resetTime=" + resetTime);
							// E.g. the first run makes resetTime 1 and reposts while data is
							// missing; the fourth run sees 4 and stops without starting. A run
							// that finds the data still skips starting while a MainActivity is
							// current.
							if (resetTime <= 3) {

								if (WaWaSystem.allRoomDatas != null && WaWaSystem.allRoomDatas.size() > 1
										&& WaWaSystem.allRoomDatas.get(0) != null
										&& WaWaSystem.allRoomDatas.get(1) != null) {
									if (!(WaWaSystem.getActivity() instanceof MainActivity)) {
										onResumeGame = true;
										nodelNow.resumeData = reResumeReader;
										startGameMatch(nodelNow);
										WaWaSystem.time_send611 = System.currentTimeMillis();
									}
								} else {
									mHandler.postDelayed(this, 1000);
								}
							}
						}
					};
					mHandler.postDelayed(runnable, 1000);
				}
			}
			return true;

			case 459031:
				// Keeps this reader for the next resume, which attaches it to the node as
				// resumeData.
				reResumeReader = reader;
			return true;

			// 远程头像
			case 16711681: {
				// A single id equal to user value 31 is this user's own portrait, which gets
				// redrawn; any other id list goes to FirstRechargeManager.
				int[] id = msg.getData().getIntArray("ImageIds");
				int userId = WaWaSystem.sysUser.getIntValue(31);
				if (id != null && id.length == 1 && id[0] == userId) {
					Log.i(TAG, "Receive user portrait.");
					portraitUpdate();
				} else {
					LogWawa.d("");
					FirstRechargeManager.getInstance().handlReceiveRemoteImage(id);
				}
			}
			return true;

			// 本地缓存的房间数据
			case 100738049:
				LogWawa.i("------handle save roomDatas");
				// Cached data posted by initRoomDate is parsed with needSave false, so the cache
				// file is not rewritten from itself.
				handleAllGameDatas(name, reader, false);
			return true;
			default:
			break;
		}
		// Unhandled messages and cases that break reach the global handler, and false tells the
		// caller the hall did not consume them.
		WaWaSystem.execute(name, reader);
		return false;
	}

	/**
	 * @param name
	 * @param reader
	 */
	private void handleAllGameDatas(int name, BytesReader reader, boolean needSave) {

		Log.w(TAG, "Handle all game datas.");
		String[] ss = { null, getString(R.string.treasure_room_type_power), getString(R.string.treasure_room_type_wabi),
				null, null, getString(R.string.treasure_room_type_wadou) };

		// Sections come in a fixed order: games with their zones, then entry limits and gifts, tax
		// values, match names and upper limits. The later sections fill the list picked by the
		// last play type read in the first section, so one message is expected to carry one play
		// type.
		int count = reader.readUnsignedShort();// 获取共有几个游戏数据
		Log.i(TAG, "Game count = " + count);
		int playType = 0;
		for (int section = 0; section < count; section++) {

			// Per game: its id, an account value and the zone count, followed by that many zone
			// records.
			int gameId = reader.readInt();
			int gameAcount = reader.readInt();
			int gzCount = reader.readUnsignedShort();

			Log.i(TAG, "gameid=" + gameId + " gameAcount=" + gameAcount + " gzCount=" + gzCount + " position="
					+ reader.position());

			List<Node> list = new ArrayList<Node>(gzCount);
			for (int m = 0; m < gzCount; m++) {

				int gzId = reader.readInt();
				gameName = reader.readUTF();
				int zoneWin = reader.readByte();
				int status = reader.readByte();
				String des = reader.readUTF();
				int acount = reader.readUnsignedShort();
				int playerCount = reader.readUnsignedShort();
				playType = reader.readUnsignedShort();
				int multiple = reader.readUnsignedShort();
				Log.i(TAG, "" + gzId + " name=" + gameName + " zoneWin=" + zoneWin + " status=" + status + " des=" + des
						+ " acount=" + acount + " playerCount=" + playerCount + " playType=" + playType + " multiple=" + multiple
						+ " position=" + reader.position());

				int zoneType = reader.readUnsignedShort();
				int mask = reader.readByte();
				int invite = reader.readByte();
				int fortuneBase = reader.readInt();
				int pointBase = reader.readInt();
				Log.i(TAG, "zoneType=" + zoneType + " mask=" + mask + " fortuneBase=" + fortuneBase + " pointBase=" + pointBase
						+ " position=" + reader.position());
				int n = -1;
				if (gameName != null) {

					// Display names are cut before an opening bracket that is not at position 0,
					// e.g. "Room[New]" becomes "Room", while "[New]" stays whole.
					if ((n = gameName.indexOf("[")) > 0) {
						gameName = gameName.substring(0, n);
					}

					if ((n = gameName.indexOf("")) > 0) {
						gameName = gameName.substring(0, n);
					}

					if ((n = gameName.indexOf("(")) > 0) {
						gameName = gameName.substring(0, n);
					}

					if ((n = gameName.indexOf("")) > 0) {
						gameName = gameName.substring(0, n);
					}

					if ((n = gameName.indexOf(WaWaSystem.getString(R.string.hallactivity_type_left))) > 0) {
						gameName = gameName.substring(0, n);
					}
				}

				// Each zone becomes a mode-2 Node whose people text wraps the account count from
				// this record.
				Node node = new Node(gameId, gameName);
				node.setGameID(gameId);
				node.setGameZoneID(gzId);
				node.setZoneWinType(zoneWin);
				node.setPeopleNumber(WaWaSystem.getString(R.string.hallactivity_tip_personnub) + acount
						+ WaWaSystem.getString(R.string.hallactivity_tip_person));
				node.setPlayType(playType);
				node.setZoneMulti(multiple);
				node.setMode(2);
				node.setSuperMatch(invite);
				node.setTitle(gameName);
				node.setZoneType(zoneType);
				node.fortuneBase = fortuneBase;
				node.pointBase = pointBase;

				node.setRoomDesc(des);
				LogWawa.i("#####node:" + node);
				list.add(node);

			}

			// Play type 4 fills page slot 1 and play type 2 slot 0; any other play type leaves
			// allDatas unchanged.
			if (playType == 4) {
				allDatas.set(1, list);
			} else if (playType == 2) {
				allDatas.set(0, list);
			}
		}
		count = reader.readUnsignedShort();

		Log.i(TAG, "count=" + count);
		for (int section = 0; section < count; section++) {
			int gzCount2 = reader.readUnsignedShort();
			Log.i(TAG, "gzCount2=" + gzCount2);
			List<Node> list = getNodeListByType(playType);// playType 为上面读取的最后一个值
			for (int m = 0; m < gzCount2; m++) {
				int fortuneMin = reader.readInt();// 入场限制
				int presentBean = reader.readByte();
				int moneyBox = reader.readByte();
				int boutNumber = reader.readUnsignedShort();
				Log.i(TAG, "fortuneMin=" + fortuneMin + " presentBean=" + presentBean + " moneyBox=" + moneyBox + " position="
						+ "GameZoneID" + gameName + reader.position() + " 本房间今天打了" + boutNumber + "");

				// list.get(m) expects this section to list no more zones than the first section
				// gave the page.
				Node node = list.get(m);
				node.setLimination(fortuneMin);
				node.setHasGift(presentBean == 1);
				node.setHasMoneyBox(moneyBox == 1);
				// The bouts count is stored only for rooms with a money box; other rooms keep
				// their default.
				if (moneyBox == 1) {
					node.setBoutsNumber(boutNumber);
				}

			}
		}

		count = reader.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int section = 0; section < count; section++) {
			int gzCount2 = reader.readUnsignedShort();
			Log.i(TAG, "------gzCount2=" + gzCount2);
			getNodeListByType(playType);
			for (int m = 0; m < gzCount2; m++) {
				// Tax values are read only to advance the reader and are then logged.
				int beanTax = reader.readInt();
				int beanVipTax = reader.readInt();
				Log.i(TAG, "" + beanTax + " beanVipTax=" + beanVipTax);

			}
		}

		count = reader.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int section = 0; section < count; section++) {
			int gzCount2 = reader.readUnsignedShort();
			Log.i(TAG, "------gzCount2=" + gzCount2);
			List<Node> list = getNodeListByType(playType);
			for (int m = 0; m < gzCount2; m++) {
				int matchID = reader.readInt();
				String matchName = reader.readUTF();
				Log.i(TAG, "matchID=" + matchID + " matchName=" + matchName);
				Node node = list.get(m);
				node.setMatchID(matchID);
				node.setMatchName(matchName);
			}
		}

		count = reader.readUnsignedShort();
		Log.i(TAG, "------count=" + count);
		for (int section = 0; section < count; section++) {
			int gzCount3 = reader.readUnsignedShort();
			Log.i(TAG, "------gzCount3=" + gzCount3);
			List<Node> list = getNodeListByType(playType);
			for (int m = 0; m < gzCount3; m++) {
				int fortuneMax = reader.readInt();
				int mJBase = reader.readInt();
				LogWawa.i("fortuneMax=" + fortuneMax + ",mJBase=" + mJBase);
				Node node = list.get(m);
				node.setFortuneMax(fortuneMax);
				node.setMJBase(mJBase);
				// The limit text is built only here because it needs both the entry limit from an
				// earlier section and the upper limit just read.
				initNodesResource(node);

			}
		}
		if (playType == 4) {
			// The first room's zone id becomes WaWaSystem.LiminationZoneID, the default room for
			// give-bean requests in initGiveBean. The page's untrimmed copy goes into
			// allRecvRoomDatas, the page is marked received and its four cards rebuilt.
			WaWaSystem.LiminationZoneID = getNodeListByType(playType).get(0).getGameZoneID();
			allRecvRoomDatas.set(1, copyRoomData(getNodeListByType(playType)));
			dataReceived[1] = true;
			initRooms(1);
			if (needSave) {
				// The reader is rewound before saving so the cache file holds the whole message,
				// which the cached-data case later parses from its start.
				reader.reset();
				GameHelp.saveObjectToFile(reader, roomDataSaveFile[1]);
			}

		} else if (playType == 2) {
			WaWaSystem.LiminationZoneID = getNodeListByType(playType).get(0).getGameZoneID();
			allRecvRoomDatas.set(0, copyRoomData(getNodeListByType(playType)));
			dataReceived[0] = true;
			initRooms(0);
			if (needSave) {
				reader.reset();
				GameHelp.saveObjectToFile(reader, roomDataSaveFile[0]);
			}

		}

		// Trimming to a subList view comes after the copy, so allRecvRoomDatas keeps every room
		// while allDatas holds at most four.
		if (playType == 4) {
			if (allDatas.get(1).size() > minRoomsNumber) {
				allDatas.set(1, allDatas.get(1).subList(0, minRoomsNumber));
			}
		} else if (playType == 2) {
			if (allDatas.get(0).size() > minRoomsNumber) {
				allDatas.set(0, allDatas.get(0).subList(0, minRoomsNumber));
			}
		}
		WaWaSystem.allRoomDatas = allDatas;
		// Finds the lowest entry limit across both pages for FirstRechargeManager, e.g. limits
		// 100, 1000 and 5000 give 100, and 500 when no rooms exist. If either page list is still
		// null the method returns first and the previous value stays.
		int min = Integer.MAX_VALUE;
		if (allDatas != null) {

			for (List<Node> list : allDatas) {
				if (list != null) {
					for (Node node : list) {
						if (node != null) {
							if (min > node.getLimination()) {
								min = node.getLimination();
							}

						} else {
							return;
						}
					}
				} else {
					return;
				}
			}
			FirstRechargeManager.minHomeLimite = min == Integer.MAX_VALUE ? 500 : min;
		}

	}

	/**
	 * 根据playType，得到玩法对应的房间列表
	 * 
	 * @param playType
	 * @return
	 */
	private List<Node> getNodeListByType(int playType) {

		// Returns null for play types other than 2 and 4, and also while that page has not been
		// filled.
		List<Node> list = null;

		if (playType == 4) {
			list = allDatas.get(1);
		} else if (playType == 2) {
			list = allDatas.get(0);
		}
		return list;
	}

	private void showRuleDialog() {
		if (showInCenter < allItems.size()) {
			Log.i(TAG, "show rule dialog");
			int index = showInCenter;

			// On the choice screen the first item's rule is shown, requested with play type 2.
			if (isFirstPage) {
				index = 0;
			}

			Node item = allItems.get(index);
			int key = (item.getGameID() << 8) | item.getPlayType();
			String content = allRules.get(key);

			// Without cached text the rule is requested and the method returns; execute() calls
			// back in here after storing the reply.
			if (content == null) {
				WaWaSystem.showWait(mContext, null, null);
				if (isFirstPage) {
					requestRule(item.getGameID(), 2, 0, 0);
				} else {
					requestRule(item.getGameID(), item.getPlayType(), 0, 0);
				}

				return;
			}

			View view = getLayoutInflater().inflate(R.layout.hall_game_rule, null);

			final Dialog dialog = new Dialog(this, R.style.Wawa_Dialog_Fullscreen);
			dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
			dialog.setContentView(view);

			String titleString = WaWaSystem.getString(R.string.hallactivity_room_typehapply);

			if (item.getPlayType() == 2) {
				titleString = WaWaSystem.getString(R.string.hallactivity_room_typehapply);

			} else if (item.getPlayType() == 4) {
				titleString = WaWaSystem.getString(R.string.hallactivity_room_typelaizi);
			}
			// The tip background is built once, titled for the item that first opened it, and
			// reused; dismissing the dialog calls clear() on it.
			if (ruleBgPicture == null) {
				ruleBgPicture = ImageFactory.getInstance().getTipDialogBg(this, titleString, 800, 390,
						new Point(20, 4));
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (ruleBgPicture != null) {
						ruleBgPicture.clear();
					}
				}
			});
			((View) view.findViewById(R.id.view_hall_rule_background)).setBackgroundDrawable(ruleBgPicture.getDrawable());
			((View) dialog.findViewById(R.id.btn_hall_rule_close)).setOnClickListener(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					dialog.dismiss();
				}
			});

			TextView textView = (TextView) dialog.findViewById(R.id.txt_hall_rule_content);

			if (content != null) {

				textView.setText(GameHelp.getRichString(content.replaceAll("", "")));
			}
			// Scrolling lets long rule texts fit the fixed dialog.
			textView.setMovementMethod(ScrollingMovementMethod.getInstance());
			dialog.getWindow().setWindowAnimations(R.style.animFromRightTop);
			dialog.show();
		}
	}

	/**
	 * 初始化背景资源
	 */
	private void initBackground() {
		jinNangDark = mImageChache.getDrawable(this, R.drawable.package_5_fen);
		ColorMatrix cm1 = new ColorMatrix();
		cm1.setScale(0.5f, 0.5f, 0.5f, 1);
		// jinNangDark gets a filter halving each color channel; jinNangLight is loaded without
		// one.
		jinNangDark.setColorFilter(new ColorMatrixColorFilter(cm1));
		jinNangLight = mImageChache.getDrawable(this, R.drawable.package_5_fen);

		findViewById(R.id.happy_choice_bg).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_happy_guide));
		findViewById(R.id.laizi_choice_bg).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bg_laizi_guide));

		View laizi = findViewById(R.id.laizi_bottom_star);
		View happy = findViewById(R.id.happy_bottom_star);

		ds1 = mImageChache.getDrawables(this, R.drawable.room_anim_star, 1, 2, 1, true);

		happy.setBackgroundDrawable(ds1[0]);
		laizi.setBackgroundDrawable(ds1[0]);

		gender = WaWaSystem.sysUser.getIntValue(30);// 性别1男0女

		if (gender == 1) {
			((ImageView) findViewById(R.id.img_hall_portrait)).setImageDrawable(mImageChache.getDrawable(this,
					R.drawable.public_head_boy));
		} else {
			((ImageView) findViewById(R.id.img_hall_portrait)).setImageDrawable(mImageChache.getDrawable(this,
					R.drawable.public_head_girl));
		}

		findViewById(R.id.btn_hall_charge).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_charge_hall));

		findViewById(R.id.btn_hall_banding).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.banding));

		// 首冲图标
		first_charge =  mImageChache.getDrawables(this, R.drawable.icon_first_charge, 1, 13, 1);

		findViewById(R.id.hall_bg).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.hall_bg));

		findViewById(R.id.btn_award).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_award));

		findViewById(R.id.img_hall_notice).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.hall_img_notice));
		findViewById(R.id.hall_money_bg).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.nickname_bg));
		findViewById(R.id.img_hall_money_type).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.wadou));
		findViewById(R.id.txt_hall_rock).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.nickname_bg));
		findViewById(R.id.txt_hall_rock).setVisibility(View.GONE);
		ImageView btn_return = (ImageView) findViewById(R.id.btn_hall_return);
		ImageView btn_more = (ImageView) findViewById(R.id.btn_hall_menu);
		
		btn_more.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.game_icon_menu));
		btn_return.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_back_hall));

		// Very tall or narrow screens pull the back and menu buttons to 2 pixels from the edges;
		// screens 320 pixels high or less also lift both buttons 3 pixels from the bottom.
		if (WaWaSystem.screenHeight >= 1200 || WaWaSystem.screenWidth <= 480) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn_return.getLayoutParams();
			lp.leftMargin = 2;
			lp = (RelativeLayout.LayoutParams) btn_more.getLayoutParams();
			lp.rightMargin = 2;
			if (WaWaSystem.screenHeight <= 320) {
				lp.bottomMargin = 3;
				lp = (RelativeLayout.LayoutParams) btn_return.getLayoutParams();
				lp.bottomMargin = 3;
			}

		}

		// The binding button stays only for builds logging in through the binding platform whose
		// account is not yet bound.
		if (GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)) {

			if (CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
				findViewById(R.id.btn_hall_banding).setVisibility(View.GONE);
			}

		}
		if (!CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
			findViewById(R.id.btn_hall_banding).setVisibility(View.GONE);
		}

		// The pouch tip runs here only when a page was already chosen; otherwise showJinNangTips
		// runs it when the player first picks one.
		if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) != -1) {
			setJinNangTips();
		}
		if (CustommizeVersionUtil.getSDKPlatformLogin("", WaWaSystem.getActivity())) {
			RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) findViewById(R.id.btn_hall_title_happy).getLayoutParams();
			param1.topMargin = 120;
			RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) findViewById(R.id.btn_hall_title_laizi).getLayoutParams();
			param2.topMargin = 120;
		}

	}

	private void showJinNangTips() {
		// The choice listeners call this before storing LASTPLAYGAME, so the tip fires here only
		// on the very first choice.
		if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) == -1) {
			setJinNangTips();

		}
	}

	/**
	 * 满足锦囊条件时显示提示，4秒后隐藏并记录显示日期
	 */
	private void setJinNangTips() {

		final TextView jinNang = (TextView) findViewById(R.id.get_jin_nang_tips);
		if (WaWaSystem.YHChargeFor5 != 0) {
			// Every test must pass: a nonzero YHChargeFor5, more than a day since the tip was last
			// shown, no message recorded this month, and APNMatchTools.isYDOperator(); any failure
			// hides the tip.
			if (checkDayBig1()&&checkMonth()) {
				if(APNMatchTools.isYDOperator()){
					jinNang.setText(GameHelp.getRichString(getString(R.string.hall_getjinnang_tips)));
					jinNang.setVisibility(View.VISIBLE);
					jinNang.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Runs after 4000 ms: hides the tip and stores today's date per user,
							// the value checkDayBig1 compares against.
							jinNang.setVisibility(View.GONE);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String current = sdf.format(new Date(System.currentTimeMillis()));
							GameHelp.getSetting(mContext).edit()
									.putString(JIN_NANG_LAST_TIME + WaWaSystem.sysUser.getIntValue(0), current).commit();

						}
					}, 4000);
				} else {
					jinNang.setVisibility(View.GONE);
				}

			} else {
				jinNang.setVisibility(View.GONE);
			}

		} else {
			jinNang.setVisibility(View.GONE);
		}

	}

	/**
	 * 检查上次显示锦囊提示距今的天数
	 * 
	 * @return 从未显示过或相隔大于1天，返回true，否则返回false
	 */
	private boolean checkDayBig1() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String current = sdf.format(new Date(System.currentTimeMillis()));
		String lastChildTime = GameHelp.getSetting(mContext)
				.getString(JIN_NANG_LAST_TIME + WaWaSystem.sysUser.getIntValue(0), "");
		// E.g. last shown the day before gives a difference of 1 and false; two days before gives
		// 2 and true.
		if (lastChildTime.equals("")) {
			return true;

		} else if ((MobileUtil.getDifferDays(
				GameHelp.getSetting(mContext)
						.getString(JIN_NANG_LAST_TIME + WaWaSystem.sysUser.getIntValue(0), current),
				sdf.format(new Date(System.currentTimeMillis()))) > 1)) {

			return true;
		} else {
			return false;
		}
	}
	/**
	 * 本月是否还未发送过锦囊短信
	 * @return 未记录或记录月份与当前不同返回true
	 */
	private boolean checkMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String current = sdf.format(new Date(System.currentTimeMillis()));
		String lastChildTime = GameHelp.getSetting(mContext)
				.getString(JIN_NANG_SEND_MSG + WaWaSystem.sysUser.getIntValue(0), "");

		if (lastChildTime.equals("")) {
			LogWawa.i("");
			return true;
		} else {
			// Only the month field of both yyyy-MM-dd strings is compared.
			String currentMonth = current.split("-")[1];
			String saveMonth = lastChildTime.split("-")[1];
			LogWawa.i("currentMonth=" + currentMonth + ";saveMonth=" + saveMonth);
			if (currentMonth.equals(saveMonth)) {
				return false;
			}
			return true;
		}
	}

	/**
	 * 初始化公告未读数量
	 * 
	 * @param num
	 */
	private void initNoticeNotReadNumView(int num) {
		TextView numView = (TextView) findViewById(R.id.textView_hall_notice_num);
		numView.setBackgroundDrawable(newDrawable);
		int hasReadNum = GameHelp.getSetting(this).getInt("noticeHasRead" + WaWaSystem.sysUser.getIntValue(0), 0);
		// Unread count is the server total minus the count stored per user, e.g. 5 − 3 shows 2;
		// zero or a negative result hides the badge.
		int notSeenNum = num - hasReadNum;
		if (notSeenNum > 0) {
			numView.setVisibility(View.VISIBLE);
			numView.setText(notSeenNum + "");
		} else {
			numView.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求公告信息
	 */
	private void sendRequestMsgList() {
		AllMessage.sendRequestMsgList(1, 1, 0);
	}

	private void initSystemButtons() {

		// The compass is set up only when user value 71 is 1, and even then it starts hidden.
		if (WaWaSystem.sysUser.getIntValue(71) == 1) {
			ImageView compassView = (ImageView) findViewById(R.id.hall_imageView_compass);
			compassView.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.icon_compass));
			compassView.setVisibility(View.GONE);
			compassView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ChangeImageButtonStyle.setButtonStateChangeListener2(v);
					startActivity(new Intent(HallActivity.this, RouletteActivity.class));
				}
			});
		}

		findViewById(R.id.btn_hall_jin_nang).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				clickJinNang();
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
			}
		});

		findViewById(R.id.hall_imageView_treasure_chest).setVisibility(View.GONE);

		findViewById(R.id.hall_imageView_treasure_chest).setBackgroundDrawable(
				mImageChache.getDrawables(mContext, R.drawable.treasure_chest, 1, 2, 0.8f)[0]);

		findViewById(R.id.hall_imageView_treasure_chest).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				new SelectChestDialog(GameActivity.mContext).showWindow();
			}

		});

		// Choosing a play type stores it, reveals the flipper and moves it to that page if the
		// other page was in view.
		findViewById(R.id.happy_choice_bg).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				showJinNangTips();
				GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, PAGE_HAPPY_LORD_INDEX).commit();
				flipper.setVisibility(View.VISIBLE);
				mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.GONE);
				mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);
				if (showInCenter == PAGE_LAIZI_LORD_INDEX) {
					flipper.showPrevious();
					showInCenter = PAGE_HAPPY_LORD_INDEX;
				}

				isFirstPage = false;

				titleTextViews[1].setVisibility(View.INVISIBLE);
				titleTextViews[0].setVisibility(View.VISIBLE);
				lightHappyIcon();
				showJinNang();
				controlBtnsShow(true);
			}
		});

		findViewById(R.id.laizi_choice_bg).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				showJinNangTips();
				GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, PAGE_LAIZI_LORD_INDEX).commit();
				flipper.setVisibility(View.VISIBLE);
				mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.GONE);
				mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.VISIBLE);

				if (showInCenter == PAGE_HAPPY_LORD_INDEX) {
					flipper.showNext();
					showInCenter = PAGE_LAIZI_LORD_INDEX;
				}

				isFirstPage = false;

				titleTextViews[1].setVisibility(View.VISIBLE);
				titleTextViews[0].setVisibility(View.INVISIBLE);
				lightLaiziIcon();
				showJinNang();
				controlBtnsShow(true);
			}
		});

		// Fast start uses page 0 while the choice screen is up and the page in view otherwise;
		// that page's list and its first room must exist.
		findViewById(R.id.btn_hall_fast_start).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);

				WaWaSystem.pressEnter = true;
				if (isFirstPage) {
					if (allDatas != null && allDatas.get(0) != null && allDatas.get(0).get(0) != null) {
						startGameMatch(autoChooseRoom(0));// 快速开始
					}
				} else {
					if (allDatas != null && allDatas.get(showInCenter) != null && allDatas.get(showInCenter).get(0) != null) {
						startGameMatch(autoChooseRoom(showInCenter));// 快速开始
					}
				}

			}

		});

		findViewById(R.id.btn_award).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				showGameWap();
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
			}
		});

		findViewById(R.id.img_hall_notice).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				setClickDelay(v);
				isClickedNoticeButton = true;
				sendRequestMsgList();
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
			}
		});

		getBeanImageView = (ImageView) findViewById(R.id.btn_hall_getbean);
		getBeanImageView.setBackgroundDrawable(getBeanDrawable[0]);
		getBeanImageView.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				setClickDelay(v);
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				AllMessage.sendRequestInfo(-1, 35, 1001, 0);
				WaWaSystem.showLongWait(GameActivity.mContext, WaWaSystem.getString(R.string.hallactivity_tip_receivedou),
						WaWaSystem.getString(R.string.hallactivity_tip_wait));
			}
		});

		findViewById(R.id.btn_hall_charge).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				setClickDelay(v);
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				// Charging from the hall sets both charge flags, passes the lowest room limit to
				// FirstRechargeManager and requests charge info 13 behind a wait dialog.
				WaWaSystem.ChargeFastForHall = true;
				WaWaSystem.AfterChargeFastForHall = true;
				FirstRechargeManager.getInstance().setCurHomeLimite(FirstRechargeManager.minHomeLimite);
				AllMessage.sendFullChargeMoneyInfo(13);
				WaWaSystem.showWait(GameActivity.mContext,null,null,true);
			}
		});

		findViewById(R.id.btn_hall_banding).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				setClickDelay(v);
				final SimpleDialog simpleDialog = SimpleDialogHelper.showBasicDialogTips(HallActivity.this,
						WaWaSystem.getString(R.string.changba_binding));
				simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

					@Override
					public void onClickSingle(View v) {
						// The confirm button disables itself so the account switch starts once per
						// dialog.
						v.setEnabled(false);
						if (WaWaSystem.getActivity() instanceof HallActivity) {
							WaWaSystem.isSendPart3Banding = true;
							if (CustommizeVersionUtil.getSDKPlatformLogin(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
								ChangBaInterface changBaInterface = (ChangBaInterface) Party3Util.getMMIAPHelp(60);
								if (changBaInterface != null) {
									changBaInterface.ChangeCBAccount();
								}
							}
						}

						simpleDialog.dissmiss();

					}
				});
			}
		});

		ChangeImageButtonStyle.setButtonStateChangeListener2(findViewById(R.id.btn_hall_return));
		findViewById(R.id.btn_hall_return).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// Back on a page returns to the choice screen; back on the choice screen asks
				// whether to leave.
				if (!isFirstPage) {
					flipper.setVisibility(View.INVISIBLE);
					mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.VISIBLE);
					mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.INVISIBLE);
					isFirstPage = true;
					controlBtnsShow(false);
					isFirstPage = true;
					showJinNang();
				} else {
					showExitHallDialog();
				}
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
			}
		});

		findViewById(R.id.btn_hall_menu).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				if (menuGone) return;
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				if (menu == null || !menu.isShown()) {
					showMenu(v);
				} else {
					checkMenu();
				}
			}
		});

		findViewById(R.id.img_hall_portrait).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {

				// Portrait clicks closer than 1500 ms apart are ignored, on top of the 2000 ms
				// click lock.
				if (System.currentTimeMillis() - lastClickTime < 1500) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				setClickDelay(v);
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				GameHelp.personInfo(mContext, WaWaSystem.sysUser.getIntValue(0));
			}
		});

		if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(Party3Util.NAME_QH360)){
			findViewById(R.id.btn_hall_more_suprise).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.bbs));
		}
		findViewById(R.id.btn_hall_more_suprise).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				setClickDelay(v);
				ChangeImageButtonStyle.setButtonStateChangeListener2(v);
				// The extra button opens a page or SDK view chosen by build platform and falls
				// back to the forum helper in SdkUtil.
				if (WaWaSystem.getPlatform().equals(Party3Util.NAME_SDK3G) ||
						WaWaSystem.getActivity().getString(R.string.platform_for_sdk3g).equals(Party3Util.NAME_SDK3G)) {

					WaWaSystem.openWapExplorer(getString(R.string.sdk3G_more_pleasant_surprise_url), null);

				} else if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_zhidian).equals(Party3Util.NAME_ZHIDIAN)){
					ZhiDianInterface zhiDianInterface=(ZhiDianInterface)Party3Util.getMMIAPHelp(19);
					if(zhiDianInterface!=null){
						zhiDianInterface.showWebView(HallActivity.this);
					}
				}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_AIDIAN, WaWaSystem.getActivity())){
					AiDianInterface aiDianInterface = (AiDianInterface)Party3Util.getMMIAPHelp(44);
					if(aiDianInterface!=null){
						aiDianInterface.load();
					}
				}else if(CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_SUNING, GameActivity.mContext)){
					String suningURL = "http://mapp.suning.com/";
					String suningTitle = "苏宁应用商店";
					WaWaSystem.openWapExplorer(suningURL, suningTitle);
				} else {

					SdkUtil.go2BBS(WaWaSystem.getActivity());
				}
			}
		});
		
		// Visibility is decided last: a false duoku_game value hides the button, but one build
		// platform forces it visible.
		if (Locale.get(mContext, R.string.duoku_game).equals("false")) {
			findViewById(R.id.btn_hall_more_suprise).setVisibility(View.GONE);
		}
		if(WaWaSystem.getActivity().getResources().getString(R.string.platform_for_360SDK).equals(Party3Util.NAME_QH360)){
			findViewById(R.id.btn_hall_more_suprise).setVisibility(View.VISIBLE);
		}
	}

	public void initMemberIconAnim() {
		View view = findViewById(R.id.hall_imageView_member_icon);
		view.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.icon_member));
		// Member status recolors the name and shows the badge; the shine animation is started from
		// a posted task, and only if it is not already running.
		if (MemberManager.isMember()) {
			((TextView) findViewById(R.id.txt_hall_nickname)).setTextColor(-2353153);
			((ImageView) findViewById(R.id.hall_imageView_member_icon)).setVisibility(View.VISIBLE);
		}
		Drawable[] shineImgs = mImageChache.getDrawables(this, R.drawable.anim_icon_shine, 1, 5, 1, true);
		memberIconAnimationDrawable = GameHelp.getFrameAnimation(view, shineImgs, 300);
		view.post(new Runnable() {

			@Override
			public void run() {
				if (memberIconAnimationDrawable != null && !memberIconAnimationDrawable.isRunning()) {
					memberIconAnimationDrawable.start();
				}
			}
		});
	}

	private void initUserInfo() {
		String nickName = (String) WaWaSystem.sysUser.getObjectValue(1);
		String modelName = GameHelp.defaultNickname(this);
		// On a first login the default model nickname replaces a stored name that differs from it.
		if (WaWaSystem.showFirstTimeLoginInfo && modelName != null && !modelName.equals(nickName)) {
			WaWaSystem.sysUser.setObjectValue(1, modelName);
			nickName = modelName;
		}
		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
			WoGameInterface woGameInterface = (WoGameInterface) Party3Util.getMMIAPHelp(27);
			if (woGameInterface != null) {
				nickName = woGameInterface.getNickName();
			}
		} else if (GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)
				&& CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
			ChangBaInterface changBaInterface = (ChangBaInterface) Party3Util.getMMIAPHelp(60);
			if (changBaInterface != null && changBaInterface.getCBNickName() != null) {
				nickName = changBaInterface.getCBNickName();
			}
		}
		TextView txtName = (TextView) findViewById(R.id.txt_hall_nickname);
		if (txtName != null) {
			// 昵称最多显示10个字
			if (nickName.length() > 10) {
				txtName.setText(nickName.substring(0, 10));
			} else {
				txtName.setText(nickName);
			}
			txtName.setTextColor(-1);
		}
		if (MemberManager.isMember()) {
			txtName.setTextColor(-41731);
		}
		// change() refreshes the top-bar amounts and portraitUpdate the head image, so this method
		// redraws the whole user area.
		change();
		txtName.post(new Runnable() {

			@Override
			public void run() {
			}
		});
		portraitUpdate();
	}

	public void initMemberHeadAnim() {
		// Starts the member head animation over the portrait the same way as the icon shine, from
		// a posted task.
		Drawable[] headImgs = mImageChache.getDrawables(this, R.drawable.anim_member_head, 1, 8, 1, true);
		memberHeadAnimationDrawable = GameHelp.getFrameAnimation((ImageView) findViewById(R.id.img_hall_portrait),
				headImgs, 300);
		findViewById(R.id.img_hall_portrait).post(new Runnable() {

			@Override
			public void run() {
				if (memberHeadAnimationDrawable != null && !memberHeadAnimationDrawable.isRunning()) {
					memberHeadAnimationDrawable.start();
				}
			}
		});
	}

	public void autoMatch() {
		WaWaSystem.pressEnter = true;
		// Enters the room autoChooseRoom picks for the page in view.
		startGameMatch(autoChooseRoom(showInCenter));
	}

	/**
	 * 更新头像：第三方平台头像优先，其次自定义头像，最后默认头像
	 */
	public void portraitUpdate() {
		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
			WoGameInterface woGameInterface = (WoGameInterface) Party3Util.getMMIAPHelp(27);
			if (woGameInterface != null) {
				Bitmap headIcon = woGameInterface.getHeadIcon();
				if (headIcon != null) {
					ImageView img_head = (ImageView) findViewById(R.id.img_hall_portrait);
					img_head.setImageBitmap(headIcon);
					return;
				}
			}
		} else if (GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false)
				&& CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
			ChangBaInterface changBaInterface = (ChangBaInterface) Party3Util.getMMIAPHelp(60);
			if (changBaInterface != null) {
				changBaInterface.onCBLogin();
				changBaInterface.getCBUserId();
				ImageView img_head = (ImageView) findViewById(R.id.img_hall_portrait);
				img_head.setImageBitmap(changBaInterface.getCBUserBitmap());
				img_head.setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.frame_head_general));
				return;
			}
		}
		// Head ids 11 and 4 use the gender default picture; other ids try the cached own head,
		// then remote images with size codes 6, 5, 4 and 3, then a checking picture or the gender
		// default.
		int headID = WaWaSystem.sysUser.getIntValue(31);
		if (MemberManager.isMember()) {
			initMemberHeadAnim();
			initMemberIconAnim();
			((TextView) findViewById(R.id.txt_hall_nickname)).setTextColor(-2353153);
			((ImageView) findViewById(R.id.hall_imageView_member_icon)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.txt_hall_nickname)).setTextColor(-1);
			((ImageView) findViewById(R.id.hall_imageView_member_icon)).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.img_hall_portrait))
					.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.frame_head_general));
		}
		if (headID != 11 && headID != 4) {
			gender = WaWaSystem.sysUser.getIntValue(30);
			Bitmap head = RemoteImage.getSelfHeadImage();
			ImageView img_head = (ImageView) findViewById(R.id.img_hall_portrait);
			if (head == null) {
				Log.e(TAG, "用户头像为null。");
				head = RemoteImage.getRemoteImage(String.valueOf(headID), 6);
				if (head == null) {
					head = RemoteImage.getRemoteImage(String.valueOf(headID), 5);
				}
				if (head == null) {
					head = RemoteImage.getRemoteImage(String.valueOf(headID), 4);
				}
				if (head == null) {
					head = RemoteImage.getRemoteImage(String.valueOf(headID), 3);
				}
			}
			if (head != null) {
				img_head.setImageBitmap(head);
			} else if (RemoteImage.isPhotoChecking) {
				LogWawa.i("isPhotoChecking111111111111111");
				img_head.setImageDrawable(mImageChache.getDrawable(this, R.drawable.checking_photo));
			} else {
				LogWawa.i("isPhotoChecking222222222222222");
				if (gender == 1) {
					img_head.setImageDrawable(mImageChache.getDrawable(this, R.drawable.public_head_boy));
				} else {
					img_head.setImageDrawable(mImageChache.getDrawable(this, R.drawable.public_head_girl));
				}
			}
		} else {
			gender = WaWaSystem.sysUser.getIntValue(30);
			System.out.println("gender=******" + gender);
			if (gender == 1) {
				((ImageView) findViewById(R.id.img_hall_portrait)).setImageDrawable(mImageChache.getDrawable(this,
						R.drawable.public_head_boy));
			} else {
				((ImageView) findViewById(R.id.img_hall_portrait)).setImageDrawable(mImageChache.getDrawable(this,
						R.drawable.public_head_girl));
			}
		}
	}

	public void handleAwardMessage(PropInfo propInfo) {
		int[] award = new int[2];
		// Scans the items for the trophy id; a null item ends the whole method, and a match adds
		// its count to user value 73.
		for (int i = 0; i < propInfo.items.size(); i++) {
			if (propInfo.items.get(i) == null) return;
			if (propInfo.items.get(i).fid == 10010801) {
				award[1] = propInfo.items.get(i).magicCount;// 奖杯
				WaWaSystem.sysUser.setIntValue(73, WaWaSystem.sysUser.getIntValue(73) + award[1]);
				break;
			}
		}
		// Integer.valueOf throws NumberFormatException for a non-numeric gameCash.
		award[0] = Integer.valueOf(propInfo.gameCash);
		if (award[0] > 0) {

			WaWaSystem.LogonDayCount += 1;

			SoundManager.play(SoundManager.get_bean_success);
			showAward(dayAwrads);

			// 会员奖励为1.5倍
			float ratio = 1f;
			if (MemberManager.isMember()) {
				ratio = 1.5f;
			}

			// day is the streak index clamped to 0..4, so both dayAwrads rows need five entries
			// for long streaks. The extra is what exceeds the scheduled award: a streak of 3 gives
			// day 2; with 300 scheduled a member's ratio 1.5 gives 450, and a cash award of 500
			// leaves 50.
			int day = WaWaSystem.LogonDayCount - 1;

			if (day < 0) {
				day = 0;
			}
			if (day > 4) {
				day = 4;
			}
			WaWaSystem.extraAward[0] = award[0] - (int) (dayAwrads[0][day] * ratio);
			WaWaSystem.extraAward[1] = award[1] - (int) (dayAwrads[1][day] * ratio);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// After 500 ms the extra cash is subtracted from user value 58.
					WaWaSystem.sysUser.setIntValue(58,
							WaWaSystem.sysUser.getIntValue(58) - WaWaSystem.extraAward[0]);
				}
			}, 500);

		} else {
			// Without a cash award the first-charge dialog opens for non-chargers when
			// FirstRechargeManager allows it, and closing it settles the award dialog queue.
			if(!FirstRechargeManager.isRechargeUser&&FirstRechargeManager.showStata&&!FirstRechargeManager.isToydayShow){
				LogWawa.d("");
				FirstRechargeManager.getInstance().showChargeDialog(false, new FirstRechargeManager.OnCloseDialogAll() {
					
					@Override
					public void closeDialogNotCharge() {
						AwardDialog.DialogManager.getInstance().onControlDialogShow();
						AwardDialog.DialogManager.getInstance().setShowAwardDialog(false);
					}
					
					@Override
					public void closeDialogLast() {
					}
					
					@Override
					public void closeDialogFinsh() {
						AwardDialog.DialogManager.getInstance().onControlDialogShow();
						AwardDialog.DialogManager.getInstance().setShowAwardDialog(false);
					}
					
					@Override
					public void closeDialogCharge() {
						
					}
				}, FirstRechargeManager.minHomeLimite);
			}

		}

	}

	public void showNewPlayerGift(final int wadou, final int rock) {
		// The dialog path needs a first login, the tip not yet shown,
		// APNMatchTools.isYDOperator(), a nonzero value 58 and JDLogon 1; otherwise a first login
		// with nonzero value 58 shows the gift overlay instead.
		if (WaWaSystem.showFirstTimeLoginInfo&&TipsNotShow&& APNMatchTools.isYDOperator()&& WaWaSystem.sysUser.getIntValue(58) != 0&&WaWaSystem.JDLogon==1) {
		
				isTipsDialogShow=true;
				TipsNotShow=false;
				LogWawa.i("jDLogonDecsString="+WaWaSystem.jDLogonDecsString);
				if (WaWaSystem.jDLogonDecsString == null) {
					WaWaSystem.jDLogonDecsString = WaWaSystem.getActivity().getString(R.string.logonTips);
				}
				SimpleDialog simpleDialog = SimpleDialogHelper.showBasicDialogTips(mContext, WaWaSystem.jDLogonDecsString);
				// One listener serves both the confirm and the close button.
				ListenerUtil.OnClickListener onClickListener = new ListenerUtil.OnClickListener() {
					
					@Override
					public void onClickSingle(View v) {
						if (WaWaSystem.sysUser.getIntValue(58) != 0&&noShow) {
							WaWaSystem.mainhandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(WaWaSystem.JDLogon==1){
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												if(APNMatchTools.isYDOperator()){
													// JDLogonData is split on commas and its first two
													// parts go to HKAuth.sendSMSMessage2; the thread
													// then sleeps CMLogon_session hours.
													String []logonSMS=WaWaSystem.JDLogonData.split(",");
													LogWawa.i("port="+logonSMS[0]+" content"+logonSMS[1]);
													HKAuth.sendSMSMessage2(logonSMS[0], logonSMS[1]);
													try {
														Thread.sleep(AllMessage.CMLogon_session*3600*1000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
											}
										}).start();
										
									}
									Intent intent = new Intent();
									intent.setClass(WaWaSystem.getActivity(), AnimationActivity.class);
									WaWaSystem.getActivity().startActivity(intent);
									noShow = false;
								}
							}, 300);
						}
						
					}
				};
				simpleDialog.setOnrightClick(onClickListener);
				simpleDialog.setOncloseClick(onClickListener);
				
			
		} else if(WaWaSystem.showFirstTimeLoginInfo&& WaWaSystem.sysUser.getIntValue(58) != 0&&noShow){
				WaWaSystem.mainhandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The overlay is skipped once the dialog path ran; otherwise it shows for
						// 3000 ms and then sends the request the award-info handler sends on a new
						// day.
						if(!isTipsDialogShow){
							SoundManager.play(SoundManager.get_bean_success);
							final RelativeLayout rl = (RelativeLayout) findViewById(R.id.view_newer_gift);
							
							 rl.bringToFront();
							 RelativeLayout.LayoutParams lp = new
							 RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							 RelativeLayout.LayoutParams.FILL_PARENT);
							
							 findViewById(R.id.view_hall_shadow).setVisibility(View.VISIBLE);
							 rl.setVisibility(View.VISIBLE);
							 rl.addView(getView(wadou, rock), lp);
							 rl.postDelayed(new Runnable() {
							
							 @Override
							 public void run() {
							 rl.removeAllViews();
							 findViewById(R.id.view_hall_shadow).setVisibility(View.INVISIBLE);
							 rl.setVisibility(View.GONE);
							
							 AllMessage.sendRequestInfo(-1, 59, 1001, 10010003);
							 }
							
							 }, 3000);
							noShow=false;
						}
						

					}

				}, 200);
			
		}
	}

	/**
	 * 更新大厅上方的数据
	 */
	@Override
	public void change() {
		TextView txtCash = (TextView) findViewById(R.id.txt_hall_money_type);
		TextView txtRock = (TextView) findViewById(R.id.txt_hall_rock);
		txtCash.setText(WaWaSystem.sysUser.getIntValue(58) + "");

		txtRock.setVisibility(View.GONE);
		// 更新娃石数据
		txtRock.setText(getString(R.string.hall_limination_end_rock) + ":" + WaWaSystem.sysUser.getIntValue(73));
		if (WaWaSystem.getActivity() instanceof HallActivity) {
			// The early return only stops the counter: once it exceeds 3 while the hall is
			// current, e.g. after four positive updates, it stays at 4.
			if (changeUserBeanCount > 3) {
				return;
			}
		}
		if (WaWaSystem.sysUser.getIntValue(58) > 0) {
			changeUserBeanCount++;
		}
	}

	public void getBeanTip() {
		LogWawa.i();
		if (WaWaSystem.showFirstTimeLoginInfo) return;
		String lastLogonDate = GameHelp.getSetting(mContext).getString("last_logon_date", "");

		Date nowDate = new Date(System.currentTimeMillis());
		// The stored key uses Date's years since 1900 and zero-based month and is compared only
		// with strings built the same way; the day is recorded only when the tip shows, which
		// needs a positive award.
		if (!lastLogonDate.equals((nowDate.getYear() + "-" + nowDate.getMonth() + "-" + nowDate.getDate()))) {
			if (WaWaSystem.beanAwardCount <= 0) return;

			if (getbeanTips == null) {
				getbeanTips = (TextView) findViewById(R.id.getbean_tips);
			}

			getbeanTips.setText(GameHelp.getRichString(String.format(mContext.getString(R.string.hall_getbean_tips),
					WaWaSystem.beanAwardCount + "")));
			getbeanTips.setVisibility(View.VISIBLE);
			WaWaSystem.mainhandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getbeanTips.setVisibility(View.GONE);
				}
			}, 5000);

			GameHelp.getSetting(mContext).edit()
					.putString("last_logon_date", nowDate.getYear() + "-" + nowDate.getMonth() + "-" + nowDate.getDate())
					.commit();
		}

	}
	public void modifyPwdTip() {
		// The newcomer tip view is looked up once and shown for 4000 ms.
		if(newerTips == null) {
			newerTips = (TextView) findViewById(R.id.newer_tips);
		}
		newerTips.setText(GameHelp.getRichString(mContext.getString(R.string.hall_newer_tips1)));
	    newerTips.setVisibility(View.VISIBLE);
	    WaWaSystem.mainhandler.postDelayed(new Runnable() {
	        
			@Override
	        public void run() {
	        	newerTips.setVisibility(View.GONE);
	        }
	    }, 4000);
	    
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		Log.i(Tag, "onkeyDown keycode=" + keyCode);
		// Back closes an open menu first; with no stored play type it offers exit; otherwise it
		// returns from a page to the choice screen and offers exit only on the choice screen.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuIsShow()) {
				checkMenu();
			} else if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) == -1) {
				showExitHallDialog();

			} else {
				if (!isFirstPage) {// 回到首页，不用退出游戏
					flipper.setVisibility(View.INVISIBLE);
					mContext.findViewById(R.id.first_playtype_choice).setVisibility(View.VISIBLE);
					mContext.findViewById(R.id.layout_hall_title_icons).setVisibility(View.INVISIBLE);
					controlBtnsShow(false);
				} else {
					showExitHallDialog();
				}

				isFirstPage = true;
				showJinNang();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/*
	 * 退出游戏时弹出对话框
	 */
	private void showExitHallDialog() {
		new GamePlayMessageDialog(this).showDialog();
	}

	/**
	 * 快速开始动画
	 */
	private void fastViewAnim() {
		final View start = findViewById(R.id.btn_hall_fast_start);
		// The fast-start animation is created once from the resource and reused; it loops for 4000
		// ms, then the static background is restored.
		if (ad == null) {
			start.setBackgroundResource(R.drawable.anim_fast_start);
			ad = (AnimationDrawable) start.getBackground();
			ad.setOneShot(false);
		} else {
			start.setBackgroundDrawable(ad);
		}

		start.post(new Runnable() {

			@Override
			public void run() {
				ad.start();
			}
		});

		start.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (ad != null && ad.isRunning()) {
					ad.stop();
				}
				start.setBackgroundDrawable(fastStartBg);
			}
		}, 4000);

	}

	/**
	 * 首页 首冲动画代码
	 */
	private void fristChargeAnim() {
		final View start = findViewById(R.id.btn_first_charge);
		

		if (first_charge_ad == null) {
			first_charge_ad =new AnimationDrawable();
			if (first_charge == null) {
				first_charge = mImageChache.getDrawables(hallActivity, R.drawable.icon_first_charge, 1, 13, 1f);
			}
				// The first frame is added twice, for 5300 ms and again for 100 ms, so with n
				// frames one loop lasts 5300 + 100·n ms, e.g. 6600 ms for 13.
				for (int i = 0; i < first_charge.length; i++) {
					LogWawa.i("first_charge.length->"+first_charge.length);
					// 第一帧额外停留较长时间
					if(i==0){
						first_charge_ad.addFrame(first_charge[i], 5300);
						
					}
					first_charge_ad.addFrame(first_charge[i], 100);
				}
			start.setBackgroundDrawable(first_charge_ad);
			// The drawable is read back from the view's background and set to repeat.
			first_charge_ad = (AnimationDrawable) start.getBackground();
			first_charge_ad.setOneShot(false);
		}
		if (!first_charge_ad.isRunning()) {
			start.post(new Runnable() {

				@Override
				public void run() {
					first_charge_ad.start();
				}
			});
		}

	}

	/**
	 * 根据首冲状态切换首冲图标与充值按钮
	 */
	public void showfristChargeIcon() {
		// The first-charge icon and the normal charge button take turns, as FirstRechargeManager
		// decides.
		if (FirstRechargeManager.getInstance().isShowIcon()) {
			findViewById(R.id.btn_first_charge).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_hall_charge).setVisibility(View.GONE);
			findViewById(R.id.btn_first_charge).setOnClickListener(new ListenerUtil.OnClickListener() {
				
				@Override
				public void onClickSingle(View v) {
					FirstRechargeManager.getInstance().showChargeDialog(true, null, FirstRechargeManager.minHomeLimite);
				}
			});
			fristChargeAnim();
		} else {

			findViewById(R.id.btn_first_charge).setVisibility(View.GONE);
			findViewById(R.id.btn_hall_charge).setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onResume() {
		LogWawa.i("======onResume!" + this.toString());
		// Each resume republishes the hall as the current activity, data listener and owner of the
		// main handler.
		WaWaSystem.isAutoChooseRoom = false;
		WaWaSystem.setActivity(this);
		
		WaWaSystem.sysUser.registerDataChage(this);
		MainMenuActivity.ForceClose();
		super.onResume();
		if (WaWaSystem.sysUser != null) {

			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_OPPO, mContext)) {
				OppoInterface oppoInterface = (OppoInterface) Party3Util.getMMIAPHelp(33);
				if (oppoInterface != null) {
					oppoInterface.showSprite();
				}
			}

			// A pending charge offer from a finished game is shown once and its flag cleared.
			if (WaWaSystem.GameOverForCharge && WaWaSystem.tempMenuForChargeFast != null) {
				WaWaSystem.GameOverForCharge = false;
				new DialogHelper().showChargeBeanDialog(WaWaSystem.getActivity(), 2, WaWaSystem.tempMenuForChargeFast.tips[0],
						WaWaSystem.tempMenuForChargeFast);
			}

			// On resumes after a pause, pages without data are requested again: play type 2 for
			// slot 0 and 4 for slot 1.
			if (secondLoading && (allDatas == null || allDatas.size() == 0)) {
				requestAllGameDatas();
			}

			if (secondLoading) {
				if (allDatas.get(0) == null) requestGameDatas(1001, 2);
				if (allDatas.get(1) == null) requestGameDatas(1001, 4);
			}

			if (WaWaSystem.getLastActivity() instanceof MainActivity) {
			}
			// A give event stores sTime, the start of the allowance countdown, before initGiveBean
			// reads it.
			if (Component.hasGive) {
				SharedPreferencesUtil.getInstance().putLong("sTime", System.currentTimeMillis()).commit();
				initGiveBean();
				Component.hasGive = false;
			}
			if (Component.hasResh) {
				initGiveBean();
				Component.hasResh = false;
			}
			WaWaSystem.mainhandler = mHandler;

			updatePlayerLevel();

			initUserInfo();

			initNoticeNotReadNumView(noticeMsgNum);

			if (!WaWaSystem.showFirstTimeLoginInfo) {
				View v = findViewById(R.id.view_hall_shadow);
				v.setVisibility(View.INVISIBLE);
			}

			// The fast-start animation restarts on every resume.
			if (ad != null) {
				if (ad.isRunning()) {
					ad.stop();
				}
			}
			fastViewAnim();

			showfristChargeIcon();
			if (menu != null) {
				menu.clearAnimation();
				menu.setVisibility(View.GONE);
			}
			
			FirstRechargeManager.getInstance().setCurHomeLimite(FirstRechargeManager.minHomeLimite);
			// FirstRechargeManager calls back here to re-evaluate the charge icon.
			FirstRechargeManager.getInstance().register(this, new FirstRechargeManager.OnChangIcon() {
				
				@Override
				public void cahngIcon() {
					showfristChargeIcon();
				}
			});
			LogWawa.i(WaWaSystem.sysUser.getIntValue(58) + "");
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		LogWawa.i("======onDestroy!" + this.toString());
		super.onDestroy();
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_HUAWEI, this)) {
			HuaWeiPayInterface huaWeiPayInterface = (HuaWeiPayInterface) Party3Util.getMMIAPHelp(43);
			if (huaWeiPayInterface != null) {
				System.out.println("");
				huaWeiPayInterface.HWOnDestory(this);
			}
		}
		if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_OPPO, mContext)) {
			OppoInterface oppoInterface = (OppoInterface) Party3Util.getMMIAPHelp(33);
			if (oppoInterface != null) {
				oppoInterface.onOppoPause(WaWaSystem.getActivity());
			}
		}
		// Communication stops for the whole app when the hall is destroyed.
		WaWaSystem.stopCommunication();
		if (WaWaSystem.sysUser != null) {
			if (WaWaSystem.isShowWait()) {
				WaWaSystem.ignoreWait();
			}
			TodayPlayedRecordManger.getInstance().destroy();

			allDatas.clear();
			WaWaSystem.allRoomDatas = null;

			if (menu != null && menu.isShown()) {
				menu.setVisibility(View.GONE);
			}
			WaWaSystem.showFirstTimeLoginInfo = false;

			if (memberIconAnimationDrawable != null && memberIconAnimationDrawable.isRunning()) {
				memberIconAnimationDrawable.stop();
			}
			if (memberHeadAnimationDrawable != null && memberHeadAnimationDrawable.isRunning()) {
				memberHeadAnimationDrawable.stop();
			}

			// The page in view is saved only once a play type had been chosen, so otherwise the
			// choice screen appears on the next start.
			if (GameHelp.getSetting(mContext).getInt(LASTPLAYGAME, -1) != -1) {
				GameHelp.getSetting(mContext).edit().putInt(LASTPLAYGAME, showInCenter).commit();
			}

			AwardDialog.DialogManager.getInstance().destory();
			RemoteImage.removeSelfHeadImage();

			FirstRechargeManager.getInstance().clear();
			
			
			try {
				if (WaWaSystem.getActivity().getString(R.string.Location).equals("true")) {
					BDLocationHelp help = (BDLocationHelp) LocationSDK3Util.LocationSDKHelp(1);
					if(help!=null){
						help.CloseBDLocation();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.gc();
			System.gc();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogWawa.i("======onPause!" + this.toString());
		// Leaving the hall zeroes the pending extra award; later resumes count as second loads.
		WaWaSystem.extraAward[0] = 0;
		WaWaSystem.extraAward[1] = 0;

		if (WaWaSystem.sysUser != null) {
			secondLoading = true;
			if(menu!=null&&menu.isShown())
				menu.setVisibility(View.GONE);

			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_OPPO, mContext)) {
				OppoInterface oppoInterface = (OppoInterface) Party3Util.getMMIAPHelp(33);
				if (oppoInterface != null) {
					oppoInterface.onOppoPause(WaWaSystem.getActivity());
				}
			}
		}

	}

	private void setClickDelay(View v) {
		// Locks the clicked view for 2000 ms through GameHelp.
		GameHelp.setClickDelay(v, 2000);
	}

	/**
	 * 选择玩家娃豆可进入的最高限制房间，都进不了时选择限制最低的房间
	 */
	private Node autoChooseRoom(int index) {
		Node node;
		if (WaWaSystem.allRoomDatas == null) {
			node = null;
		} else {
			// E.g. limits 100, 1000 and 10000 with 5000 in value 58 pick 1000; with 50 none
			// qualify and the 100 room is taken. A room with limit 0 never wins the first pass,
			// since it must exceed max 0. Returns null when WaWaSystem.allRoomDatas is null.
			int max = 0;
			node = null;
			List<Node> rooms = WaWaSystem.allRoomDatas.get(index);
			for (int i = 0; i < rooms.size(); i++) {
				if (WaWaSystem.sysUser.getIntValue(58) >= rooms.get(i).getLimination()
						&& rooms.get(i).getLimination() > max) {
					node = rooms.get(i);
					max = rooms.get(i).getLimination();
				}
			}
			if (node == null) {
				int min = Integer.MAX_VALUE;
				for (int i = 0; i < rooms.size(); i++) {
					if (min > rooms.get(i).getLimination()) {
						min = rooms.get(i).getLimination();
						node = rooms.get(i);
					}
				}
			}
			// Marks the choice as automatic; onResume resets the flag.
			WaWaSystem.isAutoChooseRoom = true;
		}
		return node;
	}

	public void startGameMatch(Node node) {
		if (node != null) {
			LogWawa.i("ann:====开始游戏 07:01:17,GameZoneID=" + node.getGameZoneID());
			LogWawa.i(node.getFortuneMax()+"");
			WaWaSystem.gameRoomInfo = node;
			FirstRechargeManager.getInstance().setCurHomeLimite(node.getLimination());
			LogWawa.d("WaWaSystem.gameRoomInfo="+WaWaSystem.gameRoomInfo.getLimination());
			// A room above the player's value 58 triggers a charge-info request instead of
			// entering, unless a resumed game is being re-entered.
			if (node.getLimination() > WaWaSystem.sysUser.getIntValue(58) && !onResumeGame) {

				AllMessage.sendFullChargeMoneyInfo(13);
			} else {

				RoomManager.getInstance().reset();
				WaWaSystem.gameRoomInfo.maskEnter(false);
				node.setAlone(false);
				int wadou = WaWaSystem.sysUser.getIntValue(58);
				// 娃豆超过房间上限时重新自动选房
				if (onResumeGame || (wadou <= WaWaSystem.gameRoomInfo.getFortuneMax() || WaWaSystem.gameRoomInfo.getFortuneMax() == 0)) {
					// An upper limit of 0 means none. The extras carry the room fields
					// MainActivity needs, and the current activity is recorded as the last one
					// before launching.
					Intent intent = new Intent();
					intent.setClass(WaWaSystem.getActivity(), MainActivity.class);

					intent.putExtra("gameId", node.getGameID());
					intent.putExtra("gameZoneId", node.getGameZoneID());
					intent.putExtra("playType", node.getPlayType());
					intent.putExtra("zoneWinType", node.getZoneWinType());
					intent.putExtra("zoneMulti", node.getZoneMulti());
					intent.putExtra("supermatch", node.getSuperMatch());
					intent.putExtra("order", node.getOrder());

					intent.putExtra("count", allDatas.size());
					String title = node.getTitle();
					intent.putExtra("title", title);
					LogWawa.i("dataeye:title=" + title);

					WaWaSystem.setLastActivity(WaWaSystem.getActivity());
					WaWaSystem.getActivity().startActivity(intent);
					onResumeGame = false;

					Log.i(TAG, "enter startGame, gamezome=" + node.getItemName() + " gamezoneId=" + node.getGameZoneID()
							+ " gameId=" + node.getGameID() + " playType=" + node.getPlayType() + " zoneType=" + node.getZoneWinType()
							+ " zoneMulti=" + node.getZoneMulti() + " supermatch=" + node.getSuperMatch() + " order=" + node.getOrder());
				} else {
					// Enters again with the automatic choice for the page in view.
					startGameMatch(autoChooseRoom(showInCenter));
				}
			}
		}
	}

	public static void addBouts() {
		// Counts one more bout for the current room when it tracks bouts, i.e. its count is zero
		// or more.
		Node node = WaWaSystem.gameRoomInfo;
		if (node != null) {
			if (node.getBoutsNumber() >= 0) {
				node.setBoutsNumber(node.getBoutsNumber() + 1);
			}
		}
	}

	private void requestSignUp(int position) {
		// Reads the allItems node at position, so it must run after showGameMenuView; the game id
		// is also stored in GameHelp.
		Node node = allItems.get(position);
		GameHelp.gameID = node.getGameID();
		AllMessage.sendJoinGame(this, node.getGameID(), 5, "", node.getPlayType(), node.getZoneWinType());
	}

	public static String replaceColor(String str) {
		// Applies four replaceAll passes to a non-null string; null is returned as is.
		if (str != null) {
			str = str.replaceAll("", "");
			str = str.replaceAll("", "");
			str = str.replaceAll("", "");
			str = str.replaceAll("", "");
		}
		return str;
	}

	/**
	 * 先用本地缓存的房间数据显示，再向服务器请求
	 */
	private void initRoomDate() {
		// Cached room data is shown first by posting it as the cached-data message; only play type
		// 2 is then requested from the server here.
		for (int i = 0; i < 2; i++) {
			if (!dataReceived[i]) {
				BytesReader reader = (BytesReader) GameHelp.getObjectFromFile(roomDataSaveFile[i]);
				if (reader != null) {
					Message msg = new Message();
					msg.what = 100738049;
					msg.obj = reader;
					WaWaSystem.mainhandler.sendMessage(msg);
				}
			}
		}
		requestGameDatas(1001, 2);
	}

	private void searchLocation() {
		// Opens location lookup when the Location resource is true; exceptions, including a null
		// helper, are printed and ignored.
		try {
			LogWawa.d();
			if (WaWaSystem.getActivity().getString(R.string.Location).equals("true")) {
				BDLocationHelp help = (BDLocationHelp) LocationSDK3Util.LocationSDKHelp(1);
				help.OpenBDLocation(WaWaSystem.getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void changeForHall() {
		initGiveBean();
	}

	public View getView(final int wadou, int rock) {

		// Builds the gift view with the wadou amount and a rotation from 0 to 30 degrees around
		// the center that reverses every 300 ms without end, started 50 ms later from a posted
		// task.
		View view = getLayoutInflater().inflate(R.layout.gold_final_layout, null);
		final ImageView bg = (ImageView) view.findViewById(R.id.gold_final_bg);
		bg.setBackgroundDrawable(GameActivity.mImageChache.getDrawable(this, R.drawable.gift_bg));
		view.findViewById(R.id.gold_final_heap).setBackgroundDrawable(
				GameActivity.mImageChache.getDrawable(this, R.drawable.give_bean));
		TextView tv = ((TextView) view.findViewById(R.id.gold_final_txt_wadou));
		tv.setText(wadou + WaWaSystem.getString(R.string.hallactivity_tip_wadouand));
		final Animation anim = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setDuration(300);
		anim.setRepeatCount(-1);
		bg.postDelayed(new Runnable() {

			@Override
			public void run() {
				bg.startAnimation(anim);
			}
		}, 50);
		return view;
	}

	private void clickJinNang() {
		LogWawa.i("WaWaSystem.YHChargeFor5=" + WaWaSystem.YHChargeFor5 + ";WaWaSystem.jinNangDesc="
				+ WaWaSystem.jinNangDesc[0]);
		// Opens the pouch charge offer only when YHChargeFor5 is nonzero and a description exists,
		// setting DialogHelper.ISJINNANG first.
		if (WaWaSystem.YHChargeFor5 != 0 && WaWaSystem.jinNangDesc[0] != null) {
			DialogHelper.ISJINNANG = true;
			new DialogHelper().showChargeBeanDialog(WaWaSystem.getActivity(), 1, WaWaSystem.jinNangDesc[0], null);
		}
	}

	public void showJinNang() {
		LogWawa.i("WaWaSystem.YHChargeFor5=" + WaWaSystem.YHChargeFor5 + "  " + isFirstPage);
		final View jinNang = findViewById(R.id.btn_hall_jin_nang);
		// On the choice screen the pouch button hides at once. On a page it shows when
		// YHChargeFor5 is nonzero, checkMonth passes and APNMatchTools.isYDOperator() passes,
		// tested now and again after 100 ms; the late test does nothing if the choice screen came
		// back meanwhile.
		if (isFirstPage) {
			jinNang.setVisibility(View.GONE);
		} else {
			jinNang.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFirstPage) {
						if (WaWaSystem.YHChargeFor5 != 0 && checkMonth() && APNMatchTools.isYDOperator()) {
							jinNang.setVisibility(View.VISIBLE);
						} else {
							jinNang.setVisibility(View.GONE);
						}
					}
				}
			}, 100);
			if (WaWaSystem.YHChargeFor5 != 0 && checkMonth() && APNMatchTools.isYDOperator() && !isFirstPage) {
				jinNang.setVisibility(View.VISIBLE);
			} else {
				jinNang.setVisibility(View.GONE);
			}
		}
	}

	private void controlBtnsShow(boolean show) {
		// Either branch hides the compass view; the show branch does so only when user value 71 is
		// 1.
		if (show) {
			if (WaWaSystem.sysUser.getIntValue(71) == 1) {
				mContext.findViewById(R.id.hall_imageView_compass).setVisibility(View.GONE);
			}
		} else {
			mContext.findViewById(R.id.hall_imageView_compass).setVisibility(View.GONE);
		}
	}

	public void updatePlayerLevel() {
		// Level views are looked up once; each page's level text and color come from WaWaSystem
		// for game 1001 with play type 4 or 2, and the text is blank when no level is known.
		if (levelTextView_laizi == null) {
			levelTextView_laizi = (TextView) findViewById(R.id.txt_hall_level_laizi);
			levelTextView_happy = (TextView) findViewById(R.id.txt_hall_level_happy);
		}

		String levelString = WaWaSystem.getPayerLevel(1001, 4);
		if (levelString != null) {
			levelTextView_laizi.setText(levelString);
			levelTextView_laizi.setTextColor(PlayerLevelUtil.getPlayerLevelColor(levelString, 4));
		} else {
			levelTextView_laizi.setText("");
		}

		levelString = WaWaSystem.getPayerLevel(1001, 2);
		if (levelString != null) {
			levelTextView_happy.setText(levelString);
			levelTextView_happy.setTextColor(PlayerLevelUtil.getPlayerLevelColor(levelString, 2));
		} else {
			levelTextView_happy.setText("");
		}
	}

	public void showGiveDialog() {

		// Creates a new GiveDialog and keeps it in gv, which initGiveBean and the allowance click
		// then reuse.
		gv = new GiveDialog(mContext,true);
		gv.showDialog();
	}

	public void dissGetAllowance() {
		findViewById(R.id.rl_hall_get_allowance).setVisibility(View.GONE);
	}

	public void initGiveBean() {

		// A give event with value 58 under 500 opens the give dialog, reusing gv, or requests give
		// info for the stored room, defaulting to LiminationZoneID, when no give menu is cached.
		if (Component.hasGive) {
			if (SharedPreferencesUtil.getInstance().getInt("tTime", 0) >= 0 && WaWaSystem.sysUser.getIntValue(
					58) < 500) {

				if (gv != null) {
					gv.showDialog();
				} else {
					if (WaWaSystem.giveMenu == null) {
						WaWaSystem.showWait(mContext, Locale.get(mContext, R.string.wait_tip), "...");
						int roomId = SharedPreferencesUtil.getInstance().getInt("poGiveBean", WaWaSystem.LiminationZoneID);
						giveBeanStata=1;
						AllMessage.sendPoChargeMoneyInfo(13, roomId);
					} else {
						showGiveDialog();
					}
				}
			}
		}
		LogWawa.i(SharedPreferencesUtil.getInstance().getInt("tTime", 0)+""+
		SharedPreferencesUtil.getInstance().getInt("tTime", 0) + "" + "bean=" + WaWaSystem.sysUser.getIntValue(
				58) + "time=" + (System.currentTimeMillis() - SharedPreferencesUtil.getInstance().getLong("sTime", 0) / 1000));
		// The allowance area shows while value 58 is under 500: once the seconds since sTime reach
		// tTime it offers collection, e.g. 90 s elapsed against tTime 60; before that, e.g. 30 s
		// against 60, a TimeManager counts down.
		if (WaWaSystem.sysUser.getIntValue(58) < 500 && SharedPreferencesUtil.getInstance().getInt("tTime", 0) >= 0) {

			long time = System.currentTimeMillis() - SharedPreferencesUtil.getInstance().getLong("sTime", 0);

			if ((int) (time / 1000) >= SharedPreferencesUtil.getInstance().getInt("tTime", 0)) {
				findViewById(R.id.rl_hall_get_allowance).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_hall_get_allowance).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_hall_get_allowance_time).setVisibility(View.GONE);
				((TextView) findViewById(R.id.tv_hall_get_allowance)).setText(Locale.get(mContext, R.string.tv_game_message_get));
				SharedPreferencesUtil.getInstance().putBoolean("isHasBean", true).commit();
			} else if ((int) (time / 1000) < SharedPreferencesUtil.getInstance().getInt("tTime", 0)) {
				findViewById(R.id.rl_hall_get_allowance).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_hall_get_allowance).setVisibility(View.GONE);
				findViewById(R.id.tv_hall_get_allowance_time).setVisibility(View.VISIBLE);
				findViewById(R.id.tv_hall_get_allowance).setClickable(false);
				SharedPreferencesUtil.getInstance().putBoolean("isHasBean", false).commit();
				new TimeManager(((TextView) findViewById(R.id.tv_hall_get_allowance)),
						((TextView) findViewById(R.id.tv_hall_get_allowance_time)), mContext);

			}
		} else {
			// Otherwise the area hides, and a TimeManager stored as the view's tag is stopped and
			// the has-bean flag cleared.
			findViewById(R.id.rl_hall_get_allowance).setVisibility(View.GONE);
			if(findViewById(R.id.tv_hall_get_allowance).getTag() instanceof TimeManager){
				((TimeManager) findViewById(R.id.tv_hall_get_allowance).getTag()).stop();
				SharedPreferencesUtil.getInstance().putBoolean("isHasBean", false).commit();
			}
			
		}

		// A click on the area runs the same give flow as above.
		findViewById(R.id.rl_hall_get_allowance).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {

				if (gv != null) {
					gv.showDialog();
				} else {
					if (WaWaSystem.giveMenu == null) {
						WaWaSystem.showWait(GameActivity.mContext, Locale.get(GameActivity.mContext, R.string.wait_tip), "...");
						int roomId = SharedPreferencesUtil.getInstance().getInt("poGiveBean", WaWaSystem.LiminationZoneID);
						giveBeanStata=1;
						AllMessage.sendPoChargeMoneyInfo(13, roomId);
					} else {
						showGiveDialog();
					}
				}
			}
		});

	}

	@Override
	public void onRecvMessage(BytesReader reader) {
		// Opens RouletteActivity from the current activity with the reader as the bonusReader
		// extra.
		Intent intent2 = new Intent(HallActivity.this, RouletteActivity.class);
		LogWawa.i("hehehehe111: reader:" + reader);
		intent2.putExtra("bonusReader", reader);// 传参

		WaWaSystem.getActivity().startActivity(intent2);
		WaWaSystem.getActivity().overridePendingTransition(R.anim.scale_enter_from_right_bottom, R.anim.no_change);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public boolean menuIsShow() {
		return menu!=null&&menu.isShown();
	}

	private List<Node> copyRoomData(List<Node> nodes) {
		// Returns a new list holding the same Node objects: later changes to the page list leave
		// it intact, but edits to a Node show through both.
		List<Node> copys = new ArrayList<Node>();
		for (Node node : nodes) {
			copys.add(node);
		}
		return copys;
	}

	private void playDanjiGame() {
		// Starts an offline game on node id 8888 with multiple 1, win type 1 and the alone flag;
		// unlike startGameMatch, count is passed as the string "1".
		Node node = new Node(8888, "");
		node.setAlone( true);
		node.setZoneMulti( 1);
		node.setZoneWinType( 1);
		SystemManager.getInstance().setNeedToStart( false);
		WaWaSystem.gameRoomInfo = node;

		WaWaSystem.gameRoomInfo.setAlone(true);
		WaWaSystem.gameRoomInfo.maskEnter(false);

		Intent intent = new Intent();
		intent.setClass(WaWaSystem.getActivity(), MainActivity.class);

		intent.putExtra("gameId", node.getGameID());
		intent.putExtra("gameZoneId", node.getGameZoneID());
		intent.putExtra("playType", node.getPlayType());
		intent.putExtra("zoneWinType", node.getZoneWinType());
		intent.putExtra("zoneMulti", node.getZoneMulti());
		intent.putExtra("supermatch", node.getSuperMatch());
		intent.putExtra("alone", node.isAlone());
		intent.putExtra("order", node.getOrder());

		intent.putExtra("count", "1");
		WaWaSystem.setLastActivity(WaWaSystem.getActivity());

		WaWaSystem.getActivity().startActivity(intent);
	}
}
