/*
 * Runs the card table in MainActivity under Robolectric, either alone against robots or online
 * against a GameServer on a free port. start launches the activity with the hall's extras and then
 * replaces the main handler with one that records each message as {id, body} before passing it to
 * the activity. until advances the main looper in 100 ms steps while the network threads work, and
 * the tests act through the game context and GameManager inside those loops. Finished games are
 * checked through the recorded PLAY_RESULT messages, dialogs, popups and the StandIn server's bean
 * counts. Most test methods call start, since tearDown closes the controller.
 */
package com.obreno.wawapak.game.lord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvavio.game.main.child.ManChild;
import com.galvavio.game.main.child.ManHead;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.main.child.ChatChild;
import com.galvavio.game.main.child.PokerChild;
import com.galvavio.game.main.manager.ActionListManager;
import com.galvavio.game.objects.impl.AnimationSingleChild;
import com.obreno.stub.server.GameServer;
import com.obreno.stub.server.StandIn;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.Screens;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.event.TableMessages;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.SysMessageHandler;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.rule.PokerAnalyze;
import com.obreno.wawapak.game.lord.util.PokerUtil;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A game at the table from MainActivity's start: alone against the robots, and online against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainActivityTest {
	/**
	 * The user id of the player at this device, written into sysUser and used to tell its own
	 * plays from the others'.
	 */
	private static final int SELF = 4321;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GameServer server;
	/** The table messages the activity got: {id, body}. */
	private final List<Object[]> received = new ArrayList<Object[]>();

	@Before
	public void setUp() {
		WaWaSystem.mContext = RuntimeEnvironment.getApplication();
		WaWaSystem.sysUser = new Component();
		// Slot 0 of sysUser holds the id, and slot 1 a text.
		WaWaSystem.sysUser.setIntValue(0, SELF);
		WaWaSystem.sysUser.setObjectValue(1, "me");
	}

	@After
	public void tearDown() {
		// Assumes start has run, since controller is set only there.
		controller.pause().stop().destroy();
		if (server != null) {
			// Only the online tests set server. Communication is stopped and its address cleared
			// before the server goes down.
			WaWaSystem.stopCommunication();
			TCPCommunication.address = null;
			server.stop();
		}
	}

	/** Starts the table as the hall does and puts a recorder in front of its dispatcher. */
	private void start(Node room, int playType) {
		WaWaSystem.gameRoomInfo = room;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("gameId", room.getGameID()).putExtra("gameZoneId", room.getGameZoneID())
				.putExtra("playType", playType).putExtra("zoneWinType", room.getZoneWinType())
				.putExtra("zoneMulti", room.getZoneMulti()).putExtra("count", "1");
		// setup() takes the activity through create, start and resume before the handler below is
		// installed.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// Installed after setup, so every message from then on is copied into received and then
		// handled by the activity. This also replaces any handler a test set earlier.
		WaWaSystem.mainhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				BytesReader r = (BytesReader) msg.obj;
				byte[] body = new byte[r.length()];
				for (int i = 0; i < body.length; i++) {
					body[i] = r.readByte();
				}
				received.add(new Object[] { msg.what, body });
				activity.execute(msg);
			}
		};
	}

	private interface Condition {
		boolean holds();
	}

	/** Runs the main looper (and waits for the network) until the condition holds. */
	private void until(String what, Condition c) throws InterruptedException {
		// Up to 3000 rounds of 100 ms of looper time plus a 2 ms real sleep, so the network
		// threads get time to deliver.
		for (int i = 0; i < 3000; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (c.holds()) {
				return;
			}
			Thread.sleep(2);
		}
		fail("never: " + what);
	}

	private static GameContext ctx() {
		return GameManager.getInstance().getGameContext();
	}

	/** Raises the cards of these ranks (lowest first) and plays them; false if the table refused them. */
	private static boolean play(PokerList ranks) {
		GameContext ctx = ctx();
		List<Poker> self = ctx.getSelftPokers();
		ctx.resetPokerPop();
		for (int i = self.size() - 1; i >= 0; i--) {
			int num = self.get(i).getPokerNum();
			if (ranks.getCount(num) > 0) {
				ctx.getPokerPop()[i] = true;
				// PokerList names rank num by the char 'a'+num, so rank 0 (the 3) is 'a'.
				ranks.remove(new char[] { (char) ('a' + num) });
			}
		}
		GameManager.getInstance().checkSelfCanTurnPoker();
		boolean ok = ctx.isSelfCanTurnPoker();
		GameManager.getInstance().selfTurnOut();
		return ok;
	}

	private static PokerList lowest() {
		List<Poker> self = ctx().getSelftPokers();
		int[] c = new int[15];
		// One card of the rank held at the hand's last position.
		c[self.get(self.size() - 1).getPokerNum()] = 1;
		return new PokerList(c);
	}

	/** Whether a beats b as the table compares hands. */
	private static boolean beats(List<Poker> a, List<Poker> b) {
		PokerAnalyze x = new PokerAnalyze(a), y = new PokerAnalyze(b);
		// A rocket beats anything. A bomb beats any hand that is neither a bomb nor a rocket.
		// Otherwise the type and length must match and the top card must rank higher, which also
		// settles bomb against bomb.
		if (x.getType() == PokerAnalyze.TYPE_ROCKET) {
			return true;
		}
		if (x.getType() == PokerAnalyze.TYPE_BOMB && y.getType() != PokerAnalyze.TYPE_BOMB) {
			return y.getType() != PokerAnalyze.TYPE_ROCKET;
		}
		return x.getType() == y.getType() && x.getLength() == y.getLength()
				&& x.getBigPoker().getPokerNum() > y.getBigPoker().getPokerNum();
	}

	@Test
	public void aloneGameRunsFromTheDealToTheGameOverWithRobotsPlayingLegalHands() throws Exception {
		// the room as the main menu's 单机游戏 builds it (MainMenuActivity.startGameMatch)
		Node room = new Node(8888, "单机游戏");
		// An alone room with playType 0 has no server, so the messages come from the robots.
		room.setAlone(true);
		start(room, 0);
		// the hand types window lists every type
		activity.showTypeDialog();
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.poker_type_list);
		// The type list must hold 11 entries.
		assertEquals(11, types.getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();
		// A one-element array so that the anonymous Condition can write to it; -1 means not yet
		// seen.
		final int[] lordCards = { -1 };
		until("game over", new Condition() {
			@Override
			public boolean holds() {
				GameContext ctx = ctx();
				GameStatus s = ctx.getGameStatus();
				if (s == GameStatus.GAME_OVER) {
					return true;
				}
				// Taken the first time a lord seat appears, which is right after the bottom cards
				// join, so 20 is expected.
				if (lordCards[0] == -1 && ctx.getLordSite() >= 0) {
					lordCards[0] = ctx.getPlayerPoker(ctx.getLordSite()).size();
				}
				// The test acts only when it is this player's turn.
				if (!ctx.isSelfChoosing()) {
					return false;
				}
				if (s == GameStatus.JIAO_DI_ZHU || s == GameStatus.QIANG_DI_ZHU) {
					// Every bid or grab is accepted.
					GameManager.getInstance().sendSelfJiaoPai(true);
				} else if (s == GameStatus.PLAYING_POKER) {
					if (ctx.isSelfFirstTurnPoker()) {
						// Leading, the test plays its single lowest card, and the table must
						// accept it.
						assertTrue(play(lowest()));
					} else {
						// Following, the test plays the beating hand GameManager finds or passes
						// when it finds none. The table must accept any hand it offers.
						PokerList beat = GameManager.getInstance().isCanTurnOutPoker(ctx.getSelftPokers(),
								ctx.getCurrBiggestHand());
						if (beat == null) {
							GameManager.getInstance().selfNotTurnOut();
						} else {
							assertTrue(play(beat));
						}
					}
				}
				return false;
			}
		});
		assertEquals(20, lordCards[0]);

		// every robot play is a legal hand that beats the hand it follows
		List<Poker> last = null;
		int lastBy = -1, plays = 0;
		// Each PLAY_RESULT body is an int player id followed by the card bytes. Empty cards are
		// passes and are skipped, so last stays the hand to beat. A robot that plays after its own
		// hand leads anew and need not beat it. Plays by SELF are not checked but become the hand
		// that the next robot must beat.
		for (Object[] m : received) {
			if ((Integer) m[0] != TableMessages.PLAY_RESULT) {
				continue;
			}
			BytesReader r = new BytesReader((byte[]) m[1]);
			int by = r.readInt();
			List<Poker> cards = PokerUtil.transformByteToPoker(r.readBytes());
			if (cards.isEmpty()) {
				continue;
			}
			if (by != SELF) {
				plays++;
				assertTrue(cards.toString(), new PokerAnalyze(cards).isRightful());
				if (last != null && lastBy != by) {
					assertTrue(cards + " over " + last, beats(cards, last));
				}
			}
			last = cards;
			lastBy = by;
		}
		assertTrue(plays > 0);
		assertTrue(MainActivity.isOverWindowShowing);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// its 当前筹码: the player's total chips
		assertEquals(String.valueOf(ctx().getGameOverCommonData().goverTChip[0]), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.cn_info_user_one_total_wadou_number)).getText().toString());

		// a table window: the treasure box kept for later
		GameManager.getInstance().showSaveTreasureBox();
		PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		TextView text = (TextView) window.getContentView().findViewById(R.id.simple_window_content);
		// The popup's text must contain "7".
		assertTrue(text.getText().toString().contains("7"));
	}

	@Test
	public void onlineGameAgainstTheStandInFromTheBidToTheLeave() throws Exception {
		server = GameServer.start(0);
		TCPCommunication.address = "127.0.0.1:" + server.getPort();
		// Before start, only profile messages are kept, and that is enough for the register reply.
		final List<BytesReader> profiles = new ArrayList<BytesReader>();
		WaWaSystem.mainhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0x020102) {
					profiles.add((BytesReader) msg.obj);
				}
			}
		};
		WaWaSystem.sendRegister("secret", null, 1, null);
		until("registered", () -> !profiles.isEmpty());
		BytesReader profile = profiles.get(0);
		// The reader is rewound, and the user id after the first 5 bytes becomes the local
		// player's id.
		profile.reset();
		profile.skip(5);
		WaWaSystem.sysUser.setIntValue(0, profile.readInt());

		// playType 1 bids by score, so the game reaches CALL_SCORE instead of JIAO_DI_ZHU.
		start(onlineRoom(100121, 1, 1, 10), 1);
		until("dealt", () -> ctx().getGameStatus() == GameStatus.CALL_SCORE && ctx().isSelfChoosing());
		assertEquals(17, ctx().getSelftPokers().size());
		// the classic call: 2 points make the lord and the multiple
		GameManager.getInstance().selfCallScore(2);
		until("lord", () -> ctx().getGameStatus() == GameStatus.PLAYING_POKER);
		// With a call of 2, this player at seat 0 becomes the lord, the multiple is 2 and the hand
		// grows from 17 to 20 cards.
		assertEquals(0, ctx().getLordSite());
		assertEquals(2, ctx().getTotalMultiple());
		assertEquals(20, ctx().getSelftPokers().size());

		// two cards of different ranks are no hand: refused, nothing leaves the hand
		List<Poker> self = ctx().getSelftPokers();
		int[] two = new int[15];
		// This marks the lowest card's rank and then the first card in hand of any other rank. For
		// example, a hand with a 2 first and a 3 last gives {3, 2}, two singles that form no hand.
		two[self.get(self.size() - 1).getPokerNum()] = 1;
		for (Poker p : self) {
			if (two[p.getPokerNum()] == 0) {
				two[p.getPokerNum()] = 1;
				break;
			}
		}
		assertFalse(play(new PokerList(two)));
		// A second of looper time would be enough for any reply to arrive, yet the hand still has
		// 20 cards.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(20, ctx().getSelftPokers().size());

		assertTrue(play(lowest()));
		// The card leaves the hand only once the server echoes the play.
		until("echoed", () -> ctx().getSelftPokers().size() == 19);
		until("game over", () -> {
			if (ctx().getGameStatus() == GameStatus.PLAYING_POKER && ctx().isSelfChoosing()
					&& ctx().isSelfFirstTurnPoker()) {
				assertTrue(play(lowest()));
			}
			return ctx().getGameStatus() == GameStatus.GAME_OVER;
		});
		assertEquals(0, ctx().getSelftPokers().size());
		// Fortune deltas of seats 0 and 1 after the lord wins: 40 and -20.
		assertEquals(40, ctx().getGameOverCommonData().goverFortune[0]);
		assertEquals(-20, ctx().getGameOverCommonData().goverFortune[1]);
		assertTrue(MainActivity.isOverWindowShowing);

		// continue: a new deal at the same table
		GameManager.getInstance().actionContinueGame();
		until("dealt again", () -> ctx().getGameStatus() == GameStatus.CALL_SCORE);
		assertEquals(17, ctx().getSelftPokers().size());

		GameManager.getInstance().sendLeaveGame();
		until("left", () -> activity.isFinishing());
		// Leaving must finish the activity with gameExit set.
		assertTrue(activity.gameExit);
	}

	@Test
	public void aSeatOnSubstituteIsPlayedToTheGameOverAndByHandOnceTurnedOff() throws Exception {
		server = StandIn.start();
		Screens.logOn(server);
		start(onlineRoom(100122, 2, 2, 50), 2);
		// playType 2 bids with JIAO_DI_ZHU, and the test waits for this player's turn to bid.
		until("dealt", () -> ctx().getGameStatus() == GameStatus.JIAO_DI_ZHU && ctx().isSelfChoosing());
		// the clock has run out: 8 s after, it asks the table's handler for 托管 (ClockChild)
		GameManager.getInstance().getSysMessageHandler().sendEmptyMessage(SysMessageHandler.SUBSTITUTE);
		// Substitute play must carry the seat through bidding and play, and the hand must be empty
		// at the end.
		Screens.waitFor(() -> ctx().getGameStatus() == GameStatus.GAME_OVER, 30000);
		assertEquals(0, ctx().getSelftPokers().size());

		// the next game: 托管 from the menu, then off (the robot's touch), and the player plays on by hand
		GameManager.getInstance().actionContinueGame();
		until("dealt again", () -> ctx().getGameStatus() == GameStatus.JIAO_DI_ZHU && ctx().isSelfChoosing());
		GameManager.getInstance().requestSubtitute(true);
		// The test waits until substitute play has taken at least one card from the 20-card hand.
		until("played for", () -> ctx().getGameStatus() == GameStatus.PLAYING_POKER && ctx().getSelftPokers().size() < 20);
		GameManager.getInstance().requestSubtitute(false);
		until("off", () -> !ctx().isSubstituted(0));
		int left = ctx().getSelftPokers().size();
		// 1.5 s of real time plus 1 s of looper time with substitute play off must play nothing
		// for this player.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(left, ctx().getSelftPokers().size());
		assertTrue(play(lowest()));
		until("played by hand", () -> ctx().getSelftPokers().size() < left);
	}

	@Test
	public void moneyBoxRoomCountsDownToTheBoxWhichCreditsItsBeansAndWinsShowTheStreak() throws Exception {
		server = StandIn.start();
		int userId = Screens.logOn(server);
		// the stand-in's 初级场 has the money box (the hall reads it from the room list)
		Node room = onlineRoom(100122, 1, 2, 50);
		room.setHasMoneyBox(true);
		start(room, 1);
		// Game 1 shows 19 games left and game 19 shows 1. At game 20, 20 % 20 is 0, so the count
		// shows 20 again, and game 21 shows 19.
		for (int game = 1; game <= 21; game++) {
			if (game > 1) {
				GameManager.getInstance().actionContinueGame();
			}
			until("dealt", () -> ctx().getGameStatus() == GameStatus.CALL_SCORE && ctx().isSelfChoosing());
			GameManager.getInstance().selfCallScore(1);
			until("lord", () -> ctx().getGameStatus() == GameStatus.PLAYING_POKER);
			// the stand-in checks no rule: the whole hand ends the game
			MessageSender.sendTurnOutPoker(PokerUtil.transformPokerToByte(ctx().getSelftPokers()));
			until("game over", () -> ctx().getGameStatus() == GameStatus.GAME_OVER);
			TextView left = null;
			// The last showing dialog that holds game_number wins.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(R.id.game_number) != null) {
					left = (TextView) d.findViewById(R.id.game_number);
				}
			}
			assertEquals(String.valueOf(20 - game % 20), left.getText().toString());
			if (game == 20) {
				// the 20th game brings the box: opened, its beans credited and told
				int after = ctx().getGameOverCommonData().goverTFortune[0];
				until("opened", () -> received.stream().anyMatch(m -> (Integer) m[0] == TableMessages.TREASURE_OPENED));
				assertEquals(1000, ctx().getTreasureAccount());
				assertEquals(after + 1000, StandIn.beans(server, userId));
				assertTrue(Screens.shown("获得1000"));
				assertTrue(Screens.shown("20连胜"));
			}
		}
		// the next game's total counts the box no more
		assertEquals(StandIn.beans(server, userId), WaWaSystem.sysUser.getIntValue(49));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPropFromTheHeadCardTakesEffectOnAnotherPlayerAndIsPaidFor() throws Exception {
		server = StandIn.start();
		int self = Screens.logOn(server);
		start(onlineRoom(100121, 1, 1, 10), 1);
		until("dealt", () -> ctx().getGameStatus() == GameStatus.CALL_SCORE);
		// the next player's head opens the card; its 禁言 (none owned) offers the prop at its price
		Field box = ManManager.class.getDeclaredField("manBox"), open = ManChild.class.getDeclaredField("isInfoVisible"),
				icon = ManChild.class.getDeclaredField("noSpeakChild"), hand = ManChild.class.getDeclaredField("handChild");
		AccessibleObject.setAccessible(new Field[] { box, open, icon, hand }, true);
		// Seat 1's head is tapped at its centre to open its info card.
		ManHead next = ((Map<Integer, ManHead>) box.get(null)).get(1);
		tap(next.getRect());
		Screens.waitFor(() -> open.getBoolean(next));
		tap(((ChildObject) icon.get(next)).getRect());
		Screens.waitFor(() -> Screens.shown("禁言卡"));
		// Slot 58 of sysUser is read before the purchase to measure the cost.
		int beans = WaWaSystem.sysUser.getIntValue(58);
		// Pressing ibtnCancel is followed by checks that the prop was bought and applied.
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ibtnCancel));
		until("muted", () -> ctx().getForbidSpeadMark(1));
		// The first prop costs 500, taken both on the client and on the server.
		assertEquals(beans - 500, WaWaSystem.sysUser.getIntValue(58));
		assertEquals(beans - 500, StandIn.beans(server, self));
		// the prop closed the card, so the next tap opens it, and the card's far 手铐 is bought and thrown
		Screens.waitFor(() -> !open.getBoolean(next));
		tap(next.getRect());
		Screens.waitFor(() -> open.getBoolean(next));
		tap(((ChildObject) hand.get(next)).getRect());
		Screens.waitFor(() -> Screens.shown("手铐"));
		Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.ibtnCancel));
		// The second prop shows as a FORBID_SPEAK message whose byte 8 is 2. Its cost brings the
		// total spent to 800.
		until("handcuffed", () -> received.stream().anyMatch(m -> (Integer) m[0] == TableMessages.FORBID_SPEAK && ((byte[]) m[1])[8] == 2));
		assertEquals(beans - 800, WaWaSystem.sysUser.getIntValue(58));
		assertEquals(beans - 800, StandIn.beans(server, self));
	}

	/** A stand-in room of game 1001 as the hall's room list gives it, and the hall's room lists holding it. */
	private static Node onlineRoom(int zoneId, int playType, int multi, int base) {
		// Every field the hall's room list would fill is set here. zoneWinType is always 2.
		Node room = new Node(zoneId, "");
		room.setGameID(1001);
		room.setGameZoneID(zoneId);
		room.setPlayType(playType);
		room.setZoneWinType(2);
		room.setZoneMulti(multi);
		room.fortuneBase = base;
		// Two room lists are installed, each holding this same room.
		WaWaSystem.allRoomDatas = Arrays.asList(Arrays.asList(room), Arrays.asList(room));
		return room;
	}

	private void tap(Rect r) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// DOWN then UP at the rectangle's centre, both with time 0, make one tap on the scene.
			activity.getGameScene().onTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
		}
	}

	/** How many children of this class the table's scene list ("ChildObjects", "DialogChildObjects") holds. */
	private int onTable(String list, Class<?> type) throws Exception {
		Field f = GameScene.class.getDeclaredField(list);
		f.setAccessible(true);
		int n = 0;
		// The list is copied with toArray before it is walked.
		for (Object c : ((List<?>) f.get(activity.getGameScene())).toArray()) {
			n += type.isInstance(c) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void laiziGameOnlineWithChatFacesAndHistory() throws Exception {
		server = StandIn.start();
		Screens.logOn(server);
		// playType 4 with zone 100141 starts the laizi game.
		start(onlineRoom(100141, 4, 1, 10), 4);
		until("dealt", () -> ctx().getGameStatus() == GameStatus.JIAO_DI_ZHU && ctx().isSelfChoosing());
		GameManager.getInstance().sendSelfJiaoPai(true);
		// the laizi machine spins out: the laizi card shows, then the lord's 出牌 row
		until("出牌 row", () -> ActionListManager.STATE_CURRENT == 3 && !activity.gameChildList.isEmpty());
		assertTrue(activity.gameChildList.get(0) instanceof PokerChild);
		Screens.waitFor(() -> Screens.shown("本局癞子"));

		// a phrase from the chat window comes back as a bubble
		activity.showChatWindow(true);
		Dialog chat = ShadowDialog.getLatestDialog();
		// Idling lets the phrase list lay out its rows so that getChildAt(0) is not null.
		Screens.idle(0);
		ListView phrases = (ListView) chat.findViewById(R.id.chat_grid_content);
		View row = phrases.getChildAt(0);
		String phrase = ((TextView) row.findViewById(R.id.chat_textView_content_info)).getText().toString();
		phrases.performItemClick(row, 0, 0);
		// Exactly one ChatChild on the table means that the sent phrase came back as a single
		// bubble.
		Screens.waitFor(() -> onTable("ChildObjects", ChatChild.class) == 1);

		// 记录 lists it, 表情 shows the faces, and a face goes to the table
		activity.showChatWindow(true);
		chat = ShadowDialog.getLatestDialog();
		Screens.click(chat.findViewById(R.id.chat_textView_chat_history));
		ListView history = (ListView) chat.findViewById(R.id.chat_list_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		// The history list's first entry ends with the phrase sent above.
		assertTrue(history.getAdapter().getItem(0).toString().endsWith(phrase));
		Screens.click(chat.findViewById(R.id.chat_textView_face));
		GridView faces = (GridView) chat.findViewById(R.id.face_grid_content);
		assertTrue(faces.isShown());
		int shown = onTable("DialogChildObjects", AnimationSingleChild.class);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		// The face animation is added at once on the click, so no waiting is needed before
		// counting.
		assertEquals(shown + 1, onTable("DialogChildObjects", AnimationSingleChild.class));

		until("game over", () -> {
			if (ctx().getGameStatus() == GameStatus.PLAYING_POKER && ctx().isSelfChoosing()
					&& ctx().isSelfFirstTurnPoker()) {
				assertTrue(play(lowest()));
			}
			return ctx().getGameStatus() == GameStatus.GAME_OVER;
		});
		assertTrue(MainActivity.isOverWindowShowing);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
