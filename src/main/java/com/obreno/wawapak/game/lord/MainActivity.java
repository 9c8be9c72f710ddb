/*
 * Runs a lord card table screen. It reads the room settings from the starting intent into static
 * fields and sets up the GameManager. After the table images are ready, it either rebuilds a
 * resumed game from the room's stored data or asks for a quick start. While this screen is
 * current, each server or alone-table message reaches execute through tableHandler. execute parses
 * the body of each table message and hands the values to GameManager, passing unknown ids to
 * WaWaSystem.execute.
 */
package com.obreno.wawapak.game.lord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.event.TableMessages;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.gameover.GameOverInfoWindow;
import com.obreno.wawapak.game.lord.gameover.WinningDialog;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.LocalTable;
import com.obreno.wawapak.game.lord.logic.SysMessageHandler;
import com.obreno.wawapak.game.lord.logic.impl.HappyGameManager;
import com.obreno.wawapak.game.lord.logic.impl.LaiziGameContext;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.rule.PokerAnalyze;
import com.obreno.wawapak.game.lord.util.PokerUtil;
import com.obreno.wawapak.game.lord.window.PropsWindow;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The lord table. It takes the room from the intent, builds the game manager, enters the game
 * (resumes it, asks for a seat, or starts the alone table) and hands the table messages to the
 * manager (ids and layouts: TableMessages, README "Table messages").
 */
public class MainActivity extends BasePokerActivity {
	/**
	 * These are static and public: they outlive the activity and are replaced by the next
	 * initialize.
	 */
	public static int lordType;
	public static int zoneWinType;
	public static int playTypeID;
	public static int gameId;
	public static int gameZoneId;
	public static int zoneMulti;
	public static String currRoomTitle;
	public static boolean canNotAffortItem;
	public static boolean isOverWindowShowing;

	/** Left the game (the server agreed); the exit is not handled again. */
	public boolean gameExit;
	/** The player went broke and a charge dialog shows. */
	public boolean isGoBroke;

	/** Bombs and rockets played this game, for the game-over window. */
	private int bombs;

	/**
	 * current() installs this as WaWaSystem.mainhandler; a message arriving while another screen
	 * is current is passed on through WaWaSystem.transferMessage instead of being applied to this
	 * table.
	 */
	private final Handler tableHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (WaWaSystem.getActivity() == MainActivity.this) {
				execute(msg);
			} else {
				WaWaSystem.transferMessage(msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers this screen before super.onCreate, so whatever the base creation triggers
		// already finds this activity and handler in WaWaSystem.
		current();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on return, since another screen may have replaced mainhandler in the
		// meantime.
		current();
	}

	private void current() {
		WaWaSystem.setActivity(this);
		WaWaSystem.setContext(this);
		WaWaSystem.mainhandler = tableHandler;
	}

	@Override
	protected void initialize() {
		Intent intent = getIntent();
		playTypeID = intent.getIntExtra("playType", 0);
		// lordType mirrors the play type; PLAY_RESULT checks it against 4 to decide whether to
		// pass the replaced cards.
		lordType = playTypeID;
		zoneWinType = intent.getIntExtra("zoneWinType", 0);
		gameId = intent.getIntExtra("gameId", 0);
		gameZoneId = intent.getIntExtra("gameZoneId", 0);
		// The multiplier defaults to 1 when the intent lacks it; the other numbers default to 0.
		zoneMulti = intent.getIntExtra("zoneMulti", 1);
		currRoomTitle = intent.getStringExtra("title");
		GameManager.initGameManager(this, lordType, zoneWinType);
	}

	/** After the table's images: resume the game, ask for a seat, or deal the alone table. */
	@Override
	public void addChildsWithGlobalBitmap() {
		super.addChildsWithGlobalBitmap();
		Node room = WaWaSystem.gameRoomInfo;
		// resumeData is cleared before use, so a later call asks for a quick start instead of
		// resuming the same game again.
		if (room.resumeData != null) {
			BytesReader r = room.resumeData;
			room.resumeData = null;
			r.reset();
			GameManager.getInstance().handleResumeGame(readResume(r));
		} else {
			GameManager.getInstance().handleQuickStart();
		}
	}

	/** Takes over the room RoomManager changed to and asks for a seat there. */
	public void enterHouse() {
		// Reads the new zone and multiplier from the room node, then asks for a seat as at
		// startup.
		gameZoneId = WaWaSystem.gameRoomInfo.getGameZoneID();
		zoneMulti = WaWaSystem.gameRoomInfo.getZoneMulti();
		GameManager.getInstance().handleQuickStart();
	}

	public void showGameSpeedMatchView() {
		showLoadingView();
	}

	/** The games left before the next treasure box. */
	public void showTeatureNews() {
		// A box comes every 20 games: 27 played gives 20 - 7 = 13 left.
		int left = 20 - GameManager.getInstance().getGameContext().getPlayedNum4Award() % 20;
		AnimalManager.showToast(getString(R.string.over_treasure_text1) + " " + left);
	}

	/** True once the table is being left; no window opens then. */
	public boolean isPrepareFinish() {
		// This is also true while the system finishes the activity, even before gameExit is set.
		return gameExit || isFinishing();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit window instead of leaving, until gameExit is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && !gameExit) {
			showExitWindow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The alone table runs locally and is stopped together with the screen.
		if (WaWaSystem.gameRoomInfo != null && WaWaSystem.gameRoomInfo.isAlone()) {
			LocalTable.stop();
		}
		// Tears down the manager only while it still belongs to this activity, so a newer table
		// screen's manager survives.
		if (GameManager.mainActivity == this && GameManager.getInstance().getGameContext() != null) {
			GameManager.getInstance().destory();
		}
		// Clears the global handler only if no other screen has installed its own since.
		if (WaWaSystem.mainhandler == tableHandler) {
			WaWaSystem.mainhandler = null;
		}
		super.onDestroy();
	}

	/** One server (or alone table) message: msg.what the id, msg.obj a BytesReader of the body. */
	public boolean execute(Message msg) {
		BytesReader r = (BytesReader) msg.obj;
		// Each case reads its body fields in the exact order of the layout; reading one field too
		// few or too many shifts every later value.
		r.reset();
		GameManager gm = GameManager.getInstance();
		GameContext ctx = gm.getGameContext();
		switch (msg.what) {
		case TableMessages.START:
			// The bomb count restarts with each deal.
			bombs = 0;
			isRecvStartGameMsg(true);
			gm.startGame(readStart(r, new GameContext.GameStartData()));
			// The call-score phase is entered once HappyGameManager.DEAL_MS has passed after the
			// deal.
			gm.getSysMessageHandler().sendEmptyMessageDelayed(SysMessageHandler.ENTER_CALLSCORE,
					HappyGameManager.DEAL_MS);
			return true;
		case TableMessages.RESUME:
			gm.handleResumeGame(readResume(r));
			return true;
		case TableMessages.CALL_SCORE_RESULT: {
			int userId = r.readInt();
			int score = r.readUnsignedByte();
			int flag = r.readUnsignedByte();
			int next = r.readInt();
			gm.handleCallScore(userId, score, flag, next, readCards(r));
			return true;
		}
		case TableMessages.JIAO_RESULT: {
			int userId = r.readInt();
			int flag = r.readUnsignedByte();
			int next = r.readInt();
			List<Poker> bottom = readCards(r);
			// The laizi byte follows the bottom cards and is always read, but it is applied only
			// to a laizi game context.
			readLaizi(r, ctx);
			gm.handleJiaoPai(userId, flag, next, bottom);
			return true;
		}
		case TableMessages.QIANG_RESULT: {
			int userId = r.readInt();
			int isGrab = r.readUnsignedByte();
			int flag = r.readUnsignedByte();
			int next = r.readInt();
			List<Poker> bottom = readCards(r);
			readLaizi(r, ctx);
			gm.handleQiangDiZhu(userId, isGrab, flag, next, bottom);
			return true;
		}
		case TableMessages.MINGPAI_RESULT:
			gm.handleMingPai(r.readInt());
			return true;
		case TableMessages.PLAY_RESULT: {
			int userId = r.readInt();
			byte[] cards = r.readBytes();
			int next = r.readInt();
			byte[] replaced = r.readBytes();
			List<Poker> played = PokerUtil.transformByteToPoker(cards);
			// An empty play is a pass and reaches the manager as null cards; only non-empty plays
			// are typed for the bomb count.
			if (played.isEmpty()) {
				cards = null;
			} else {
				int type = new PokerAnalyze(played).getType();
				if (type == PokerAnalyze.TYPE_BOMB || type == PokerAnalyze.TYPE_ROCKET) {
					bombs++;
				}
			}
			// The replaced bytes are read for every play type to keep the reader aligned, but only
			// type 4 passes them on.
			if (lordType == 4) {
				gm.handleTurnPoker(userId, cards, replaced, next);
			} else {
				gm.handleTurnPoker(userId, cards, next);
			}
			return true;
		}
		case TableMessages.SUBSTITUTE_RESULT:
			gm.handleSubstitute(r.readInt(), r.readUnsignedByte());
			return true;
		case TableMessages.GAME_OVER:
			gameOver(gm, ctx, r);
			return true;
		case TableMessages.LEAVE_RESULT:
			gm.handleLeaveGame(r.readUnsignedByte() == 0);
			return true;
		case TableMessages.CAN_CONTINUE:
			// The byte's value is used directly as the message id sent to the manager's handler.
			gm.mHandler.sendEmptyMessage(r.readUnsignedByte());
			return true;
		case TableMessages.CHAT_RESULT: {
			int gamePlayId = r.readInt();
			int from = r.readInt();
			int type = r.readUnsignedByte();
			String chat = r.readUTF();
			String nick = r.readUTF();
			gm.handleOtherChatMsg(gamePlayId, from, type, chat, nick, r.readInt());
			return true;
		}
		case TableMessages.FORBID_SPEAK: {
			int from = r.readInt();
			int to = r.readInt();
			gm.handleForbidSpeadk(from, to, r.readUnsignedByte());
			return true;
		}
		case TableMessages.MAGIC_RESULT: {
			// The sender's user id is mapped to its seat index before the face is shown.
			int site = ctx.getPlayerIndex(r.readInt());
			gm.showMagicFace(site, r.readInt());
			return true;
		}
		case TableMessages.AWARD: {
			int type = r.readInt();
			int objectId = r.readInt();
			String data1 = r.readUTF();
			String data3 = r.readUTF();
			int luck = r.readInt();
			gm.handleAwardTreasureBox(type, objectId, data1, data3, luck, r.readInt());
			return true;
		}
		case TableMessages.TREASURE_SAVED:
			gm.showSaveTreasureBox();
			return true;
		case TableMessages.TREASURE_OPENED:
			gm.showOpenTreasureBox(r.readInt());
			return true;
		case TableMessages.PROP_RESULT:
			PropsWindow.handlePropResponse(r);
			return true;
		case TableMessages.WIN_STREAK:
			winStreak(ctx, r);
			return true;
		default:
			// Ids outside the table set go to the program-wide handler, and its result is
			// returned.
			return WaWaSystem.execute(msg.what, r);
		}
	}

	/** The start layout: the game, the first caller and the seats with their cards. */
	private static GameContext.GameStartData readStart(BytesReader r, GameContext.GameStartData gsd) {
		gsd.gameId = r.readInt();
		gsd.firstPlayer = r.readInt();
		gsd.playTimeOut = r.readUnsignedByte();
		gsd.totalMultiple = r.readUnsignedShort();
		gsd.playedNum4Award = r.readUnsignedShort();
		// One byte gives the seat count, then one record per seat follows in the order read below.
		gsd.players = new Player[r.readUnsignedByte()];
		for (int i = 0; i < gsd.players.length; i++) {
			Player p = new Player();
			p.setId(r.readInt());
			p.setNickName(r.readUTF());
			p.setGender(r.readUnsignedByte());
			p.setHeadImgId(r.readUnsignedShort());
			p.setVip(r.readUnsignedByte());
			p.setMember(r.readUnsignedByte() == 1);
			p.setCash(r.readInt());
			p.setJiFenLevel(r.readUnsignedShort());
			// The seat's cards are appended to the new player's card list.
			p.getPokers().addAll(PokerUtil.transformByteToPoker(r.readBytes()));
			gsd.players[i] = p;
		}
		return gsd;
	}

	/** The start layout, then the state of the game to resume. */
	private static GameContext.GameStartData readResume(BytesReader r) {
		GameContext.GameStartData gsd = readStart(r, new GameContext.GameStartData());
		// The status byte indexes GameStatus in declaration order, so a value beyond the last
		// constant throws.
		gsd.gameStatus = GameStatus.values()[r.readUnsignedByte()];
		gsd.lordId = r.readInt();
		int laizi = r.readUnsignedByte();
		// NO_LAIZI is stored as -1 in the start data.
		gsd.laizi = laizi == TableMessages.NO_LAIZI ? -1 : laizi;
		gsd.lastHandId = r.readInt();
		gsd.lastHand = PokerUtil.transformByteToPoker(r.readBytes());
		return gsd;
	}

	/** Cards with their length; null when there are none. */
	private static List<Poker> readCards(BytesReader r) {
		List<Poker> cards = PokerUtil.transformByteToPoker(r.readBytes());
		// An empty list becomes null, so callers test for null rather than for emptiness.
		return cards.isEmpty() ? null : cards;
	}

	private static void readLaizi(BytesReader r, GameContext ctx) {
		int laizi = r.readUnsignedByte();
		// A laizi value for a context without laizi is read and dropped.
		if (laizi != TableMessages.NO_LAIZI && ctx instanceof LaiziGameContext) {
			((LaiziGameContext) ctx).setLaizi(laizi);
		}
	}

	/**
	 * Reads the scores, fills what the game-over window needs beside them, shows the cards left
	 * and ends the game, then shows the game-over window.
	 */
	private void gameOver(GameManager gm, GameContext ctx, BytesReader r) {
		GameOverCommonData data = ctx.getGameOverCommonData();
		// The scores are parsed first; the loop then fills names and vips by seat index, in the
		// order of ctx's players.
		data.handleGameOverCommonData(r, ctx);
		Player[] players = ctx.getPlayers();
		for (int i = 0; i < players.length; i++) {
			data.playerNickNames[i] = players[i].getNickName();
			data.playerVips[i] = players[i].getVip();
		}
		data.lordSite = ctx.getLordSite();
		// Spring is judged from whether the lord's seat has result flag 1, and stored as 1 or 0.
		data.spring = data.checkSpring(data.getResultFlag(ctx.getLordSite()) == 1, ctx) ? 1 : 0;
		data.gover_boomCount = bombs;
		data.zongFan = ctx.getTotalMultiple();
		data.fortuneBase = WaWaSystem.gameRoomInfo.fortuneBase;
		data.setisgameover(true);

		// The status is SHOW_REMAIN_POKER while the other seats' cards are shown, and GAME_OVER
		// before endGame runs.
		ctx.setGameStatus(GameStatus.SHOW_REMAIN_POKER);
		List<Poker> left = new ArrayList<Poker>();
		// Starts at 1, so seat 0's cards are left out of the shown remainder.
		for (int i = 1; i < players.length; i++) {
			left.addAll(players[i].getPokers());
		}
		if (!left.isEmpty()) {
			mPokerManager.showPokerWindow(left, null);
		}
		ctx.setGameStatus(GameStatus.GAME_OVER);
		endGame();
		gm.handleGameOver(data);
		GameOverInfoWindow window = new GameOverInfoWindow(this);
		window.setGameOverData(data);
		window.showDialog();
	}

	/** Each seat's win streak and the items it won; a streak of self shows its dialog. */
	private void winStreak(GameContext ctx, BytesReader r) {
		GameContext.LordGameOverData.PlayerGameInfo[] infos = new GameContext.LordGameOverData.PlayerGameInfo[r
				.readUnsignedByte()];
		for (int i = 0; i < infos.length; i++) {
			GameContext.LordGameOverData.PlayerGameInfo info = new GameContext.LordGameOverData.PlayerGameInfo();
			info.continueWinNum = r.readInt();
			info.topWinNum = r.readInt();
			int n = r.readUnsignedByte();
			info.ItemId = new int[n];
			info.ItemCount = new int[n];
			for (int k = 0; k < n; k++) {
				info.ItemId[k] = r.readInt();
				info.ItemCount[k] = r.readInt();
			}
			infos[i] = info;
		}
		ctx.getLordGameOverData().infos = infos;
		// Only the first entry is checked, for a streak above 1: a streak of 2 shows the dialog, a
		// streak of 1 does not.
		if (infos.length > 0 && infos[0].continueWinNum > 1) {
			new WinningDialog(this).showDialog();
		}
	}
}
