/*
 * Runs the shared screen logic for a card table built from drawn child objects. onCreate either
 * sends the user back to the main menu when no user or room is set, or creates the six managers
 * and shows a loading overlay. Once global bitmaps are ready, addChildsWithGlobalBitmap lays out
 * the bottom bar, touch areas, room badge, seats, menu and status bar, and for non-solo rooms also
 * the show-cards icon, charge button and clock. Each round moves through clearRubbish, startGame
 * or resumeGame, endGame and addWaitingChild. Along the way, gameChildList and waitingChildList
 * collect the per-round and between-round children that clearOldGameChilds and
 * clearOldWaitingChilds remove. Much of the animation runs on plain threads and on mJobQueue, so a
 * removal can take effect after the call that asked for it has returned.
 */
package com.galvavio.game.test;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.BitmapSplitParam;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.effect.EffectInteface;
import com.galvavio.game.effect.EffectLightning;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.child.BatteryChild;
import com.galvavio.game.main.child.BlinkButton;
import com.galvavio.game.main.child.BottomBar;
import com.galvavio.game.main.child.ClockChild;
import com.galvavio.game.main.child.NumberClockChild;
import com.galvavio.game.main.child.PhoneNetWorkStateChild;
import com.galvavio.game.main.child.PokerChild;
import com.galvavio.game.main.child.ScoreBoard;
import com.galvavio.game.main.child.TimeChild;
import com.galvavio.game.main.child.TreasureIcon;
import com.galvavio.game.main.manager.ActionListManager;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.MagicManager;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.main.manager.MenuListManager;
import com.galvavio.game.main.manager.PokerManager;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.galvavio.game.util.JobQueue;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.font.MySeekBar;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.chat.ChatInfoStore;
import com.obreno.wawapak.game.lord.chat.ChatWindow;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.RoomManager;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.window.PokerTypeDialog;
import com.obreno.wawapak.game.lord.window.PropsWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindow;
import com.obreno.wawapak.game.lord.window.WindowObserver;
import com.obreno.wawapak.item.JokerCenter;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.scene.SystemManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being the table screen, it acts as the item-click listener and the click-down listener
 * for the icons that pass this to setChildChickDownListener. childClickDown tells those icons
 * apart by their tag.
 */
public class BasePokerActivity extends BaseGameActivity implements WItemClickListener, ImageTools.ImageUser {

	/** 底部长条 **/
	public BottomBar bottomBar;
	/** 闹钟 **/
	public ClockChild clock;
	/**
	 * The managers are built in onCreate only when a user and room exist. clearRubbish and
	 * clearGameDialogs null-check them because they can run before that.
	 */
	public ManManager mManManager;
	public PokerManager mPokerManager;
	public AnimalManager mAnimalManager;
	public MagicManager mMagicManager;
	public ActionListManager mActionListManager;
	public MenuListManager mMenuListManager;
	public SimpleWindow simpleWindow;
	/**
	 * Set only by addScoreBoard, so setScoreValue does nothing until a board has been added.
	 */
	ScoreBoard sb;

	/** 状态栏（网络、电池、时间） **/
	private ChildBox titleBarChild;

	public int site = 0;

	private int moveTime = 0;
	/**
	 * Flight time in ms of the current prop icon: 800 when either seat is 1, otherwise 500.
	 * showPropAnim also uses it as the wait before the hit animation starts.
	 */
	private int sTime = 0;
	/**
	 * Landing point of the current prop, written by initFinalPositon. showPropAnim copies it
	 * before starting its threads.
	 */
	private int pX, pY;
	/**
	 * One flying prop icon per sender and target seat pair, indexed by seat numbers 0 to 2 on each
	 * side. A new pair overwrites the previous icon in that slot.
	 */
	private ChildObject child[][] = new ChildObject[3][3];
	private Resources res;
	private int moveX;
	/** 电池 **/
	private BatteryChild batteryChild;
	/** 手机网络 **/
	private PhoneNetWorkStateChild netWorkStateChild;
	/**
	 * The three listener objects are kept so that removeTitleBarChild can unregister the same
	 * instances that registerBatteryAndNetWorkReceiver registered.
	 */
	private BatteryChild.BatterChangerReceiver batterChangerReceiver;
	private PhoneNetWorkStateChild.WiFiNetWorkChangeReceiver wiFiNetWorkChangeReceiver;
	private PhoneNetWorkStateChild.MyPhoneStateListener phoneStateListener;
	/**
	 * Children added during a round, such as the laizi card and mute and show-cards markers.
	 * clearOldGameChilds takes them off at the start of the next round.
	 */
	public List<ChildObject> gameChildList = new ArrayList<ChildObject>();
	/**
	 * Children shown between rounds: the waiting text, its highlight, the countdown and the
	 * waiting touch box. clearOldWaitingChilds removes them when a round starts or resumes.
	 */
	public List<ChildObject> waitingChildList = new ArrayList<ChildObject>();
	ChildObject icon;
	ClipChild name;
	/**
	 * True while the loading overlay is up. Both loading loops poll it and stop once
	 * removeLoadingView or onDestroy clears it, and taps on the poker-type badge are ignored while
	 * it is set.
	 */
	boolean isLoading = true;
	/**
	 * True from addWaitingChild until startGame. The highlight loop checks it before each new
	 * sweep.
	 */
	boolean isWaitContinue = false;
	boolean isEnterHouse = true;
	/** 若赖子机已经显示 **/
	boolean hasShowLaiMachine = false;

	/** 是否收到开始游戏的消息 **/
	boolean isStartGame = false;
	SimpleWindow exit_window;

	/** 明牌图标 **/
	ChildObject mingpaiIcon;
	ChildObject littleIcon;
	ChildObject littleMingIcon;
	private int num = 0;

	/** 牌型图标 **/
	private ChildObject pokeyTypeObj;
	private int jokerIndex = 0;
	Drawable[] drawables;
	/**
	 * Created by showLoadingView and registered with ImageFactory, then recycled and dropped in
	 * onDestroy.
	 */
	protected ImageCache mImageChache;
	public EffectInteface effect_lightning;
	public EffectInteface effect_circle;
	public EffectInteface effect_bubble;
	public boolean isSimpleWindow;

	/**
	 * The inflated loading overlay. Both charge buttons ignore taps while it is on screen.
	 */
	View loading;
	/** 全局宝箱 **/
	public TreasureIcon treasureIcon;

	/**
	 * Holds either the animated first-charge icon or the blinking charge button. addChargeIcon
	 * swaps between the two.
	 */
	ChildObject chargeIcon = null;
	/** 游戏里任务队列 **/
	JobQueue mJobQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue is started before anything else so that showDialogTouchBox and
		// removeDialogTouchBox always have somewhere to post their work.
		mJobQueue = new JobQueue();
		mJobQueue.start();
		// The table cannot be built without the global user and room info. In that case the
		// activity returns to the main menu with a restart extra and finishes itself.
		if (WaWaSystem.sysUser == null || WaWaSystem.gameRoomInfo == null) {
			LogWawa.e("################restart");
			Intent i = new Intent(this, MainMenuActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing main menu instance and clears the
			// activities above it in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("restart", true);
			startActivity(i);
			finish();
		} else {
			isEnterHouse = true;
			// initialize is an empty hook for subclasses and runs before the loading view and the
			// managers exist.
			initialize();
			// showLoadingView calls clearRubbish, which null-checks every manager and the
			// show-cards icon. That is why it can run here, before those objects are created on
			// the following lines.
			this.showLoadingView();
			mPokerManager = new PokerManager(this);
			mAnimalManager = new AnimalManager(this);
			mManManager = new ManManager(this);
			mMagicManager = new MagicManager(this);
			mActionListManager = new ActionListManager(this);
			mMenuListManager = new MenuListManager(this);
			mingpaiIcon = new ChildObject(mContext);
			littleMingIcon = new ChildObject(mContext);

			isLoading = true;
			setBackground(getOneBackground(BitmapPaths.game_bg));
		}
	}

	protected void initialize() {

	}

	/**添加牌型图标**/
	private void addPokerTypeIcon() {
		// Built only once; later calls find pokeyTypeObj set and do nothing. Its tag "pokertype"
		// is what childClickDown matches to open PokerTypeDialog.
		if (pokeyTypeObj == null) {
			pokeyTypeObj = new ChildObject(this);
			pokeyTypeObj.setLayerIndex(9);
			pokeyTypeObj.addBackground(GlobalSkins.getInstance(this).getOneBitmap(BitmapPaths.game_bg_poker_type));
			pokeyTypeObj.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);

			// The badge sits at a quarter of the screen width and 92% of its height, on layer 9.
			pokeyTypeObj.setPosition((int) (screenWidth * 0.25f), (int) (screenHeight * 0.92f));
			this.addOneChild(pokeyTypeObj);
			pokeyTypeObj.setClickable(true);
			pokeyTypeObj.setTag("pokertype");
			pokeyTypeObj.setChildChickDownListener(this);
		}

	}

	private void addTitleBarChild() {
		// The status bar is built once. The network icon sits at its left edge, the battery after
		// it, and the time text after both. The time text uses timeChild, which showTime must
		// already have created.
		if (titleBarChild == null) {
			titleBarChild = new ChildBox(mContext) {

				@Override
				public void addChilds() {
					batteryChild = new BatteryChild(mContext);

					netWorkStateChild = new PhoneNetWorkStateChild(mContext);
					// The network icon sheet is chosen once, from the connection type at build
					// time: the wifi sheet or the cell signal sheet.
					if (APNMatchTools.checkNetState().equals("wifi")) {
						netWorkStateChild.addBackground(GlobalSkins.getInstance(BasePokerActivity.this).getOneBitmap(BitmapPaths.game_list_wifi));
					} else {
						netWorkStateChild.addBackground(GlobalSkins.getInstance(BasePokerActivity.this).getOneBitmap(BitmapPaths.game_list_signal));
					}
					// The sheet is split into 1 by 4 frames and starts on column 3. Later frames
					// are left to the receivers and the listener.
					netWorkStateChild.setRowAndCol(1, 4);
					netWorkStateChild.setCurrentBitmapPos(3, 0);
					// The 17 and 12 offsets are in base 800x480 units, multiplied by
					// getScaleXBase800 and getScaleYBase480 so the gaps grow with the screen.
					timeChild.setPosition((int) (netWorkStateChild.getWidth() + batteryChild.getWidth() + 17 * getScaleXBase800()), (int) (12 * getScaleYBase480()));
					batteryChild.setPosition((int) (netWorkStateChild.getWidth() + 7 * getScaleXBase800()), 0);
					netWorkStateChild.setPosition(0, 0);
					this.addOneChild(timeChild);
					this.addOneChild(batteryChild);
					this.addOneChild(netWorkStateChild);
				}

			};
			titleBarChild.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
			// The bar keeps its own pixel size (NO_CHANGE) and is placed at 1% across and 94.5%
			// down.
			titleBarChild.setPosition((int) (screenWidth * 0.01f), (int) (screenHeight * 0.945f));
			this.addOneChild(titleBarChild);
			registerBatteryAndNetWorkReceiver();
		}
	}

	/**
	 * 注册电池与网络接收器
	 */
	private void registerBatteryAndNetWorkReceiver() {
		// The receivers are inner objects of batteryChild and netWorkStateChild, so each update
		// reaches the child that draws it. Both children must already exist, which means the title
		// bar's addChilds has to have run.
		batterChangerReceiver = batteryChild.new BatterChangerReceiver();
		wiFiNetWorkChangeReceiver = netWorkStateChild.new WiFiNetWorkChangeReceiver();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered.
		registerReceiver(batterChangerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// RSSI_CHANGED reports Wi-Fi signal changes, while the telephony listener below covers
		// cellular signal strength.
		registerReceiver(wiFiNetWorkChangeReceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
		phoneStateListener = netWorkStateChild.new MyPhoneStateListener();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	private void removeTitleBarChild() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. This happens when the title bar was never built, and the catch absorbs it.
		try {
			unregisterReceiver(batterChangerReceiver);
			unregisterReceiver(wiFiNetWorkChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneStateListener != null) {
			// Listening with LISTEN_NONE stops all callbacks to this listener.
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (titleBarChild != null) {
			this.removeOneChild(titleBarChild);
		}
	}

	@Override
	protected void prepareResource() {
		// Only the table background path is requested, and both bitmap split-param arrays are
		// empty.
		setSeveralParams(new BitmapSplitParam[] {});
		setBackgroundPaths(new Object[] { BitmapPaths.game_bg });
		BitmapSplitParam[] params = new BitmapSplitParam[] {};
		setSeveralParams(params);
	}

	@Override
	public void setBackground() {
		setBackground(getOneBackground(BitmapPaths.game_bg));
	}

	@Override
	protected void setCursor_And_Cut() {
	}

	/**
	 * 每局开始时均要进行的初始化操作
	 */
	public void clearRubbish() {
		// The order is: remove last round's children, hide the show-cards icon, then lay a fresh
		// waiting touch box over the table on layer 5. The box is tracked in waitingChildList so
		// that removeLoadingView or clearOldWaitingChilds can take it off.
		clearOldGameChilds();
		closeMingPaiIcon();
		waittingTouchBox = new TouchBox(mContext);
		waittingTouchBox.setLayerIndex(5);
		waitingChildList.add(waittingTouchBox);
		this.addOneChild(waittingTouchBox);
		// The first call comes from onCreate before the managers exist, so each one is checked.
		if (mPokerManager != null) {
			mPokerManager.clearOldPokers();
		}
		if (mAnimalManager != null) {
			mAnimalManager.removeTuoGuanRobot();
			mAnimalManager.clearOld();
		}
		if (mActionListManager != null) {
			mActionListManager.clear();
		}
	}

	private void addRoomIcon() {
		icon = new ChildObject(mContext);
		// The badge depends on MainActivity.lordType: values 4 and 2 each have their own bitmap,
		// and any other value uses the third.
		if (MainActivity.lordType == 4) {
			icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_laizi));
		} else if (MainActivity.lordType == 2) {
			icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_happy));
		} else {
			icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_danji));
		}
		// Centered horizontally, at 12% of the height when this SDK platform login is active and
		// 15% otherwise.
		if (CustommizeVersionUtil.getSDKPlatformLogin("PPS", WaWaSystem.getActivity())) {
			icon.setPosition(screenWidth / 2 - icon.getWidth() / 2, (int) (screenHeight * 0.12f));
		} else {
			icon.setPosition(screenWidth / 2 - icon.getWidth() / 2, (int) (screenHeight * 0.15f));
		}
		this.addOneChild(icon);
	}

	/** 房间名 **/
	public ClipChild getRoomNameChild() {
		return name;
	}

	public void addRoomName() {
		// No name plate is shown for solo rooms or under that SDK platform login. The same
		// ClipChild is reused across calls.
		if (WaWaSystem.gameRoomInfo.isAlone())
			return;
		if (CustommizeVersionUtil.getSDKPlatformLogin("PPS", WaWaSystem.getActivity())) {
			return;
		}
		if (name == null) {
			name = new ClipChild(mContext);
		}
		int current = 0;
		// The name sheet has four frames chosen by zone multiplier: 1 gives frame 0, 2 gives 1, 4
		// gives 2 and 10 gives 3. Any other multiplier stays on frame 0.
		switch (WaWaSystem.gameRoomInfo.getZoneMulti()) {
		case 1:
			current = 0;
			break;
		case 2:
			current = 1;
			break;
		case 4:
			current = 2;
			break;
		case 10:
			current = 3;
			break;
		}
		name.addBackgroundRes(R.drawable.game_list_room_name);
		name.setRowAndCol(1, 4);
		name.setCurrentBitmapPos(current, 0);
		if (WaWaSystem.getActivity().getResources().getString(R.string.platform).equals("PPS")) {
			// The x position uses the width of icon, so addRoomIcon must have run first.
			// addChildsWithGlobalBitmap calls the two in that order.
			name.setPosition(screenWidth / 2 - icon.getWidth() / 2, (int) (screenHeight * 0.17f));
		} else {
			name.setPosition(screenWidth / 2 - icon.getWidth() / 2, (int) (screenHeight * 0.15f));
		}
		this.addOneChild(name);
	}

	public void addWaitingChild() {
		// Starts the between-rounds screen. Open dialogs are cleared, the wait flags are set, and
		// the waiting text is drawn with a highlight that sweeps across it.
		clearGameDialogs();
		isEnterHouse = false;
		isWaitContinue = true;
		final ChildObject waiting = new ChildObject(mContext);
		waiting.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_text_waiting_for_continue));
		// The text is centered with its bottom edge at 70% of the screen height.
		waiting.setPosition(screenWidth / 2 - waiting.getWidth() / 2, (int) (screenHeight * 0.7f - waiting.getHeigth()));
		addOneChild(waiting);
		if (WaWaSystem.getRegion().equals("hk")) {
			// For the hk region the text moves left by a tenth of the width, and a countdown is
			// placed at its right edge, centered on it vertically.
			waiting.move((int) (-screenWidth * 0.1f), 0);
			NumberClockChild numClock = new NumberClockChild(mContext);
			numClock.setPosition(waiting.getPosition().x + waiting.getWidth(), waiting.getPosition().y + waiting.getHeigth() / 2 - numClock.getHeigth() / 2);
			addOneChild(numClock);
			waitingChildList.add(numClock);
		}
		final ChildObject blink = new ChildObject(mContext);
		blink.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_bg_waiting_blink));
		// 动画开始位置
		blink.setPosition(waiting.getPosition().x, waiting.getPosition().y);
		addOneChild(blink);
		// Each sweep end hides the highlight and waits 3 s on a new thread. It then starts another
		// 1 s sweep only if the wait state still holds. Once startGame clears isWaitContinue, the
		// listener is dropped and the loop ends.
		blink.setAnimationListener(new WAnimationListener() {

			@Override
			public void animationStart(ChildObject child) {
				blink.setAlpha(255);
			}

			@Override
			public void animationEnd(ChildObject child) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						// 闪动完成，隐藏
						blink.setAlpha(0);
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (isWaitContinue() != true) {
							blink.setAnimationListener(null);
							return;
						}
						blink.moveTo(waiting.getPosition().x, waiting.getPosition().y,
								waiting.getPosition().x + waiting.getWidth() - blink.getWidth(), waiting.getPosition().y, 1000);
					}
				}).start();
			}

		});
		// The first sweep runs from the text's left edge until the highlight's right edge meets
		// the text's right edge, over 1000 ms.
		blink.moveTo(waiting.getPosition().x, waiting.getPosition().y,
				waiting.getPosition().x + waiting.getWidth() - blink.getWidth(), waiting.getPosition().y, 1000);
		mManManager.showWaittingContinue();
		// Both children are tracked so that clearOldWaitingChilds removes them when the next round
		// starts.
		waitingChildList.add(waiting);
		waitingChildList.add(blink);
		if (bottomBar != null) {
			// The bottom bar's result is hidden while waiting; startGame and resumeGame set it
			// back to 255.
			bottomBar.setResultAlpha(0);
		}
		mManManager.removePokerCounts();
	}

	/** 是否接受到开始游戏消息 **/
	public void isRecvStartGameMsg(boolean isStart) {
		isStartGame = isStart;
	}

	/**
	 * 开始游戏
	 */
	public void startGame() {
		// The per-round flags are reset first: the laizi reveal may show again, the highlight loop
		// stops, and double taps on the table may put cards down again.
		hasShowLaiMachine = false;
		isWaitContinue = false;
		isclickblepoker = true;
		// Removes the waiting screen that addWaitingChild built, and clears chat history for the
		// new round.
		clearOldWaitingChilds();
		ChatInfoStore.clearHistory();
		if (!WaWaSystem.gameRoomInfo.isAlone()) {
			// Seat positions in the menu are opened only for rooms that are not solo.
			mMenuListManager.openAllPosition();
		}
		if (mAnimalManager != null) {
			mAnimalManager.closeHopper();
			mAnimalManager.removeTuoGuanRobot();
		}
		if (mActionListManager != null) {
			mActionListManager.showActionList(3);
			mActionListManager.clear();
		}
		if (bottomBar != null) {
			bottomBar.setResultAlpha(255);
		}
	}

	public void beginGame() {
		// Called when the table is ready. It drops the loading overlay and, outside solo rooms,
		// announces a room change.
		removeLoadingView();
		if (WaWaSystem.gameRoomInfo.isAlone())
			return;
		showRoomUpOrDown();
	}

	private boolean isclickblepoker = false;

	/** 显示房间变动 **/
	private void showRoomUpOrDown() {
		// Compares the current room's limit with the one saved in RoomManager.LastRoomData. A
		// higher limit shows the room-up text with dialog 3, a lower one the room-down text with
		// dialog 4. The saved data is then cleared so the notice appears only once; equal limits
		// leave it in place.
		if (RoomManager.LastRoomData == null)
			return;
		if (WaWaSystem.gameRoomInfo.getLimination() != RoomManager.LastRoomData.getLimination()) {
			String roomName = GameHelp.getRoomName(WaWaSystem.gameRoomInfo.getZoneMulti());
			String tips;
			if (WaWaSystem.gameRoomInfo.getLimination() > RoomManager.LastRoomData.getLimination()) {
				// The %d in the string resource is replaced with the room name text, not a number.
				tips = WaWaSystem.getString(R.string.room_up_tips).replace("%d", roomName);
				mAnimalManager.showPoDialog(3, null);
			} else {
				tips = WaWaSystem.getString(R.string.room_down_tips).replace("%d", roomName);
				mAnimalManager.showPoDialog(4, null);
			}
			Toast.makeText(mContext, tips, 0).show();
			RoomManager.LastRoomData = null;
		}
	}

	/**
	 * 恢复游戏
	 */
	public void resumeGame() {
		LogWawa.i();
		// Handles the reconnect path. It differs from startGame in that it also removes the
		// loading view and opens menu positions even for solo rooms.
		if (mActionListManager != null) {
			mActionListManager.showActionList(3);
			mActionListManager.clear();
		}
		// 重连时若处于叫地主或抢地主阶段，则重置赖子机显示标记
		if (GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.JIAO_DI_ZHU || GameManager.getInstance().getGameContext().getGameStatus() == GameStatus.QIANG_DI_ZHU) {
			hasShowLaiMachine = false;
		}
		removeLoadingView();
		clearOldWaitingChilds();
		ChatInfoStore.clearHistory();
		mMenuListManager.openAllPosition();
		if (mAnimalManager != null) {
			mAnimalManager.closeHopper();
			mAnimalManager.removeTuoGuanRobot();
		}

		if (bottomBar != null) {
			bottomBar.setResultAlpha(255);
		}
	}

	/**
	 * 是否弹过赖子机(若弹过则不能再弹,使用setHasShowLaiziMachine()进行重置)
	 */
	public boolean hasShowLaiziMachine() {
		return hasShowLaiMachine;
	}

	/**
	 * 设置赖子机是否显示过
	 */
	public void setHasShowLaiziMachine(boolean has_show) {
		hasShowLaiMachine = has_show;
	}

	TouchBox gameDialogTouchBox;// 当显示dialog时，点击游戏空间不响应
	TouchBox otherNoClickTouchBox; // 双击该区域放下选中的牌

	/** 游戏中弹出框背景大小点击 **/
	public void showDialogTouchBox() {
		// Created once on layer 200, so it sits above the table and swallows taps while a dialog
		// is open. A tap on it removes it.
		if (gameDialogTouchBox == null) {
			gameDialogTouchBox = new TouchBox(mContext);
			gameDialogTouchBox.setVisible(true);
			gameDialogTouchBox.setLayerIndex(200);
			gameDialogTouchBox.setChildChickDownListener(new WClickDownListener() {

				@Override
				public void childClickDown(ChildObject childObject) {
					removeDialogTouchBox();
				}
			});
		}
		// Removing before adding keeps only one copy when this is called twice in a row. Going
		// through the job queue keeps it in order with the removal posted by removeDialogTouchBox.
		mJobQueue.postRun(new JobQueue.Task() {

			@Override
			public void run() {
				BasePokerActivity.this.removeOneChild(gameDialogTouchBox);
				BasePokerActivity.this.addOneChild(gameDialogTouchBox);
			}
		});
	}

	public void addOtherNoClickTouchBox() {
		// A full-table box on layer 0, below everything else. Two taps less than 200 ms apart,
		// while cards are clickable, put the selected cards down.
		otherNoClickTouchBox = new TouchBox(mContext);
		otherNoClickTouchBox.setLayerIndex(0);
		otherNoClickTouchBox.setChildChickDownListener(new WClickDownListener() {
			long lastTime = 0;

			@Override
			public void childClickDown(ChildObject childObject) {
				if (mPokerManager.pokerClickable == true) {
					// lastTime is reset after a double tap and then stamped again on the next
					// line. Example: taps at 0, 150 and 300 ms put cards down at 150 and again at
					// 300. The very first tap never counts, because lastTime starts at 0.
					if ((System.currentTimeMillis() - lastTime) < 200) {
						if (mActionListManager != null) {
							mActionListManager.putDownPoker();
						}
						lastTime = 0;
					}
					lastTime = System.currentTimeMillis();
				}
			}
		});
		this.addOneChild(otherNoClickTouchBox);
	}

	public void removeDialogTouchBox() {
		if (gameDialogTouchBox != null) {
			mJobQueue.postRun(new JobQueue.Task() {

				@Override
				public void run() {
					BasePokerActivity.this.removeOneChild(gameDialogTouchBox);
				}
			});
		}
	}

	/**
	 * 结束游戏
	 */
	public void endGame() {
		LogWawa.i();
		// The clock is only hidden, not killed, so the same instance can be shown again next
		// round.
		if (clock != null) {
			clock.setAlpha(0);
		}
		if (mAnimalManager != null) {
			mAnimalManager.closeHopper();
			mAnimalManager.removeTuoGuanRobot();
			mAnimalManager.clearOld();
		}
		// The action list is left as it is when ActionListManager.STATE_CURRENT is 10.
		if (mActionListManager != null && ActionListManager.STATE_CURRENT != 10) {
			mActionListManager.clear();
		}
		clearGameDialogs();
		// Removes the bottom cards and the laizi mark, and closes some seat positions until the
		// next round opens them again.
		mMenuListManager.clearBottomPokers();
		mMenuListManager.clearLaizi();
		mMenuListManager.closeSomePositon();
	}

	/**
	 * 清理游戏界面上的对话框(表情 和 牌型 及 信息框)
	 */
	public void clearGameDialogs() {
		// Each manager is null-checked because addWaitingChild and other callers may run before or
		// after they exist.
		if (mManManager != null) {
			mManManager.clearInfos();
		}
		if (mPokerManager != null) {
			mPokerManager.clearDialog();
		}
		if (mMagicManager != null) {
			mMagicManager.clearDialog();
		}
	}

	/**
	 * 显示loading动画界面
	 */
	public void showLoadingView() {
		// clearRubbish runs first so the overlay goes over a cleared table.
		clearRubbish();
		loading = this.getLayoutInflater().inflate(R.layout.loading_match, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.addView(loading, layoutParams);
		final MySeekBar pb = (MySeekBar) findViewById(R.id.main_progressBar);
		final String[] jokers = new JokerCenter(mContext).getJokers();
		final TextView jokerTV = (TextView) findViewById(R.id.main_textView_joker);

		// Each loading view gets a new ImageCache registered with ImageFactory, and onDestroy
		// recycles it. The joke panel and the loading icon take their drawables from it.
		mImageChache = ImageCache.create(this);
		ImageFactory.getInstance().registerImageCache(mImageChache);
		findViewById(R.id.main_textView_joker_layout).setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.joke));
		findViewById(R.id.main_loading_icon).setBackgroundDrawable(mImageChache.getDrawable(mContext, R.drawable.lord_win_icon));
		TextView loadingTips = (TextView) findViewById(R.id.main_loading_tips);

		if (WaWaSystem.isAutoChooseRoom) {
			// With auto-chosen rooms, the tip's %d is filled with the user's integer value at key
			// 58 and * with the room name.
			String tips = WaWaSystem.getString(R.string.loading_game_tips).replace("%d", WaWaSystem.sysUser.getIntValue(58) + "");
			tips = tips.replace("*", GameHelp.getRoomName(WaWaSystem.gameRoomInfo.getZoneMulti()));
			loadingTips.setText(tips);
		}
		if (jokers != null) {
			// Picks a random starting joke, truncated to an int index.
			jokerIndex = (int) (Math.random() * (jokers.length - 1));
			// Every 10 s this loop posts a joke line to the UI thread, because the text view can
			// only be changed there. It then picks the next index and repeats until isLoading
			// turns false.
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (isLoading) {
						try {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (jokerIndex <= jokers.length - 1) {
										jokerTV.setText(jokers[jokerIndex].trim());
										jokerIndex = (int) (Math.random() * (jokers.length - 1));
										if (jokerIndex > jokers.length - 1) {
											jokerIndex = jokerIndex - (jokers.length - 1);
										}
									}
								}
							});
							Thread.sleep(10000);// 10秒切换一个笑话
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

		// Every 400 ms the bar steps up by 20 and wraps after 100, giving 0, 20, 40, 60, 80, 100,
		// 0, and so on. The loop stops once isLoading is false.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int progress = 0;
				pb.setClickable(false);
				while (isLoading) {
					if (BasePokerActivity.this != null) {
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pb.setProgress(progress);
						progress += 20;
						if (progress > 100)
							progress = 0;
					} else
						break;
				}
			}
		}).start();
	}

	/**
	 * 清理上一局留下的元素
	 */
	public void clearOldGameChilds() {
		// Children are removed on a background thread, so they may still be on screen after this
		// method returns.
		final List<ChildObject> oldChilds = new ArrayList<ChildObject>(gameChildList);
		// The list is copied and cleared first, so children added for the new round while the
		// thread is removing the old ones are not swept away.
		gameChildList.clear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (ChildObject c : oldChilds) {
					BasePokerActivity.this.removeOneChild(c);
					// Each child is removed from both the normal and the dialog layers, since
					// callers may have added it to either.
					BasePokerActivity.this.removeOneDialogChild(c);
				}
			}
		}).start();

		// 解除禁止消息
		for (int i = 1; i < 3; i++) {
			if (GameManager.getInstance().getGameContext().getForbidSpeadMark(i)) {
				GameManager.getInstance().getGameContext().setForbidSpeadMark(i, false);
			}
		}
	}

	/**
	 * 清除上一局等待时留下的元素
	 */
	public void clearOldWaitingChilds() {
		// Works like clearOldGameChilds: the list is copied and emptied at once, then the children
		// are removed on a separate thread.
		final List<ChildObject> oldChilds = new ArrayList<ChildObject>(waitingChildList);
		waitingChildList.clear();
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (ChildObject c : oldChilds) {
					BasePokerActivity.this.removeOneChild(c);
					BasePokerActivity.this.removeOneDialogChild(c);
				}
				if ((WaWaSystem.getActivity() instanceof MainActivity)) {
					if (GameManager.mainActivity.treasureIcon != null) {
					}
				}
			}
		}).start();
	}

	/**
	 * 移除加载画面
	 */
	public void removeLoadingView() {
		LogWawa.i();
		// Clearing isLoading first stops both loading loops and lets taps on the poker-type badge
		// through.
		isLoading = false;
		this.removeView(loading);

		// Also removes the waiting touch box that clearRubbish laid over the table.
		removeOneChild(waittingTouchBox);
		if (exit_window != null) {
			exit_window.closeWindow();
		}
	}

	public boolean isSpeedMatching() {
		return isLoading;
	}

	@Override
	public void addChildsWithGlobalBitmap() {
		// The order matters. showTime creates timeChild before addTitleBarChild places it, and
		// addRoomIcon sets icon before addRoomName reads its width.
		LogWawa.i();
		effect_lightning = new EffectLightning(mContext);
		addBottomBar();
		addOtherNoClickTouchBox();
		addTable();
		addRoomIcon();
		addRoomName();
		mManManager.addMan(1, true);
		mManManager.addMan(2, false);
		mManManager.addMan(0, false);
		// The two other seats start with a card count of 0.
		mManManager.showPokerCount(1, 0);
		mManManager.showPokerCount(2, 0);
		showTime(0, 0);
		mMenuListManager.addMenu();
		addTitleBarChild();

		// Solo rooms get no show-cards icon, charge button or clock. This is why showLaiziMachine
		// and endGame check clock before using it.
		if (!WaWaSystem.gameRoomInfo.isAlone()) {
			addMingPaiIcon();
			addChargeIcon();
			addClock();
		}
	}

	/**
	 * 添加充值按钮，根据首充状态在首充按钮与普通充值按钮之间切换
	 */
	protected void addChargeIcon() {
		// On later calls the icon is swapped only when it is the wrong kind. A BlinkButton becomes
		// the first-charge animation while that offer is on, and an AnimationSingleChild becomes
		// the BlinkButton once it is off. The right kind is left untouched.
		if (chargeIcon != null) {
			if (FirstRechargeManager.getInstance().isShowIcon()) {
				if (chargeIcon instanceof BlinkButton) {
					removeOneDialogChild(chargeIcon);
					chargeIcon = addFirstChargeButton();
					addOneDialogChild(chargeIcon);
				}
			} else {
				if (chargeIcon instanceof AnimationSingleChild) {
					removeOneDialogChild(chargeIcon);
					chargeIcon = addChargeButton();
					addOneDialogChild(chargeIcon);
				}
			}
		} else {
			if (FirstRechargeManager.getInstance().isShowIcon()) {
				chargeIcon = addFirstChargeButton();
			} else {
				chargeIcon = addChargeButton();
			}
			// Added as a dialog child, so it stays on screen through clearOldGameChilds.
			addOneDialogChild(chargeIcon);
		}
	}

	/**添加首次充值按钮**/
	private ChildObject addFirstChargeButton() {
		AnimationSingleChild firstCharge = new AnimationSingleChild(mContext);
		firstCharge.setRowAndCol(1, 13);
		firstCharge.setPlayBoundary(0, 13, 0, 0);
		// A 13-frame strip where the first frame holds for 5.5 s and the other twelve show for 100
		// ms each. Looping, the icon rests and then plays for about 1.2 s.
		firstCharge.setTimeArray(new int[] { 5500, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 });
		firstCharge.setAntialias(true);
		firstCharge.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		firstCharge.addBackgroundRes(R.drawable.icon_first_charge);
		// Right-aligned, with a margin of 10 base-480 units, at 34% of the height on layer 700.
		int x = screenWidth - firstCharge.getWidth() - (int) (10f * getScaleYBase480());
		int y = (int) (screenHeight * 0.34f);
		firstCharge.setPosition(x, y);
		firstCharge.setLoop(true);
		firstCharge.setLayerIndex(700);
		firstCharge.setChildChickDownListener(new WClickDownListener() {
			@Override
			public void childClickDown(ChildObject childObject) {
				// Taps do nothing while the loading overlay is on screen.
				if (loading == null || loading.isShown() == false) {
					LogWawa.i("lxl first charge click!");
					FirstRechargeManager.getInstance().showChargeDialog(true, null, FirstRechargeManager.minHomeLimite);
				}

			}
		});
		firstCharge.start();
		return firstCharge;
	}

	/**添加充值按钮**/
	private ChildObject addChargeButton() {
		final BlinkButton blinkButton = new BlinkButton(mContext);
		blinkButton.setAntialias(true);
		blinkButton.setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
		blinkButton.addBackgroundRes(R.drawable.icon_get_bean);
		int x = screenWidth - blinkButton.getWidth();
		int y = (int) (screenHeight * 0.4f);
		blinkButton.setPosition(x, y);
		blinkButton.setLayerIndex(700);
		blinkButton.setChildChickDownListener(new WClickDownListener() {

			@Override
			public void childClickDown(ChildObject childObject) {
				if (loading == null || loading.isShown() == false) {
					LogWawa.i("charge click!");
					WaWaSystem.afterChargeFastForGame = true;
					// Zone win types 2 and 5 take the same path, and any other value does nothing.
					// A wait type of 1 means a request is already pending, so a second one is not
					// sent.
					if (MainActivity.zoneWinType == 2) {
						if (GameManager.mainActivity.mAnimalManager.getWaitType() != 1) {
							GameManager.mainActivity.mAnimalManager.showWait(null, 1);
							AllMessage.sendFullChargeMoneyInfo(13);// 充值豆子
						}
					} else if (MainActivity.zoneWinType == 5) {
						if (GameManager.mainActivity.mAnimalManager.getWaitType() != 1) {
							GameManager.mainActivity.mAnimalManager.showWait(null, 1);
							AllMessage.sendFullChargeMoneyInfo(13);// 充值豆子
						}
					}
				}
			}
		});
		// Sets up the pill-shaped track the light follows. Example at scale 1 with a 120x50 button
		// at 0,0: height 40, radius 20, width 74, left 24, top 4, right 98, bottom 44.
		final int height = (int) (blinkButton.getHeigth() - 10 * getDefaultScaleY());
		final int radius = (int) height / 2;
		final int width = blinkButton.getWidth() - blinkButton.getHeigth() + (int) (4 * getDefaultScaleY());
		final int left = x + radius + (int) (4 * getDefaultScaleY());
		final int top = (int) (y + 4 * getDefaultScaleY());
		final int right = left + width;
		final int bottom = top + height;
		// getPoint is polled for the light's position. It walks five steps: the top edge left to
		// right, the right half-circle, the bottom edge right to left, the left half-circle, then
		// a pause before starting over.
		blinkButton.start(getLinks(), new BlinkButton.PointGetter() {

			private long start_time = 0;
			private int step = 0;

			@Override
			public Point getPoint() {
				Point p = new Point();
				// 起始点
				if (start_time == 0) {
					start_time = System.currentTimeMillis();
					p.x = left;
					p.y = top;
					step = 0;
				} else {
					// sub is the elapsed time doubled. Straight runs move 0.2 px per ms, so 74 px
					// takes 370 ms, and an arc turns 0.3 degrees per ms, so a half-circle takes
					// 600 ms.
					double sub = (System.currentTimeMillis() - start_time) * 2;
					switch (step) {
					case 0:
						// 上边
						p.x = left + (int) (sub * 0.1);
						p.y = top;
						if (p.x >= right) {
							step++;
							start_time = System.currentTimeMillis();
						}
						break;
					case 1:
						// 右边弧
						double degree = (-90 + sub * 0.15) / 180 * Math.PI;
						p.x = (int) (right + radius * Math.cos(degree));
						p.y = (int) (top + radius + radius * Math.sin(degree));
						if (p.x < right) {
							step++;
							start_time = System.currentTimeMillis();
							p.x = right;
							p.y = bottom;
						}
						break;
					case 2:
						// 下边
						p.x = right - (int) (sub * 0.1);
						p.y = bottom;
						if (p.x <= left) {
							step++;
							start_time = System.currentTimeMillis();
							p.x = left;
							p.y = bottom;
						}
						break;
					case 3:
						// 左边弧
						degree = (90 + sub * 0.15) / 180 * Math.PI;
						p.x = (int) (left + radius * Math.cos(degree));
						p.y = (int) (top + radius + radius * Math.sin(degree));
						if (p.x > left) {
							step++;
							start_time = System.currentTimeMillis();
							blinkButton.showStart(255);
						}
						break;
					case 4:
						// 显示start
						p.x = left;
						p.y = top;
						// For the first 1000 ms the start marker flashes on and off every 50 ms
						// while playing is off. After 12.5 s the cycle restarts with playing on.
						if (sub > 250 * 100) {
							step = 0;
							start_time = 0;
							blinkButton.setPlaying(true);
						} else if (sub < 2000) {
							int alpha = ((int) (sub / 100)) % 2 == 0 ? 255 : 0;
							blinkButton.showStart(alpha);
							blinkButton.setPlaying(false);
						}
						break;
					}
				}
				return p;
			}
		});
		return blinkButton;
	}

	private List<ChildObject> getLinks() {
		// Builds four trail pieces: indices 0 and 1 are the same rounded-rect bitmap, and 2 and 3
		// are light sprites scaled to 0.2 and 0.3.
		Bitmap bitmap = ImageFactory.getInstance().getRoundRectPicture(null, 3, 2, -1, -1, 0, 0, -1, 1).getBitmap();
		List<ChildObject> list = new ArrayList<ChildObject>();
		int count = 4;
		for (int i = 0; i < count; i++) {
			ChildObject c = new ChildObject(mContext);
			if (i == 3) {
				c.addBackgroundRes(R.drawable.treasure_anim_light);
				c.scale(0.3f, 0.3f);
			} else if (i == 2) {
				c.addBackgroundRes(R.drawable.treasure_anim_light);
				c.scale(0.2f, 0.2f);
			} else {
				c.addBackground(bitmap);
			}
			c.setPosition(100, 100);
			list.add(c);
		}
		return list;
	}

	TimeChild timeChild;

	public void showTime(int hour, int min) {
		// The first call only creates timeChild. Later calls also notifyChange so the text
		// redraws.
		if (timeChild == null) {
			timeChild = new TimeChild(mContext);
			timeChild.setTime(hour, min);
		} else {
			timeChild.setTime(hour, min);
			timeChild.notifyChange();
		}
	}

	public void addTable() {
		// An invisible table box on layer 2 that handles double taps. Unlike the layer 0 box it
		// also requires isclickblepoker, which startGame sets. A rejected double tap returns
		// before lastTime is refreshed, so the next tap cannot pair with it.
		TouchBox table = new TouchBox(mContext);
		table.setVisible(false);
		table.setTag("table");
		table.setChildChickDownListener(new WClickDownListener() {
			long lastTime = 0;

			@Override
			public void childClickDown(ChildObject childObject) {
				if ((System.currentTimeMillis() - lastTime) < 200) {
					if (!isclickblepoker)
						return;
					if (mPokerManager.pokerClickable == false)
						return;
					if (mActionListManager != null) {
						mActionListManager.putDownPoker();
					}
					lastTime = 0;
				}
				lastTime = System.currentTimeMillis();
			}
		});
		table.setLayerIndex(2);
		this.addOneChild(table);
	}

	public void addBottomBar() {
		if (bottomBar == null) {
			bottomBar = new BottomBar(mContext);
			bottomBar.setGameCount(12, 20);
			bottomBar.setResult(0, 0);
			bottomBar.setPosition(0, 0);
			// The second setPosition is the one that counts: 42% across, with the bar flush
			// against the bottom edge.
			bottomBar.setPosition((int) (screenWidth * 0.42f), screenHeight - bottomBar.getHeigth());
			this.addOneChild(bottomBar);
		}
	}

	/** 宝箱 **/
	public void addTreasureTaskIcon() {
		// The first call creates the icon as a dialog child at the bottom left. Later calls
		// rebuild its children instead of adding another icon.
		if (treasureIcon == null) {
			treasureIcon = new TreasureIcon(mContext);
			treasureIcon.setPosition((int) (screenWidth * 0.01f), (int) (screenHeight * 0.98f));
			addOneDialogChild(treasureIcon);
		} else {
			treasureIcon.addChilds();
		}
	}

	public void setBottomBarCash(int cash) {
		if (bottomBar != null) {
			bottomBar.setCash(cash);
		}
	}

	public void setBottomBarResult(int result, int cashChange) {
		if (bottomBar != null) {
			bottomBar.setResult(result, cashChange);
		}
	}

	public void addClock() {
		LogWawa.i("添加闹钟");
		// Each call builds a new clock set to 45 s, centered on layer 51 as a dialog child.
		// onDestroy kills whichever clock is current.
		clock = new ClockChild(mContext);
		clock.setAntialias(true);
		clock.setTime(45 * 1000);
		clock.setTag("clock");
		clock.setLayerIndex(51);
		clock.setPosition(screenWidth / 2 - clock.getWidth() / 2, screenHeight / 2 - clock.getHeigth() / 2);
		addOneDialogChild(clock);
	}

	public void showLaiziMachine(final int laizi, final Runnable runnable) {
		// Cleared so that, when lordType is 4, taps on the show-cards icon stay locked until this
		// reveal finishes.
		hasShowLaiMachine = false;
		// The clock is hidden during the reveal. The flight thread brings it back for rooms that
		// are not solo.
		if (clock != null)
			clock.setAlpha(0);
		SoundManager.play(SoundManager.Sound_laizi_machine);
		final AnimationSingleChild machine = new AnimationSingleChild(mContext);
		machine.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_list_laizi_box));
		machine.setRowAndCol(1, 4);
		// Frames 0 and 1 at 60 ms each make up the spin.
		machine.setPlayBoundary(0, 2, 0, 0);
		machine.setTimeArray(new int[] { 60, 60 });
		machine.setPosition(screenWidth / 2 - machine.getWidth() / 2, (int) (screenHeight * 0.4f) - machine.getHeigth() / 2);
		this.addOneChild(machine);
		machine.setFramePlayListener(new WFramePlayListener() {
			// endPlay fires at the end of each spin pass and counts rollTime down from 5. On the
			// sixth pass it sees 0 and widens the strip to all four frames with looping off, for
			// the final stop.
			int rollTime = 5;

			@Override
			public void startPlay() {
			}

			@Override
			public void endPlay() {
				if (rollTime == 0) {
					machine.setPlayBoundary(0, 4, 0, 0);
					machine.setLoop(false);
					machine.setFramePlayListener(new WFramePlayListener() {

						@Override
						public void startPlay() {
						}

						@Override
						public void endPlay() {
							// The listener is cleared so the stop animation's end is handled only
							// once.
							machine.setFramePlayListener(null);
							machine.setAlpha(0);
							final PokerChild pc = new PokerChild(mContext);
							pc.setValue(4, laizi);
							pc.scale(0.4f, 0.4f);
							// The card, scaled to 0.4, appears just above the machine, centered at
							// 38% of its width.
							pc.setPosition(machine.getPosition().x + (int) (machine.getWidth() * 0.38f) - pc.getWidth() / 2, machine.getPosition().y - pc.getHeigth());
							BasePokerActivity.this.addOneChild(pc);
							// When the card's flight ends, it is removed and the laizi mark is
							// added to the menu.
							pc.setAnimationListener(new WAnimationListener() {

								@Override
								public void animationStart(ChildObject child) {
								}

								@Override
								public void animationEnd(ChildObject child) {
									BasePokerActivity.this.removeOneChild(child);
									mMenuListManager.addLaizi(laizi);
								}
							});
							// Tracked so that the next round's clear takes the card off if it is
							// still present.
							gameChildList.add(pc);
							int number = laizi;
							int width;
							if (number > 10)
								width = laizi - 11;
							else
								width = laizi + 2;
							// The flight, the removal of the machine, setting the flag, the
							// caller's runnable and the toast all run on this separate thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									pc.moveTo(pc.getPosition().x, pc.getPosition().y, (int) (screenWidth * 0.52f), (int) (screenHeight * 0.01f), 200);
									BasePokerActivity.this.removeOneChild(machine);
									if (!WaWaSystem.gameRoomInfo.isAlone())
										clock.setAlpha(255);
									// Only from this point do taps on the show-cards icon work
									// when lordType is 4. runnable runs after the flag is set.
									hasShowLaiMachine = true;
									runnable.run();
									String text = String.format(getString(R.string.lazi_tip_current_state), Poker.getNumStringValue(laizi));

									if (MainActivity.lordType == 4) {
										AnimalManager.showToast(text);
									}
								}
							}).start();
						}
					});
				}
				rollTime--;
			}
		});
		machine.start();
	}

	public void showLaizi(int laizi) {
		// Adds the laizi mark directly, without the reveal animation.
		mMenuListManager.addLaizi(laizi);
	}

	public void addScoreBoard() {
		sb = new ScoreBoard(mContext);
		// Both values start at MainActivity.zoneMulti, and the board is centered at the top edge.
		sb.setResult(MainActivity.zoneMulti, MainActivity.zoneMulti);
		sb.setPosition(screenWidth / 2 - sb.getWidth() / 2, 0);
		addOneChild(sb);
	}

	public void setScoreValue(int mingChau, int integration) {
		if (sb != null) {
			sb.setResult(mingChau, integration);
			sb.notifyDataChange();
		}
	}

	public void addTreasureBox(int reward) {
		LogWawa.i();
		showTreasureResult(reward);
	}

	public void showTreasureResult(int value) {
		LogWawa.i();

		// The message is the congratulations text followed by the amount and the unit string.
		final SimpleDialog simpleDialog = SimpleDialogHelper.showBasicDialogTips(WaWaSystem.getActivity(), WaWaSystem.getString(R.string.basepokeractivity_congratulations) + value
				+ getResources().getString(R.string.hall_liminaiton_end_wadou));
		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			// The right button finishes the round: the stored game-over data is handed to
			// GameManager before the dialog closes.
			@Override
			public void onClickSingle(View v) {
				GameOverCommonData gameOverData = GameManager.getInstance().getGameContext().getGameOverCommonData();
				// 游戏结束
				GameManager.getInstance().handleGameOver(gameOverData);
				simpleDialog.dissmiss();
			}
		});
	}

	public void addMingPaiIcon() {
		// Prepares the show-cards icon greyed out (saturation 0), at the right middle of the
		// screen, then hides it and disables clicks. It is not added to the screen here;
		// openMingPaiIcon adds it for seats 1 and 2.
		mingpaiIcon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_mingpai));
		mingpaiIcon.setLayerIndex(20);
		mingpaiIcon.setTag("mingPai");

		ColorMatrix cm = new ColorMatrix(); // 新建一个ColorMatrix对象
		cm.setSaturation(0); // 设置饱和度
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		mingpaiIcon.setColorFilter(cf);

		mingpaiIcon.setPosition(screenWidth - mingpaiIcon.getWidth(), (int) (screenHeight * 0.5));

		closeMingPaiIcon();
	}

	/** 禁言道具（头、手、脚）特效 **/
	public void showNoSpeaking(final int fromSeat, final int toSeat, final int type) {
		// Types 1, 2 and 3 pick the head, hand and foot images and their prop ids. Any other type
		// leaves propId at -1 and the icon without an image.
		int propId = -1;
		child[fromSeat][toSeat] = new ChildObject(this);

		switch (type) {
		case 1:
			child[fromSeat][toSeat].addBackgroundRes(R.drawable.icon_head);
			propId = 10011101;
			break;
		case 2:
			child[fromSeat][toSeat].addBackgroundRes(R.drawable.icon_hand);
			propId = 10011104;
			break;
		case 3:
			child[fromSeat][toSeat].addBackgroundRes(R.drawable.icon_foot);
			propId = 10011105;
			break;
		}

		if (fromSeat == 0) { // 如果禁言人为自己, 则应扣除自己的道具资源
			// 查询本地道具数据
			for (int i = 0; i < WaWaSystem.GamePropInfoList.size(); i++) {
				// Every local entry with that prop id and a positive count loses one.
				if (WaWaSystem.GamePropInfoList.get(i).propFid == propId) {
					if (WaWaSystem.GamePropInfoList.get(i).propCount > 0) {
						// 使用成功,此时应扣除本地道具资源
						WaWaSystem.GamePropInfoList.get(i).propCount--;
					}
				}
			}
		}

		child[fromSeat][toSeat].setSupportScreenScaleType(SupportingScreenType.DEPPENDING_WIDTH);

		// Start point by sender seat. Seat 2's spot depends on whether the game has three players.
		switch (fromSeat) {
		case 0:
			child[fromSeat][toSeat].setPosition((int) (screenWidth * 0.021f), (int) (screenHeight * 0.45f));
			break;
		case 1:
			child[fromSeat][toSeat].setPosition((int) (screenWidth * 0.89f), (int) (screenHeight * 0.018f));
			break;
		case 2: {
			if(GameManager.getInstance().isThreePlayerGame()){
				child[fromSeat][toSeat].setPosition((int) (screenWidth * 0.021f), (int) (screenHeight * 0.018f));
			}else{
				child[fromSeat][toSeat].setPosition((int) (screenWidth * 0.450f), (int) (screenHeight * 0.020f));
			}
			moveTime = 250;
			break;
		}
		case 3:
			child[fromSeat][toSeat].setPosition((int) (screenWidth * 0.05f), (int) (screenHeight * 0.15f));
			break;
		}
		this.addOneChild(child[fromSeat][toSeat]);
		// Flights that involve seat 1 take 800 ms and all others 500 ms. Example: seat 0 to seat 2
		// takes 500, seat 2 to seat 1 takes 800.
		if (fromSeat != 1 && toSeat != 1) {
			sTime = 500;
		} else {
			sTime = 800;
		}

		switch (toSeat) {
		case 0:
			child[fromSeat][toSeat].moveTo(child[fromSeat][toSeat].getPosition().x, child[fromSeat][toSeat].getPosition().y, (int) (screenWidth * 0.1f), (int) (screenHeight * 0.45f),
					sTime);
			break;
		case 1:
			child[fromSeat][toSeat].moveTo(child[fromSeat][toSeat].getPosition().x, child[fromSeat][toSeat].getPosition().y, (int) (screenWidth * 0.89f), (int) (screenHeight * 0.018f),
					sTime);
			break;
		case 2:
			child[fromSeat][toSeat].moveTo(child[fromSeat][toSeat].getPosition().x, child[fromSeat][toSeat].getPosition().y, (int) (screenWidth * 0.021f), (int) (screenHeight * 0.018f),
					sTime);
			break;
		}
		// The landing point must be written before showPropAnim copies pX and pY.
		initFinalPositon(toSeat);
		showPropAnim(fromSeat, toSeat, type);
	}

	private void initFinalPositon(int toSeat) {
		// Writes the landing spot for seats 0 to 2. Any other seat keeps the previous values.
		switch (toSeat) {
		case 0:
			pX = (int) (screenWidth * 0.021f);
			pY = (int) (screenHeight * 0.45f);
			break;
		case 1:
			pX = (int) (screenWidth * 0.89f);
			pY = (int) (screenHeight * 0.018f);
			break;
		case 2:
			pX = (int) (screenWidth * 0.021f);
			pY = (int) (screenHeight * 0.018f);
			break;
		}
	}

	/** 显示禁言图标 **/
	public void showNoSpeakIcon(final int seat) {
		// These locals shadow the fields. The marker is drawn 8.5% of the screen height below the
		// seat's spot and tracked in gameChildList.
		int pX = 0;
		int pY = 0;
		switch (seat) {
		case 0:
			pX = (int) (screenWidth * 0.021f);
			pY = (int) (screenHeight * 0.45f);
			break;
		case 1:
			pX = (int) (screenWidth * 0.89f);
			pY = (int) (screenHeight * 0.018f);
			break;
		case 2:
			pX = (int) (screenWidth * 0.021f);
			pY = (int) (screenHeight * 0.018f);
			break;
		}
		littleIcon = new ChildObject(this);
		littleIcon.addBackgroundRes(R.drawable.game_littleicon);
		littleIcon.setPosition(pX, (int) (screenHeight * 0.085f) + pY);
		gameChildList.add(littleIcon);
		this.addOneChild(littleIcon);
	}

	/** 禁言特效 **/
	private void showPropAnim(final int fromSeat, final int toSeat, final int type) {

		// Plays the hit: wait out the flight time, remove the flying icon, play the type's strip
		// at the landing point, then remove it. Frame timings are 4 x 80 ms for the head, 2 x 30
		// for the hand and 3 x 90 for the foot, held for 600, 720 and 820 ms before removal.
		final AnimationSingleChild frames[][] = new AnimationSingleChild[3][3];
		frames[fromSeat][toSeat] = new AnimationSingleChild(this);
		// sTime, pX, pY and the flying icon are copied into finals so that a later showNoSpeaking
		// call cannot change what this animation uses.
		final int delay = sTime;
		final int hitX = pX;
		final int hitY = pY;
		final ChildObject flying = child[fromSeat][toSeat];
		new Thread();
		switch (type) {
		case 1:
			frames[fromSeat][toSeat].setRowAndCol(1, 4);
			frames[fromSeat][toSeat].setPlayBoundary(0, 4, 0, 0);
			frames[fromSeat][toSeat].setTimeArray(new int[] { 80, 80, 80, 80 });
			frames[fromSeat][toSeat].scale(0.87f, 0.87f);
			frames[fromSeat][toSeat].setPosition(pX, pY);

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(delay);
						removeOneChild(flying);
						frames[fromSeat][toSeat].addBackground(GlobalSkins.getInstance(BasePokerActivity.this).getOneBitmap(BitmapPaths.game_headaction));
						frames[fromSeat][toSeat].start();
						Thread.sleep(600);
						removeOneChild(frames[fromSeat][toSeat]);
						removeOneChild(flying);
						// Only the head prop leaves a mute marker below the landing spot, and it
						// is tracked for removal next round.
						littleIcon = new ChildObject(BasePokerActivity.this);
						littleIcon.addBackgroundRes(R.drawable.game_littleicon);
						littleIcon.setPosition(hitX, hitY + (int) (screenHeight * 0.085f));
						gameChildList.add(littleIcon);
						addOneChild(littleIcon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
			break;
		case 2:
			frames[fromSeat][toSeat].setRowAndCol(1, 2);
			frames[fromSeat][toSeat].setPlayBoundary(0, 2, 0, 0);
			frames[fromSeat][toSeat].setTimeArray(new int[] { 30, 30 });
			frames[fromSeat][toSeat].scale(0.87f, 0.87f);
			frames[fromSeat][toSeat].setPosition(pX, pY);

			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(delay);
						removeOneChild(flying);
						frames[fromSeat][toSeat].addBackground(GlobalSkins.getInstance(BasePokerActivity.this).getOneBitmap(BitmapPaths.game_handaction));
						frames[fromSeat][toSeat].start();
						Thread.sleep(720);
						removeOneChild(frames[fromSeat][toSeat]);
					} catch (Exception e) {
					}
				}
			});
			thread.start();
			break;
		case 3:
			frames[fromSeat][toSeat].setRowAndCol(1, 3);
			frames[fromSeat][toSeat].setPlayBoundary(0, 3, 0, 0);
			frames[fromSeat][toSeat].setTimeArray(new int[] { 90, 90, 90 });
			frames[fromSeat][toSeat].scale(0.87f, 0.87f);
			frames[fromSeat][toSeat].setPosition(pX, pY);

			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(delay);
						removeOneChild(flying);
						frames[fromSeat][toSeat].addBackground(GlobalSkins.getInstance(BasePokerActivity.this).getOneBitmap(BitmapPaths.game_footaction));
						frames[fromSeat][toSeat].start();
						Thread.sleep(820);
						removeOneChild(frames[fromSeat][toSeat]);
					} catch (Exception e) {
					}
				}
			});
			thread.start();
			break;
		}
		LogWawa.i(frames[fromSeat][toSeat].getPosition().x + "ssssssaaaa" + frames[fromSeat][toSeat].getPosition().y);
		// The frame child is added right away, but it receives its bitmap only after the delay
		// inside the thread.
		this.addOneChild(frames[fromSeat][toSeat]);
	}

	public void openMingPaiIcon(int site) {
		// Seat 0 gets a small marker tracked in gameChildList. Seats 1 and 2 reuse the large icon:
		// it is moved near that seat, restored to full color with an identity scale, made visible
		// and made clickable.
		switch (site) {
		case 0:
			littleMingIcon = new ChildObject(this);
			littleMingIcon.addBackgroundRes(R.drawable.little_ming_icon);
			littleMingIcon.setPosition((int) (screenWidth * 0.02f), (int) (screenHeight * 0.44f));
			gameChildList.add(littleMingIcon);
			addOneChild(littleMingIcon);
			break;
		case 1:
			// Placed so its right edge sits at 88% of the width, 2% down from the top.
			mingpaiIcon.setPosition((int) (screenWidth * 0.88 - mingpaiIcon.getWidth()), (int) (screenHeight * 0.02));

			ColorMatrix cm = new ColorMatrix(); // 新建一个ColorMatrix对象
			cm.setScale(1f, 1f, 1f, 1f);
			ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
			mingpaiIcon.setColorFilter(cf);
			mingpaiIcon.setChildChickDownListener(this);
			mingpaiIcon.setAlpha(255);
			mingpaiIcon.setClickable(true);
			addOneChild(mingpaiIcon);
			break;
		case 2:
			mingpaiIcon.setPosition((int) (screenWidth * 0.13), (int) (screenHeight * 0.02));

			cm = new ColorMatrix(); // 新建一个ColorMatrix对象
			cm.setScale(1f, 1f, 1f, 1f);
			cf = new ColorMatrixColorFilter(cm);
			mingpaiIcon.setColorFilter(cf);
			mingpaiIcon.setChildChickDownListener(this);
			mingpaiIcon.setAlpha(255);
			mingpaiIcon.setClickable(true);
			addOneChild(mingpaiIcon);
			break;
		}
	}

	public void closeMingPaiIcon() {
		// Only hides the icon and disables clicks; it stays in the scene for openMingPaiIcon to
		// reuse.
		if (mingpaiIcon != null) {
			mingpaiIcon.setAlpha(0);
			mingpaiIcon.setClickable(false);
		}
	}

	@Override
	public void childClickDown(ChildObject childObject) {
		LogWawa.i(childObject.getTag());
		if (childObject.getTag() != null) {
			if (childObject.getTag().equals("mingPai")) {
				// When lordType is 4, a tap does nothing until the laizi reveal has finished.
				if (MainActivity.lordType == 4 && !hasShowLaiziMachine()) {
					return;
				}
				// An empty show-cards list opens no window.
				if (mPokerManager.getMingPaiPokers().size() > 0) {
					mPokerManager.showPokerWindow(mPokerManager.getMingPaiPokers(), null);
				}
			} else if (childObject.getTag().equals("pokertype")) {
				// The poker-type dialog cannot be opened while the loading overlay is up.
				if (isLoading) return;
				new PokerTypeDialog(this).showDialog();//牌型
			}
		}
	}
    //牌型
	public void showTypeDialog(){
		new PokerTypeDialog(this).showDialog();//牌型
	}
	@Override
	public void childClickUp(ChildObject childObject) {
		// After the base handling, a release on any tagged child that is not a card cancels the
		// current card selection. Untagged children leave it alone.
		super.childClickUp(childObject);
		Object tag = childObject.getTag();
		if (tag != null) {
			if (!tag.equals("poker")) {
				mPokerManager.cancleChoose();
			}
		}
	}

	@Override
	public void clickMove(ChildObject childObject) {
	}

	@Override
	protected void addChildsWithLocalityBitmap() {

	}

	@Override
	public void itemClick(ChildObject child, int position, long id) {
		Object tag = child.getTag();
		LogWawa.i(tag);
		if (tag != null) {
			if (tag.equals("menu_List")) {

			}
		}
	}

	public void showListItemClickEffect(final LSListChildBox ls, int position) {
		// One bubble grows from the item's size up to its width over 400 ms. Then two half-size
		// bubbles slide from the item toward the list's left and right ends, each taking 3 ms per
		// unscaled pixel.
		final Point p = ls.getItemChild(position).getPosition();

		final ChildObject bubble = new ChildObject(mContext);
		bubble.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap("images/bubble.png"));
		bubble.setPosition(p.x, p.y);
		// The scale is the item's width over the bubble's width. Example at scale 1: an item at x
		// 300 in a 400-wide list starting at 100 gives 600 ms for each side.
		final float scale = ls.getItemChild(position).getWidth() * 1.0f / bubble.getWidth();
		addOneChild(bubble);
		bubble.setAnimationListener(new WAnimationListener() {

			@Override
			public void animationStart(ChildObject child) {
			}

			@Override
			public void animationEnd(ChildObject child) {
				BasePokerActivity.this.removeOneChild(bubble);
				final ChildObject b1 = new ChildObject(mContext);
				b1.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap("images/bubble.png"));
				b1.setPosition(p.x, p.y);
				b1.scale(scale / 2, scale / 2);
				BasePokerActivity.this.addOneChild(b1);
				b1.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart(ChildObject child) {
					}

					@Override
					public void animationEnd(ChildObject child) {
						BasePokerActivity.this.removeOneChild(b1);
					}
				});
				b1.moveTo(p.x, p.y + ls.getHeigth() / 2 - b1.getHeigth() / 2, ls.getPosition().x, p.y + ls.getHeigth() / 2 - b1.getHeigth() / 2, (int) ((p.x - ls.getPosition().x) * 3 / getDefaultScaleX()));

				final ChildObject b2 = new ChildObject(mContext);
				b2.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap("images/bubble.png"));
				b2.setPosition(p.x, p.y);
				b2.scale(scale / 2, scale / 2);
				BasePokerActivity.this.addOneChild(b2);
				b2.setAnimationListener(new WAnimationListener() {

					@Override
					public void animationStart(ChildObject child) {
					}

					@Override
					public void animationEnd(ChildObject child) {
						BasePokerActivity.this.removeOneChild(b2);
					}
				});
				b2.moveTo(p.x, p.y + ls.getHeigth() / 2 - b2.getHeigth() / 2, ls.getPosition().x + ls.getWidth(), p.y + ls.getHeigth() / 2 - b2.getHeigth() / 2, (int) ((ls.getPosition()
						.x + ls.getWidth() - p.x) * 3 / getDefaultScaleX()));
			}
		});
		bubble.scaleTo(1f, 1f, scale, scale, 400);
	}

	// 显示聊天窗
	public void showChatWindow(boolean isChat) {
		// If seat 0 is muted, only a toast is shown. In either case nothing happens unless the
		// current activity is MainActivity.
		if (GameManager.getInstance().getGameContext().getForbidSpeadMark(0)) {
			if ((WaWaSystem.getActivity() instanceof MainActivity)) {
				Toast.makeText(mContext, Locale.get(WaWaSystem.getActivity(), R.string.lord_dialog_nospeak), 0).show();
			}
		} else {
			if ((WaWaSystem.getActivity() instanceof MainActivity)) {
				ChatWindow chatWindow = new ChatWindow(WaWaSystem.getActivity());
				GameManager.getInstance().handleShowWindow(chatWindow);
			}
		}
	}

	/**
	 * 显示退出窗口
	 */
	public void showExitWindow() {
		SimpleDialog exitDig;
		// Solo rooms use a plain confirm text centered with gravity 17, which is Gravity.CENTER.
		if (!WaWaSystem.gameRoomInfo.isAlone()) {
			exitDig = new SimpleDialog(this, getString(R.string.ID_GameMenu_26));
		} else {
			exitDig = new SimpleDialog(this, getString(R.string.Is_srue_exit));
			exitDig.setTipsGravity(17);
		}
		final SimpleDialog dialog = exitDig;
		exitDig.setOnleftClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// Confirming sends the leave message and closes the dialog, then finishes the
				// current MainActivity 1 s later if it is still the current activity.
				GameManager.getInstance().sendLeaveGame();
				dialog.dissmiss();
				// 退出游戏
				if (mHandler != null) {
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (SystemManager.getActivity() instanceof MainActivity) {
								SystemManager.getActivity().finish();
							}
						}
					}, 1000);
				}
			}
		});
		exitDig.setChangeBG();
		exitDig.showDialog();
	}

	/**
	 * 显示道具窗口
	 */
	public void showPropWindow() {
		WindowObserver window = new PropsWindow(this);
		GameManager.getInstance().handleShowWindow(window);
	}

	@Override
	protected void onDestroy() {
		// Tears down what this activity set up: the clock, the receivers and telephony listener,
		// the icons and the image cache. Clearing isLoading ends the loading loops if they are
		// still running.
		if (clock != null)
			clock.kill();
		removeTitleBarChild();
		if (pokeyTypeObj != null) {
			this.removeOneChild(pokeyTypeObj);
		}
		if (treasureIcon != null) {
			BasePokerActivity.this.removeOneDialogChild(treasureIcon);
		}
		ImageFactory.notifyDestroy(this);
		if (mImageChache != null) {
			mImageChache.recycle();
		}
		mImageChache = null;
		isLoading = false;
		super.onDestroy();
	}

	/**
	 * 给房间添加元素
	 * 
	 * @param obj
	 */
	@Override
	public void addOneChild(ChildObject obj) {
		super.addOneChild(obj);
	}
	
	public boolean isWaitContinue() {
		return isWaitContinue;
	}
	
	/**
	 * A new box is made each round by clearRubbish and removed by removeLoadingView or
	 * clearOldWaitingChilds.
	 */
	TouchBox waittingTouchBox;

	@Override
	public void LTouchEvent(MotionEvent event) {
		super.LTouchEvent(event);
		// Every finger-up anywhere on screen is also forwarded to the poker manager with a null
		// child, after the base class has handled it.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (mPokerManager == null)
				return;
			mPokerManager.childClickUp(null);
		}
	}
}
