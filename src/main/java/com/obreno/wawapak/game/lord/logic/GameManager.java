/*
 * Runs one card game round on the client. A static factory picks a GameManager subclass by
 * lordType, and the chosen instance turns server events into updates of the shared GameContext and
 * into calls on the static MainActivity's managers: game start, resume, each played hand,
 * substitution, chat, awards and game over. Local actions such as playing, passing, prompting and
 * asking for substitution go out through MessageSender. The played cards only leave the hand when
 * handleTurnPoker receives a play for that site. Site 0 is the local player throughout, and most
 * handlers dereference mGameContext without a null check, so it must be set before they run.
 */
package com.obreno.wawapak.game.lord.logic;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.PokerSoundController;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.game.lord.ai.bean.Hand;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.ai.bean.PokerType;
import com.obreno.wawapak.game.lord.ai.prompt.FourGuyPokerTypeUnit;
import com.obreno.wawapak.game.lord.ai.prompt.PokerListAdapter;
import com.obreno.wawapak.game.lord.ai.prompt.PokerTypeUnit;
import com.obreno.wawapak.game.lord.ai.prompt.PromptChosePokerUnit;
import com.obreno.wawapak.game.lord.chat.ChatInfoStore;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.logic.impl.ClassicGameManager;
import com.obreno.wawapak.game.lord.logic.impl.HappyGameContext;
import com.obreno.wawapak.game.lord.logic.impl.HappyGameManager;
import com.obreno.wawapak.game.lord.logic.impl.LaiziGameContext;
import com.obreno.wawapak.game.lord.logic.impl.LaiziGameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.rule.LordKnowledge;
import com.obreno.wawapak.game.lord.rule.PokerAnalyze;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.game.lord.util.PokerUtil;
import com.obreno.wawapak.game.lord.window.SimpleWindow;
import com.obreno.wawapak.game.lord.window.SimpleWindowData;
import com.obreno.wawapak.game.lord.window.WindowObserver;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.DataEyeInterface;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.sdk.util.SdkUtil;
import com.obreno.wawapak.util.Locale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Base manager with the shared round flow; many round-specific hooks further down are left empty
 * in this class.
 */
public class GameManager {
	private final static String TAG = "GameManager";

	private static final boolean AUTO_CONTINUE_GAME = false;

	/**
	 * Singleton slot. initGameManager replaces it and destory clears it; getInstance rebuilds it
	 * lazily when it is null.
	 */
	private static GameManager instance = null;
	/**
	 * Static, so every manager instance shares one activity. It is written in initGameManager, and
	 * all UI work in this class goes through its managers.
	 */
	public static MainActivity mainActivity = null;
	/**
	 * Static copy of the roomType passed to initGameManager.
	 */
	private static int RoomType;
	protected GameContext mGameContext = null;
	protected SysMessageHandler sysMessageHandler = null;
	/**
	 * Reset to 0 by startGame and handleResumeGame.
	 */
	public int bujiaoCount;
	private int min, index;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built this manager. what 0 disables action-list item 2 and checks again later; what 1
	 * re-enables it at once; other codes are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogWawa.i("cancontinue:" + msg.what);
			switch (msg.what) {
			case 0:
				// 暂时禁用继续按钮，30秒后如仍可继续则恢复
				mainActivity.mActionListManager.closeItemClick(new int[] { 2 });
				// WaWaSystem.CanContinue is read when the 30000 ms delay fires, not when it is
				// posted. If continuing is no longer allowed by then, item 2 simply stays closed.
				mainActivity.mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (WaWaSystem.CanContinue) {
							mainActivity.mActionListManager
									.openItemClick(new int[] { 2 });
						}
					}
				}, 30000);
				break;
			case 1:
				mainActivity.mActionListManager.openItemClick(new int[] { 2 });
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Protected, so managers come only from initGameManager's subclasses. If SysMessageHandler
	 * construction throws, the error is printed and sysMessageHandler stays null.
	 */
	protected GameManager() {
		try {
			sysMessageHandler = new SysMessageHandler(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the subclass in this order: lordType 1 gives ClassicGameManager, lordType 2 or any
	 * alone room gives HappyGameManager, lordType 4 gives LaiziGameManager, and anything else
	 * throws. Example: lordType 4 in an alone room yields HappyGameManager, because the isAlone
	 * test is reached first. An existing instance is overwritten without destory being called.
	 */
	public static GameManager initGameManager(MainActivity activity,
			int lordType, int roomType) {
		System.out.println("lordType=" + lordType + "; roomType=" + roomType);
		System.out.println("WaWaSystem.gameRoomInfo.isAlone()="
				+ WaWaSystem.gameRoomInfo.isAlone());
		if (lordType == 1) {
			instance = new ClassicGameManager();
		} else if (lordType == 2 || WaWaSystem.gameRoomInfo.isAlone()) {// 支持单机乐乐
			instance = new HappyGameManager();
		} else if (lordType == 4) {
			instance = new LaiziGameManager();
		} else {
			throw new RuntimeException("GameManager instance error!");
		}

		// Writes the static field through the new instance, so the activity is shared by every
		// manager, not just this one.
		instance.mainActivity = activity;
		RoomType = roomType;
		return instance;
	}

	/**
	 * Lazy path that uses MainActivity.lordType and MainActivity.zoneWinType as the room type,
	 * with whatever static mainActivity currently holds.
	 */
	public static GameManager getInstance() {
		if (instance == null) {
			instance = GameManager.initGameManager(mainActivity,
					MainActivity.lordType, MainActivity.zoneWinType);
		}
		return instance;
	}

	/**
	 * Expects mGameContext to be non-null. After this, the next getInstance call builds a fresh
	 * manager.
	 */
	public void destory() {
		mGameContext.initData();
		mGameContext = null;
		instance = null;
	}

	/**
	 * Order matters here. Flags are reset and the context is filled from gsd before anything reads
	 * hands or sites, and the UI deal (startGame, addPokers, faPai) comes last. Any exception is
	 * caught and printed, which leaves the round only partly set up.
	 */
	public void startGame(GameContext.GameStartData gsd) {
		try {
			mainActivity.beginGame();
			mGameContext.setHaveShowGameOver(false);
			mGameContext.setGetTreasureBox(false);
			bujiaoCount = 0;
			GameHelp.vibrator();
			mGameContext.initGameStartData(gsd);
			// Each hand is sorted descending so list positions line up with the pokerPop array.
			// handleChosePokerPrompt and the one-card autoplay pop cards by index.
			for (int i = 0; i < mGameContext.getPlayerCount(); i++) {
				List<Poker> pokers = mGameContext.getPlayerPoker(i);
				Collections.sort(pokers, new Poker.DescPokerComparator());
			}

			// SEND_POKER is the lower bound that requestSubtitute compares against by ordinal.
			mGameContext.setGameStatus(GameStatus.SEND_POKER);
			int firstPlayerIndex = mGameContext
					.getPlayerIndex(gsd.firstPlayer);
			mGameContext.setFirstPlayer(firstPlayerIndex);
			// The turn clock exists only in online rooms; every clock call in this class is
			// guarded the same way.
			if (!WaWaSystem.gameRoomInfo.isAlone()) {
				mainActivity.clock.changePosition(firstPlayerIndex);
			}
			// Only a local first player sets the choosing flag; otherwise the flag keeps its
			// earlier value.
			if (firstPlayerIndex == 0)
				mGameContext.setIsSelfChoosing(true);

			if (mGameContext.isSelfChoosing()
					&& !mGameContext.isSubstituted(0)) {
			}
			// The local player (players[0]) asks for its image by head image id with type 2. Other
			// players with head image id 101 are asked for by user id with type 17, and the rest
			// by image id with type 2. Every player also gets a type 9 level icon request.
			for (Player p : mGameContext.getPlayers()) {
				if (p.getId() == mGameContext.getPlayers()[0].getId())
					MessageSender.sendHeadImageRequest(2, p.getHeadImgId());
				else {
					LogWawa.i("request image 17" + p.getId());
					if (p.getHeadImgId() == 101)// 删档注册默认头像
						MessageSender.sendHeadImageRequest(17, p.getId());
					else
						MessageSender.sendHeadImageRequest(2, p.getHeadImgId());
				}
				MessageSender.sendLevelIconRequest(9, p.getJiFenLevel());
				LogUitl.i(TAG,
						"request HeadImage " + p.getNickName() + ":"
								+ p.getHeadImgId());
			}

			// The UI deal runs after all context state is ready. ManManager.startGame gets false
			// here, while handleResumeGame passes true.
			mainActivity.startGame();
			mainActivity.mPokerManager.addPokers();
			mainActivity.mPokerManager.faPai();
			mainActivity.mManManager.startGame(false);

			// Int value 58 of sysUser is the same slot that award type 2501 overwrites in
			// handleAwardTreasureBox.
			mainActivity.setBottomBarCash(WaWaSystem.sysUser.getIntValue(58));
			LogWawa.i("wrsc+12");
			// Shows the room base and the current total multiple on the bottom bar at round start.
			initScrollMultiple();
			SdkUtil.StartGame(WaWaSystem.getActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showTreasureBoxNews() {
		// Null-guarded because mainActivity is static and may not be set yet.
		if (mainActivity != null) {
			mainActivity.showTeatureNews();
		}
	}

	/**
	 * Applies one play or pass by userId and hands the turn to nextPlay. It updates the hand, the
	 * table and the history, decides the local player's options when it is their turn, and then
	 * picks sounds.
	 */
	public void handleTurnPoker(int userId, byte[] playCards, int nextPlay) {
		// Bumping turnedOutId invalidates any delayed auto-pass posted on an earlier turn, since
		// that runnable compares its captured id against this counter.
		mGameContext.increaseTurnedOutId();
		mainActivity.mAnimalManager.closeHopper();
		mainActivity.mAnimalManager.clearActionAllResultObject();
		mainActivity.mAnimalManager.removeNoBiggerTip();
		// Clears the cards the next player left on the table last round before they act again.
		mainActivity.mPokerManager.removeTurnedPokers(mGameContext
				.getPlayerIndex(nextPlay));
		mainActivity.mManManager.setCurrentPlaySite(mGameContext
				.getPlayerIndex(nextPlay));

		if (mGameContext.getSiteTransfer() != -1)
			mGameContext.setSiteTransfer(-1);

		// An unknown userId yields -1. The code only logs the known ids and then continues with
		// site -1.
		int currPlayerSite = mGameContext.getPlayerIndex(userId);
		if (currPlayerSite == -1) {
			LogUitl.e(TAG, "currUserId=" + userId);
			for (int i = 0; i < mGameContext.getPlayerCount(); i++) {
				LogUitl.e(TAG, i + "=" + mGameContext.getPlayers()[i].getId());
			}
		}
		List<Poker> turnedPokers;
		// A null byte array means a pass. The empty list makes every later size check treat it as
		// such.
		if (playCards == null) {
			// not turn out
			mainActivity.mAnimalManager.showActionResultText(currPlayerSite, 7);
			turnedPokers = new ArrayList<Poker>();
		} else {
			turnedPokers = PokerUtil.transformByteToPoker(playCards);

			String str = "";
			for (Iterator<Poker> iterator = turnedPokers.iterator(); iterator
					.hasNext();) {
				Poker poker = iterator.next();
				str += "--num" + poker.getPokerNum() + " color"
						+ poker.getPokerColor();
			}
			LogUitl.i(TAG, str);

			List<Poker> playerPokers = mGameContext
					.getPlayerPoker(currPlayerSite);
			// Cards are removed from the hand by equality; a played card the hand does not hold is
			// skipped.
			for (Iterator<Poker> iterator = turnedPokers.iterator(); iterator
					.hasNext();) {
				Poker poker = iterator.next();
				if (playerPokers != null && playerPokers.contains(poker)) {
					playerPokers.remove(poker);
				}
			}

			// Re-sorting keeps the descending order that the pop indexes depend on.
			Collections.sort(mGameContext.getPlayerPoker(currPlayerSite),
					new Poker.DescPokerComparator());

			// Recorded once per round, only while the stored value is still 0. Example: the lord
			// first plays 5 cards, so 5 is stored, and later lord plays leave it unchanged.
			if (currPlayerSite == mGameContext.getLordSite()
					&& mGameContext.getFirstLordPlayCardNum() == 0) {
				mGameContext.setFirstLordPlayCardNum(turnedPokers.size());
			}
		}
		// Re-arms the one-shot prompt guard that handleChoosePokersPrompt sets.
		mGameContext.setCanclePrompt(false);
		mGameContext.setTurnedPoker(currPlayerSite, turnedPokers);
		mainActivity.mPokerManager.turnOut(currPlayerSite);
		mGameContext.setTurnOrder(currPlayerSite);
		// Appends to the history that showLookBackWindow displays.
		mGameContext.addHadTurnedPoker(turnedPokers);

		// When the local player is next, the branches are tried in order. A biggest hand of type
		// 123 means an immediate pass. Nothing to beat with one card left means auto-playing that
		// card. One card left against a multi-card hand means a pass after 1 s. Anything else
		// opens the action list.
		if (mGameContext.getPlayerIndex(nextPlay) == 0) {
			if (mGameContext.getCurrBiggestHand() != null
					&& mGameContext.getCurrBiggestHand().size() > 0
					&& getPokerAnalyzeInstance(
							mGameContext.getCurrBiggestHand()).getType() == 123) {
				// 王炸的情况不给出了
				selfNotTurnOut();
			} else if ((mGameContext.getCurrBiggestHand() == null || mGameContext
					.getCurrBiggestHand().size() == 0)
					&& mGameContext.getSelftPokers().size() == 1) {// 轮到自己出牌，自动出完最后一张牌
				// With a single card in hand, pop index 0 is that card. checkSelfCanTurnPoker must
				// run before selfTurnOut, because selfTurnOut sends only when the can-play flag is
				// set.
				mGameContext.getPokerPop()[0] = true;
				this.checkSelfCanTurnPoker();
				this.selfTurnOut();
			} else if (mGameContext.getSelftPokers().size() == 1
					&& mGameContext.getCurrBiggestHand().size() > 1) {// 自己只有一张牌而上家出多张时，延迟后自动不出
				mGameContext.setIsSelfChoosing(true);
				// The delayed pass catches exceptions because the game may already have been
				// exited when it fires.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							selfNotTurnOut();
						} catch (Exception e) {
							LogWawa.e("游戏已经推出，延迟代码无效！");
							e.printStackTrace();
						}
					}
				}, 1000);
			} else {
				mainActivity.mActionListManager.showActionList(3);
				mGameContext.setIsSelfChoosing(true);
				checkSelfCanTurnPoker();
				List<Poker> selfPokers = mGameContext.getSelftPokers();
				List<Poker> lastHand = mGameContext.getCurrBiggestHand();
				// With a hand to beat, a null result from isCanTurnOutPoker means no legal answer
				// exists. That sets the flag used by the 5 s auto-pass below and shows the
				// no-bigger tip.
				if (lastHand != null && lastHand.size() > 0) {
					PokerList p = isCanTurnOutPoker(selfPokers, lastHand);
					if (p == null) {
						mGameContext.setIsNoPokerCanTurnOut(true);
						mainActivity.mAnimalManager.showNoBiggerTip();
					} else {
						mGameContext.setIsNoPokerCanTurnOut(false);
					}
				}
			}
		}

		if (!WaWaSystem.gameRoomInfo.isAlone()) {
			mainActivity.clock.changePosition(mGameContext
					.getPlayerIndex(nextPlay));
		}
		// Auto-pass after 5 s when the local player has nothing that beats the table. The runnable
		// captures turnedOutId when it is created. Example: it captures 7, another play arrives
		// and the counter becomes 8, so the check fails and nothing is sent. It also does nothing
		// if the player already acted or the game is over.
		if (mGameContext.getPlayerIndex(nextPlay) == 0
				&& mGameContext.isNoPokerCanTurnOut()) {
			if (!WaWaSystem.gameRoomInfo.isAlone()) {
				mainActivity.clock.setTime(5000);
			}
			mainActivity.mHandler.postDelayed(new Runnable() {
				int id = mGameContext.getTurnedOutId();

				@Override
				public void run() {
					try {
						if (mGameContext != null
								&& mGameContext.isSelfChoosing()
								&& id == mGameContext.getTurnedOutId()
								&& !mGameContext.isGameOver()) {
							selfNotTurnOut();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 5000);
		}

		// The local player's own play has landed, so the action list and the raised cards are
		// cleared.
		if (currPlayerSite == 0) {// 自己已出牌，之前弹起的牌可以清除
			mainActivity.mActionListManager.clear();
			mGameContext.resetPokerPop();
		}

		// 牌型动画
		showPokerTypeAnim(turnedPokers);

		// 出牌声效
		if (turnedPokers != null && turnedPokers.size() != 0) {
			// Generic play sound for any non-empty play; passes get no sound from this line.
			SoundManager.play(SoundManager.Sound_Play_Chu);
		}

		// Outside region "hk", a player who drops to one or two cards first gets the type sound
		// (on a first play, or for types 4 and 123, which also vibrate). With one card left, a
		// report sound follows. Single cards with pokerNum 13 or 14 get the XiaoWang and DaWang
		// sounds. Other plays get a type sound whose last argument is true only on a first play or
		// for types 4 and 123.
		if (!WaWaSystem.getRegion().equals("hk")) {
			if (mGameContext.getPlayerPoker(currPlayerSite).size() == 1
					&& !mGameContext.hadReportRemainPoker(currPlayerSite)) {
				// 玩家手中只有一张牌
				PokerAnalyze pa = new PokerAnalyze(turnedPokers);
				if (mGameContext.isPlayerFirstTurnPoker(currPlayerSite)
						|| pa.getType() == 4
						|| pa.getType() == 123) {
					// 第一轮出牌
					if (pa.getType() == 4
							|| pa.getType() == 123)
						GameHelp.vibrator();
					SoundManager.play(PokerSoundController.getSoundType(
							pa.getType(), turnedPokers.get(0).getPokerNum(),
							turnedPokers.size(), true));
				}

				// 玩家出报单
				if (Math.random() > 0.5) {
					SoundManager.play(SoundManager.Sound_Play_Bao1);
				} else {
					SoundManager.play(SoundManager.Sound_Play_Bao1_3);
				}
				// Marks the site so its report sound is not repeated on later turns.
				mGameContext.markHadReportRemainPoker(currPlayerSite);
			} else if (mGameContext.getPlayerPoker(currPlayerSite).size() == 2
					&& !mGameContext.hadReportRemainPoker(currPlayerSite)) {
				// 玩家手中只有两张牌
				PokerAnalyze pa = new PokerAnalyze(turnedPokers);
				if (mGameContext.isPlayerFirstTurnPoker(currPlayerSite)
						|| pa.getType() == 4
						|| pa.getType() == 123) {
					// 第一轮出牌
					if (pa.getType() == 4
							|| pa.getType() == 123)
						GameHelp.vibrator();
					SoundManager.play(PokerSoundController.getSoundType(
							pa.getType(), turnedPokers.get(0).getPokerNum(),
							turnedPokers.size(), true));
				}

				mGameContext.markHadReportRemainPoker(currPlayerSite);
			} else if (turnedPokers.size() == 1
					&& turnedPokers.get(0).getPokerNum() == 13) {
				SoundManager.play(SoundManager.Sound_Play_XiaoWang);
			} else if (turnedPokers.size() == 1
					&& turnedPokers.get(0).getPokerNum() == 14) {
				SoundManager.play(SoundManager.Sound_Play_DaWang);
			} else if (turnedPokers != null && turnedPokers.size() > 0) {
				PokerAnalyze pa = new PokerAnalyze(turnedPokers);
				if (mGameContext.isPlayerFirstTurnPoker(currPlayerSite)
						|| pa.getType() == 4
						|| pa.getType() == 123) {
					// 第一轮出牌
					if (pa.getType() == 4
							|| pa.getType() == 123) {
						GameHelp.vibrator();
					}
					SoundManager.play(PokerSoundController.getSoundType(
							pa.getType(), turnedPokers.get(0).getPokerNum(),
							turnedPokers.size(), true));
				} else {
					SoundManager.play(PokerSoundController.getSoundType(
							pa.getType(), turnedPokers.get(0).getPokerNum(),
							turnedPokers.size(), false));
				}
			} else {
				SoundManager.playBuChuSound();
			}
		} else {
			if (turnedPokers != null && turnedPokers.size() > 0) {
				PokerAnalyze pa = new PokerAnalyze(turnedPokers);
				if (mGameContext.isPlayerFirstTurnPoker(currPlayerSite)
						|| pa.getType() == 4
						|| pa.getType() == 123) {
					// 第一轮出牌
					if (pa.getType() == 4
							|| pa.getType() == 123) {
						GameHelp.vibrator();
					}
					SoundManager.play(PokerSoundController.getSoundType(
							pa.getType(), turnedPokers.get(0).getPokerNum(),
							turnedPokers.size(), true));
				} else {
					SoundManager.play(PokerSoundController.getSoundType(
							pa.getType(), turnedPokers.get(0).getPokerNum(),
							turnedPokers.size(), false));
				}
			} else if (mGameContext.getPlayerPoker(currPlayerSite).size() == 1
					&& !mGameContext.hadReportRemainPoker(currPlayerSite)) {
				// 玩家出报单
				SoundManager.play(SoundManager.Sound_Play_Bao1);
				mGameContext.markHadReportRemainPoker(currPlayerSite);
			} else if (mGameContext.getPlayerPoker(currPlayerSite).size() == 2
					&& !mGameContext.hadReportRemainPoker(currPlayerSite)) {
				// 玩家出报双
				SoundManager.play(SoundManager.Sound_Play_Bao2);
				mGameContext.markHadReportRemainPoker(currPlayerSite);
			} else if (turnedPokers.size() == 1
					&& turnedPokers.get(0).getPokerNum() == 13) {
				SoundManager.play(SoundManager.Sound_Play_XiaoWang);
			} else if (turnedPokers.size() == 1
					&& turnedPokers.get(0).getPokerNum() == 14) {
				SoundManager.play(SoundManager.Sound_Play_DaWang);
			} else {
				SoundManager.playBuChuSound();
			}
		}
	}

	/**
	 * Sends nothing unless checkSelfCanTurnPoker last set the can-play flag. The chosen cards stay
	 * in the hand until handleTurnPoker receives this site's play.
	 */
	public void selfTurnOut() {
		LogWawa.i();
		if (mGameContext.isSelfCanTurnPoker()) {
			mainActivity.mActionListManager.clear();
			showHopperAnimation();
			List<Poker> selfChoosedPoker = mGameContext.getSelfChoosedPoker();
			MessageSender.sendTurnOutPoker(PokerUtil
					.transformPokerToByte(selfChoosedPoker));
			mGameContext.setIsSelfChoosing(false);
		}
	}

	public void selfNotTurnOut() {
		// Does nothing while isSelfFirstTurnPoker is true, so a pass cannot be sent in that state.
		if (!mGameContext.isSelfFirstTurnPoker()) {
			mainActivity.mActionListManager.clear();
			showHopperAnimation();
			if (WaWaSystem.gameRoomInfo.isAlone()) {
				MessageSender.sendTurnOutPoker(new byte[] {});
			} else {
				/*
				 * 使用0代表不出，单机不支持
				 */
				MessageSender.sendTurnOutPoker(new byte[] { 0 });
			}
			mGameContext.setIsSelfChoosing(false);
		}
	}

	/**
	 * type 0 marks the site substituted and any other value clears it. A NullPointerException
	 * while looking up the site, such as a missing context, ends the call early.
	 */
	public void handleSubstitute(final int userId, final int type) {
		LogUitl.i(TAG, "userId = " + userId);
		int site;
		try {
			site = mGameContext.getPlayerIndex(userId);
		} catch (NullPointerException e) {
			LogUitl.e(TAG, "handleSubstitute :getPlayerIndex is null = Msg先后错误！");
			return;
		}

		if (type == 0) {
			mGameContext.setSubstituted(site, true);
		} else {
			mGameContext.setSubstituted(site, false);
		}

		if (site == 0) {
			// create a new thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (type == 0) {
						mainActivity.mAnimalManager.showTuoGuanRobot();
					} else {
						mainActivity.mAnimalManager.removeTuoGuanRobot();
					}
				}
			}).start();
			// Clears the wait flag set by requestSubtitute, so another request can be sent.
			mGameContext.setSubsStatusWait(false);
		}
		LogUitl.i(TAG, "site = " + site + "isSubstitute"
				+ mGameContext.isSubstituted(site));
	}

	/**
	 * Online only, and only while the status ordinal lies after SEND_POKER and up to
	 * PLAYING_POKER, so it depends on GameStatus declaration order. A request (flag true) is
	 * skipped if the player is already substituted; a cancel is sent either way. subsStatusWait
	 * allows one outstanding request at a time.
	 */
	public void requestSubtitute(boolean flag) {
		LogWawa.i(flag);
		if (!WaWaSystem.gameRoomInfo.isAlone()
				&& getInstance().getGameContext().getGameStatus().ordinal() > GameStatus.SEND_POKER
						.ordinal()
				&& getInstance().getGameContext().getGameStatus().ordinal() <= GameStatus.PLAYING_POKER
						.ordinal()) {
			LogWawa.i("=======111111");
			if (!flag
					|| !getInstance().getGameContext()
							.isSubstituted(0)) {
				LogWawa.i("=======2222222");
				if (!mGameContext.isSubsStatusWait()) {
					LogWawa.i("=======3333333");
					MessageSender.sendSubstituteRequest(
							flag ? 0/* 托管 */: 1/* 取消托管 */);
					mGameContext.setSubsStatusWait(true);
					mGameContext.setIsSelfChoosing(false);
				}
			}
		}
	}

	/**
	 * Switches the round to card play. turnOrder -1 means no one has played yet. With lordType 4,
	 * the laizi machine animation runs first and the action list and hand redraw happen in its
	 * callback; otherwise they happen at once.
	 */
	public void enterPlayingPoker() {
		try {
			LogWawa.i();
			mainActivity.mAnimalManager.clearUserWaitInfo();
			mainActivity.mAnimalManager.clearActionAllResultObject();
			mGameContext.setGameStatus(GameStatus.PLAYING_POKER);
			mGameContext.setTurnOrder(-1);
			if (mGameContext.getFirstPlayer() == 0) {
				mGameContext.setIsSelfChoosing(true);
				if (!WaWaSystem.gameRoomInfo.isAlone()) {
					mainActivity.clock.changePosition(0);
				}
				if (MainActivity.lordType == 4) {
					mainActivity.showLaiziMachine(mGameContext.getLaizi(),
							new Runnable() {
								@Override
								public void run() {
									mainActivity.mActionListManager
											.showActionList(3);
									resetSelfPoker();
								}
							});
				} else {
					mainActivity.mActionListManager.showActionList(3);
					resetSelfPoker();
				}
			} else {
				// The cast assumes lordType 4 always comes with a LaiziGameContext.
				if (MainActivity.lordType == 4
						&& ((LaiziGameContext) mGameContext).isHadJiaoPai()) {
					mainActivity.showLaiziMachine(mGameContext.getLaizi(),
							new Runnable() {
								@Override
								public void run() {
									resetSelfPoker();
								}
							});
				} else {
					resetSelfPoker();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the hand, then re-adds the robot overlay when substituted.
	 */
	public void resetSelfPoker() {
		mainActivity.mPokerManager.resetPokers();
		resetRobot();
	}

	public void resetRobot() {
		// Removes the overlay and shows it again, so it is present once after the hand has been
		// redrawn.
		if (mGameContext.isSubstituted(0)) {
			mainActivity.mAnimalManager.removeTuoGuanRobot();
			mainActivity.mAnimalManager.showTuoGuanRobot();
		}
	}

	/**
	 * Sets the can-play flag that selfTurnOut obeys. Each test is ORed with the previous result:
	 * type 123 always wins, a type 4 beats any non-4 hand, a type 4 beats a shorter type 4, and
	 * otherwise length and type must match with a higher big card. Example: a chosen pair whose
	 * big card has pokerNum 9 against a last pair with 5 gives equal length, equal type and 9 > 5,
	 * so the play is allowed.
	 */
	public void checkSelfCanTurnPoker() {
		LogWawa.i();
		List<Poker> pokers = mGameContext.getSelfChoosedPoker();
		PokerAnalyze currTurnPokers = getPokerAnalyzeInstance(pokers);

		// Empty or rule-breaking selections can never be played.
		if (pokers == null || pokers.size() == 0 || !currTurnPokers.isRightful()) {
			mGameContext.setSelfCanTurnPoker(false);
		} else {
			boolean selfCanTurnPoker;
			List<Poker> lastBiggest = mGameContext.getCurrBiggestHand();
			// With nothing on the table, any rightful selection may lead.
			if (lastBiggest == null || lastBiggest.size() == 0) {// 这种情况出牌有效
				selfCanTurnPoker = currTurnPokers.isRightful();
			} else {
				System.out.println(lastBiggest.size());
				PokerAnalyze lastPokers = getPokerAnalyzeInstance(lastBiggest);
				if (currTurnPokers.getType() == 123) {
					selfCanTurnPoker = true;
				} else {
					selfCanTurnPoker = false;
				}

				// 是否为炸
				// 条件则为有炸且大于对方炸，或者对方非炸
				if (selfCanTurnPoker
						|| (currTurnPokers.getType() == 4 && lastPokers
								.getType() != 4)
						|| (currTurnPokers.getType() == 4
								&& lastPokers.getType() == 4 && currTurnPokers
								.getLength() > lastPokers.getLength())) {
					selfCanTurnPoker = true;
				} else {
					selfCanTurnPoker = false;
				}

				if (selfCanTurnPoker
						|| (currTurnPokers.getLength() == lastPokers.getLength()
								&& currTurnPokers.getType() == lastPokers
										.getType() && currTurnPokers
								.getBigPoker().getPokerNum() > lastPokers
								.getBigPoker().getPokerNum())) {
					selfCanTurnPoker = true;
				} else {
					selfCanTurnPoker = false;
				}

			}
			mGameContext.setSelfCanTurnPoker(selfCanTurnPoker);
		}
	}

	/**
	 * Runs once per round, guarded by haveShowGameOver, which startGame and handleResumeGame
	 * reset. It closes windows and the head view, and shows the game-over result only when
	 * lordType is not 98 or 99 and the status is past every pre-play and playing state.
	 */
	public void handleGameOver(GameOverCommonData gameOverCommonData) {
		LogWawa.i();
		if (!mGameContext.haveShowGameOver()) {
			LogWawa.i();
			ManManager.closeHead();

			mGameContext.setHaveShowGameOver(true);
			mGameContext.setGetTreasureBox(false);
			mGameContext.getWindowObservable().closeAllWindows();

			if (WaWaSystem.getActivity() instanceof MainActivity) {
				MainActivity activity = ((MainActivity) WaWaSystem
						.getActivity());
				if (mGameContext instanceof HappyGameContext)
					((HappyGameContext) mGameContext).setHadJiaoPai(false);
				MainActivity.canNotAffortItem = false;

				if (MainActivity.lordType != 99
						&& MainActivity.lordType != 98
						&& mGameContext.getGameStatus() != GameStatus.QIANG_DI_ZHU
						&& mGameContext.getGameStatus() != GameStatus.NOT_START
						&& mGameContext.getGameStatus() != GameStatus.SEND_POKER
						&& mGameContext.getGameStatus() != GameStatus.CALL_SCORE
						&& mGameContext.getGameStatus() != GameStatus.JIAO_DI_ZHU
						&& mGameContext.getGameStatus() != GameStatus.PLAYING_POKER) {
					// Online rooms go through RoomManager, while alone rooms only show action list
					// 10. Both remember the room in RoomManager.LastRoomData.
					if (!WaWaSystem.gameRoomInfo.isAlone()) {
						RoomManager
								.getInstance()
								.initRoomManager(mainActivity, mGameContext);

						RoomManager.getInstance().showGameOver();
						RoomManager.LastRoomData = WaWaSystem.gameRoomInfo;
						RoomManager.getInstance().pushToRoom(true);
					} else {
						RoomManager.LastRoomData = WaWaSystem.gameRoomInfo;
						mainActivity.mActionListManager.showActionList(10);
					}
				}
			}

			// Reports the result to the analytics helper only when that platform is enabled and
			// the helper exists. Every figure sent comes from index 0 of the game-over arrays,
			// plus beanCost and fortuneBase.
			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_DATAEYE,
					WaWaSystem.getActivity())) {
				DataEyeInterface dataEye = (DataEyeInterface) Party3Util
						.getMMIAPHelp(55);
				if (dataEye != null) {
					userOneFortuneNum_str = "" + gameOverCommonData.goverFortune[0];// 本局消耗

					beanCost_str = ""
							+ gameOverCommonData.beanCost;// 本局台费

					totalFortunNumber_str = ""
							+ gameOverCommonData.goverTFortune[0];// 用户余额

					LogWawa.i("dataeye:房间类型=" + MainActivity.currRoomTitle + ",房间底注="
							+ gameOverCommonData.fortuneBase + ",本局消耗="
							+ userOneFortuneNum_str + ",台费=" + beanCost_str
							+ ",自己的余额=" + totalFortunNumber_str);

					dataEye.play(MainActivity.currRoomTitle, "房间底注"
							+ gameOverCommonData.fortuneBase,
							gameOverCommonData.goverFortune[0],
							gameOverCommonData.beanCost,
							gameOverCommonData.goverTFortune[0]);
				}
			}
		}
	}

	/**
	 * String copies of the last reported figures. They are written only in handleGameOver and used
	 * only for its log line.
	 */
	private String userOneFortuneNum_str = null;
	private String beanCost_str = null;
	private String totalFortunNumber_str = null;

	/**
	 * Without a connection, or in an alone room, no message is sent. An alone room just finishes
	 * the activity; otherwise a network error dialog appears, and both happen only when the
	 * current activity is a MainActivity. Online, it sends the leave request and shows a wait tip
	 * that handleLeaveGame dismisses.
	 */
	public void sendLeaveGame() {
		WaWaSystem.setLastActivity(WaWaSystem.getActivity());
		System.out.println("send request leave game &&&&&&&&&&&&&77");
		if (WaWaSystem.getCommunication() == null
				|| WaWaSystem.gameRoomInfo.isAlone()) {
			if (WaWaSystem.getActivity() instanceof MainActivity) {
				if (WaWaSystem.gameRoomInfo.isAlone()) {
					WaWaSystem.getActivity().finish();
				} else {
					AllMessage.showNetErrorDialog();
				}
			}
			return;
		}
		// The game id comes from the game-over data, not from getGameId as in actionContinueGame.
		int gameId = mGameContext.getGameOverCommonData().gameId;
		int userId = mGameContext.getSelfUserId();
		int waInt = 0;
		MessageSender.sendLeaveGameMsg(gameId, userId, waInt);
		WaWaSystem.showWait(WaWaSystem.getActivity(),
				WaWaSystem.getActivity().getString(R.string.wait_tip2), null);
	}

	public void actionContinueGame() {
		// The ids are read before initData is called on the context.
		int gameId = mGameContext.getGameId();
		int userId = mGameContext.getSelfUserId();
		mGameContext.initData();

		// Shadows the static field with the current activity; the cast throws if that activity is
		// not a MainActivity.
		MainActivity mainActivity = (MainActivity) WaWaSystem.getActivity();
		mainActivity.showGameSpeedMatchView();
		MessageSender.sendContinueGame(gameId, userId);

		// Posts what 8 to sysMessageHandler after 15000 ms, measured from this call.
		sysMessageHandler.sendMessageDelayed(
				Message.obtain(sysMessageHandler, 8), 15 * 1000);
		mainActivity.clearRubbish();
		if (!WaWaSystem.GameOverForCharge) {
			mainActivity.addWaitingChild();
		}
	}

	/**
	 * Sends a quick-start request with 0, the static game and zone ids, an empty string and the
	 * local user id.
	 */
	public void handleQuickStart() {
		int userId = mGameContext.getSelfUserId();
		MessageSender.sendQuickStart(0, MainActivity.gameId,
				MainActivity.gameZoneId, "", userId);
	}

	public void handleLeaveGame(boolean isSuccess) {
		// The wait tip is dismissed on both outcomes; only success closes the activity.
		WaWaSystem.ignoreWait();
		System.out.println("handleLeaveGame=!!!!");
		if (isSuccess) {
			MainActivity mainActivity = (MainActivity) WaWaSystem
					.getActivity();
			mainActivity.gameExit = true;
			LogUitl.i(TAG, "success leave game!");
			mainActivity.finish();
			LogUitl.i("MainActivity", "finish2");
		}
	}

	public void sendChatMsg(String content) {
		// A manager without its own context borrows the singleton's context and keeps it.
		if (this.mGameContext == null) {
			mGameContext = ((GameManager) GameManager.getInstance()).mGameContext;
		}
		int gameId = mGameContext.getGameId();
		int userId = mGameContext.getSelfUserId();
		// The sender name is site 0's, and style, receiver and font are fixed at 0, 0 and 1.
		String nickName = mGameContext.getPlayerName(0);
		int speakStyle = 0;
		int receiverID = 0;
		int waFont = 1;
		MessageSender.sendChatMsg(gameId, userId, nickName, speakStyle,
				receiverID, waFont, content);
	}

	public void showMagicFace(int site, int magicId) {
		mainActivity.mMagicManager.showMagic(site, magicId);
	}

	public void sendPropRequest(int propId) {
		LogWawa.i(propId);
		int userId = mGameContext.getSelfUserId();
		int price = 0;
		// Requests one item at price 0.
		int count = 1;
		MessageSender.sendMagicRequest(propId, price, count, userId);
	}

	/**
	 * Chat is shown when type is 100 or the game is not over. The sender is found by user id, a
	 * bubble is shown at that site, and history is saved with colour markup chosen by getVip.
	 */
	public void handleOtherChatMsg(int gamePlayID, int fromUserID, int type,
			String chatStr, String userNick, int toUserID) {
		if (type == 100
				|| mGameContext.getGameStatus() != GameStatus.GAME_OVER) {
			Player[] players = mGameContext.getPlayers();
			if (players == null)
				return;
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null && players[i].getId() == fromUserID) {
					mainActivity.mAnimalManager.showChat(i, chatStr);
					Player mPlayer = players[i];
					if (mPlayer != null) {
						// VIP 1, 2 and 3 each get their own name colour with white text. VIP 5
						// saves no history, and any other value uses the default blue and black
						// markup.
						switch (mPlayer.getVip()) {
						/***
						 * non vip
						 */
						default:
							// chat history
							ChatInfoStore
									.SaveChatHistory("[meta fontColor=\"0x0000ff\" /]"
											+ userNick
											+ ":[meta fontColor=\"0x000000\" /]"
											+ chatStr);
							break;
						/***
						 * month vip
						 */
						case 1:
							// chat history
							ChatInfoStore
									.SaveChatHistory("[meta fontColor=\"0xec00ac\" /]"
											+ userNick
											+ ":[meta fontColor=\"0xFFFFFF\" /]"
											+ chatStr);
							break;
						/***
						 * year vip
						 */
						case 2:
							// chat history
							ChatInfoStore
									.SaveChatHistory("[meta fontColor=\"0x336c00\" /]"
											+ userNick
											+ ":[meta fontColor=\"0xFFFFFF\" /]"
											+ chatStr);
							break;

						/***
						 * forever vip
						 */
						case 3:
							// chat history
							ChatInfoStore
									.SaveChatHistory("[meta fontColor=\"0x7f3000\" /]"
											+ userNick
											+ ":[meta fontColor=\"0xFFFFFF\" /]"
											+ chatStr);
							break;
						/***
						 * no chat
						 */
						case 5:
							break;
						}
					}
				}
			}
			System.out.println("gamePlayID=" + gamePlayID + " fromUserID="
					+ fromUserID + " type=" + type + " chatStr=" + chatStr
					+ " userNick=" + userNick);
		}

	}

	/**
	 * A lord's animation goes to every other site, and anyone else's goes only to the lord.
	 * Example: with 3 players and the lord at 1, site 1 targets [0, 2] and site 2 targets [1].
	 */
	public void showAnim(int site, AnimationType animType) {
		if (this.mGameContext == null)
			return;
		int lordSite = mGameContext.getLordSite();
		boolean isLord = site == lordSite;
		int playerCount = getInstance().getGameContext().getPlayerCount();
		List<Integer> toSites = new ArrayList<Integer>();

		for (int i = 0; i < playerCount; i++) {
			if (isLord && i != site) {
				toSites.add(i);
			} else if (!isLord && i == lordSite) {
				toSites.add(i);
				break;
			}
		}
		mainActivity.mAnimalManager.showAnimation(site, toSites, animType);
	}

	public void showMenuAnim(int menuItem) {

	}

	/**
	 * BOMB, ROCKET and SPRING plays call setScrollMultiple, which does nothing in this class. The
	 * animation starts from getTurnOrder, which handleTurnPoker sets to the playing site just
	 * before calling this.
	 */
	protected void showPokerTypeAnim(List<Poker> turnedPokers) {
		if (turnedPokers == null || turnedPokers.size() != 0) {
			AnimationType animType = LordKnowledge
					.getPokerTypeAnim(turnedPokers);
			if (animType == AnimationType.BOMB
					|| animType == AnimationType.ROCKET
					|| animType == AnimationType.SPRING)
				setScrollMultiple();
			if (animType != null && GameHelp.animation) {
				showAnim(mGameContext.getTurnOrder(), animType);
			}
		}
	}

	public void showHopperAnimation() {
		// The hopper animation always starts from the local site, so with showAnim's rules it goes
		// either to the lord or, if the local player is the lord, to everyone else.
		showAnim(0, AnimationType.HOPPER);
	}

	public SysMessageHandler getSysMessageHandler() {
		return sysMessageHandler;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	/**
	 * The bidding, showing and choice handlers below do nothing in this class.
	 */
	public void handleCallScore(int currPlayerId, int score, int flag,
			int nextPlayerId, List<Poker> bottomPokers) {

	}

	public void handleQiangDiZhu(int userId, int isGrab, int flagQiangDiZhu,
			int nextFirstPlay, List<Poker> bottomPokers) {
	}

	public void enterCallScore() {
	}

	public void handleJiaoPai(int userID, int flag, int nextFirstPlay,
			List<Poker> bottomPokers) {
	}

	public void handleMingPai(int userId) {
	}

	public void sendSelfJiaoPai(boolean isJiao) {
	}

	public void selfCallScore(final int callScoreValue) {
	}

	public void sendSelfQiangDiZhu(final boolean isQiang) {
	}

	public void setScrollMultiple() {
	}

	/**
	 * Room type 1 shows pointBase and every other type shows fortuneBase, each with the context's
	 * total multiple.
	 */
	public void initScrollMultiple() {
		if (MainActivity.zoneWinType == 1) {
			mainActivity.setBottomBarResult(WaWaSystem.gameRoomInfo.pointBase,
					mGameContext.getTotalMultiple());
		} else {
			mainActivity.setBottomBarResult(
					WaWaSystem.gameRoomInfo.fortuneBase,
					mGameContext.getTotalMultiple());
			LogWawa.i("xin:fortuneBase：=" + WaWaSystem.gameRoomInfo.fortuneBase
					+ ";Multiple=" + mGameContext.getTotalMultiple());
		}
		LogWawa.i("xin:fortuneBase：=" + WaWaSystem.gameRoomInfo.fortuneBase
				+ ";Multiple=" + mGameContext.getTotalMultiple());
	}

	// 明牌选择
	public void selfMingPaiChoose(boolean isMingPai) {
	}

	public void handlePrompt(List<Poker> selfPokers, List<Poker> lastHand,
			boolean isDeliver) {
	}

	/**
	 * Converts both hands to char-based PokerLists and asks the type unit for a play that beats
	 * lastHand. The four-player unit is used when LordKnowledge.isFourGuyPoker(lordType) holds. A
	 * null result is read by handleTurnPoker as having no legal answer.
	 */
	public PokerList isCanTurnOutPoker(List<Poker> selfPokers,
			List<Poker> lastHand) {
		PokerList selfPokerList = PokerListAdapter
				.transIntformToChar(selfPokers);
		PokerList lastHandPokerList = PokerListAdapter
				.transIntformToChar(lastHand);
		PokerList acceptPoker;
		if (LordKnowledge.isFourGuyPoker(MainActivity.lordType)) {
			acceptPoker = FourGuyPokerTypeUnit.getTurnPoker(selfPokerList,
					lastHandPokerList);
		} else {
			acceptPoker = PokerTypeUnit.getTurnPoker(selfPokerList,
					lastHandPokerList);
		}
		return acceptPoker;
	}

	/**
	 * One-shot per turn, guarded by canclePrompt until handleTurnPoker re-arms it. With a hand to
	 * beat it prompts a reply. On a free lead it prompts only when at least 2 cards are chosen;
	 * otherwise the guard is re-armed so a later tap can try again.
	 */
	public void handleChoosePokersPrompt() {
		if (!mGameContext.isCanclePrompt()) {
			mGameContext.setCanclePrompt(true);
			List<Poker> selfPokers = mGameContext.getSelftPokers();
			List<Poker> lastHand = mGameContext.getCurrBiggestHand();
			System.out.println("handler choose poker " + lastHand);
			if (lastHand != null && lastHand.size() > 0) {
				handleChosePokerPrompt(selfPokers, lastHand, false);
			} else {
				if (mGameContext.getSelfChoosedPoker().size() < 2) {
					mGameContext.setCanclePrompt(false);
				} else {
					handleChosePokerPrompt(selfPokers, lastHand, true);
				}
			}
		}
	}

	/**
	 * Builds a suggestion, then raises matching cards. Deliver mode extends the current choice;
	 * reply mode analyses the last hand's type and asks for a contact prompt. The returned list is
	 * consumed while the cards are raised.
	 */
	public PokerList handleChosePokerPrompt(List<Poker> selfPokers,
			List<Poker> lastHandList, boolean isDeliver) {
		System.out
				.println("ClassicGameManager****************handleChosePokerPrompt!");
		PokerList selfPokerList = PokerListAdapter
				.transIntformToChar(selfPokers);
		PokerList chosedPokers = PokerListAdapter
				.transIntformToChar(mGameContext.getSelfChoosedPoker());
		PokerList promptChosedPoker;
		if (isDeliver) {
			boolean isRight = getPokerAnalyzeInstance(
					mGameContext.getSelfChoosedPoker()).isRightful();
			promptChosedPoker = PromptChosePokerUnit.deliverPrompt(
					selfPokerList, chosedPokers, isRight);
		} else {
			PokerList lastHandPokerList = PokerListAdapter
					.transIntformToChar(lastHandList);
			PokerType lastHandType;
			// Here only lordType 41 selects the four-player split.
			if (MainActivity.lordType == 41) {
				lastHandType = FourGuyPokerTypeUnit.findSplitType(
						lastHandPokerList).pokerType;
			} else {
				lastHandType = PokerTypeUnit.findSplitType(lastHandPokerList).pokerType;
			}
			Hand lastHand = new Hand(lastHandPokerList, lastHandType);
			promptChosedPoker = PromptChosePokerUnit.contactPrompt(
					selfPokerList, lastHand, chosedPokers,
					MainActivity.lordType);
		}

		if (promptChosedPoker != null && promptChosedPoker.size() > 0) {
			mGameContext.resetPokerPop();
			// Walks the hand from its last index down, raising each card whose rank char is still
			// in the suggestion and removing one copy, so each suggested copy raises exactly one
			// card. Example: a prompt of two copies of rank r against a hand whose indexes 1 and 2
			// hold r raises 2 then 1, and returns the now-empty list. selfPokers and selfPokerList
			// must be the same length.
			for (int i = selfPokerList.size() - 1; i >= 0; i--) {
				char c = PokerListAdapter.getPokerCharValue(selfPokers.get(i)
						.getPokerNum());

				if (promptChosedPoker.contains(c)) {
					mGameContext.getPokerPop()[i] = true;
					promptChosedPoker.remove(new char[] { c });
					if (promptChosedPoker.size() == 0) {
						return promptChosedPoker;
					}
				}
			}
		}
		return promptChosedPoker;
	}

	/**
	 * Type 101 shows a treasure box window and opens the box; type 2501 shows a tip and may update
	 * int value 58. Other types are ignored.
	 */
	public void handleAwardTreasureBox(int awardObjectType, int awardObjectID,
			String awardData1, String awardData3, int Luckypoint, int playCount) {
		switch (awardObjectType) {
		case 101:
			String treasurebox = Locale.get(WaWaSystem.getActivity(),
					R.string.ID_LordLayout_009);
			String text = String.format(
					Locale.get(WaWaSystem.getActivity(),
							R.string.lord_treasure_box_2), playCount,
					treasurebox, Luckypoint);

			// Room type 5 swaps in the silver box name and its own sentence format.
			if (MainActivity.zoneWinType == 5) {// 银两房
				treasurebox = Locale.get(WaWaSystem.getActivity(),
						R.string.lord_treasure_box_silver);
				text = String.format(
						Locale.get(WaWaSystem.getActivity(),
								R.string.lord_treasure_box_6), playCount,
						treasurebox, Luckypoint);
			}

			int[] indexs = new int[3];
			indexs[0] = text.indexOf("" + playCount);
			indexs[1] = text.indexOf(treasurebox);
			// Luckypoint is searched only after the box name, so it does not match the play
			// count's digits. Example: with playCount 3 and Luckypoint 3, the search starts past
			// the name and finds the second "3".
			indexs[2] = text.indexOf("" + Luckypoint, indexs[1]
					+ treasurebox.length());

			String[] vars = new String[] { "" + playCount, treasurebox,
					"" + Luckypoint };
			if (WaWaSystem.getActivity() instanceof MainActivity) {
				SimpleWindowData windowData = new SimpleWindowData();
				windowData.setChangeColorText(vars);
				windowData.setChangeColorTextIndex(indexs);
				windowData.setContent(text);
				windowData.setOtherData(new Object[] { awardObjectID, awardData1 });

				// parseInt throws NumberFormatException if awardData1 is not an integer, and that
				// happens before the open request is sent.
				mGameContext.setTreasureAccount(Integer.parseInt(awardData1));
				new SimpleWindow(WaWaSystem.getActivity(), 6, 2, windowData);

				LogWawa.i("treasure =" + awardObjectID + ";" + awardData1);
				MessageSender.sendOpenTreasureBox(awardObjectID);
				mainActivity.addTreasureBox(Integer.parseInt(awardData1));

			}
			break;
		case 2501:
			Log.i("text", "awardObjectID=" + awardObjectID + " awardData3="
					+ awardData3);
			if (awardObjectID > 0) {
				SimpleDialogHelper.showBasicDialogTips(
						WaWaSystem.getActivity(), awardData3);

				// A zero Luckypoint leaves the stored value unchanged.
				if (Luckypoint != 0) {
					WaWaSystem.sysUser.setIntValue(58, Luckypoint);
				}
			}
			break;
		default:
			break;
		}
	}

	public void showSaveTreasureBox() {
		// 7 is formatted into the text and highlighted at its first occurrence.
		int period = 7;
		String text = String.format(Locale.get(WaWaSystem.getActivity(),
				R.string.lord_treasure_box_3), period);
		int[] indexs = new int[1];
		indexs[0] = text.indexOf("" + period);
		String[] vars = new String[1];
		vars[0] = "" + period;
		if (WaWaSystem.getActivity() instanceof MainActivity) {
			SimpleWindowData windowData = new SimpleWindowData();
			windowData.setChangeColorText(vars);
			windowData.setChangeColorTextIndex(indexs);
			windowData.setContent(text);
			windowData.setOtherData(null);

			SimpleWindow window = new SimpleWindow(WaWaSystem.getActivity(),
					9, 1, windowData);
			handleShowWindow(window);
		}

	}

	public void showLookBackWindow() {
		// Shows the played-card history built by addHadTurnedPoker in handleTurnPoker.
		mainActivity.mPokerManager.showPokerWindow2(
				mGameContext.getHadTurnedPokers(),
				GlobalSkins.getInstance(mainActivity.getBaseContext())
						.getOneBitmap(BitmapPaths.game_text_huikan));
	}

	public void showOpenTreasureBox(int account) {
		String fortune = Locale.get(WaWaSystem.getActivity(),
				R.string.ID_GOverStatistics_010);
		// Room type 5 uses the second currency word; the amount's first occurrence in the text is
		// highlighted.
		if (MainActivity.zoneWinType == 5) {// 银两房
			fortune = Locale.get(WaWaSystem.getActivity(),
					R.string.ID_GOverStatistics_011);
		}
		String text = String.format(Locale.get(WaWaSystem.getActivity(),
				R.string.lord_treasure_box_4), account, fortune);
		int[] indexs = new int[1];
		indexs[0] = text.indexOf("" + account);
		String[] vars = new String[1];
		vars[0] = "" + account;
		if (WaWaSystem.getActivity() instanceof MainActivity) {
			SimpleWindowData windowData = new SimpleWindowData();
			windowData.setChangeColorText(vars);
			windowData.setChangeColorTextIndex(indexs);
			windowData.setContent(text);
			windowData.setOtherData(null);

			SimpleWindow window = new SimpleWindow(WaWaSystem.getActivity(),
					10, 1, windowData);
			handleShowWindow(window);
		}

	}

	public void putDownChoosedPoker() {
		// Clears the raised cards and the can-play flag together, so selfTurnOut will not send a
		// stale selection.
		mGameContext.resetPokerPop();
		mGameContext.setSelfCanTurnPoker(false);
	}

	public void selfSiChuanJiaoPai(boolean isChooseYes) {
	}

	public void selfChooseKanPai(boolean isKanPai) {

	}

	/**
	 * Every rule check in this class builds its PokerAnalyze through this method.
	 */
	public PokerAnalyze getPokerAnalyzeInstance(List<Poker> poker) {
		return new PokerAnalyze(poker);
	}

	public void handleForbidSpeadk(int fromId, int useToUserID, int type) {
		// Only type 1 records the muted mark, but showNoSpeaking runs for every type with both
		// sites.
		if (type == 1) {
			mGameContext.setForbidSpeadMark(
					mGameContext.getPlayerIndex(useToUserID), true);
		}
		mainActivity.showNoSpeaking(mGameContext.getPlayerIndex(fromId),
				mGameContext.getPlayerIndex(useToUserID), type);
	}

	// 相关对话框处理
	public void handleCloseWindow(WindowObserver observer) {
		mGameContext.getWindowObservable().closeWindow(observer);
	}

	// 相关对话框处理
	public void handleShowWindow(WindowObserver observer) {
		try {
			// Windows are shown only while isPrepareFinish is false, and errors are printed and
			// swallowed.
			if (!mainActivity.isPrepareFinish()) {
				mGameContext.getWindowObservable().showWindow(observer,
						mainActivity.getContentView());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This four-argument overload, which also takes replaced cards, does nothing in this class.
	 */
	public void handleTurnPoker(int userId, byte[] playCards,
			byte[] replacedCards, int nextPlayUseID) {

	}

	/**
	 * True only when lordType is not 98, 99 or 41, a context exists and it holds exactly 3
	 * players.
	 */
	public boolean isThreePlayerGame() {
		return MainActivity.lordType != 98
				&& MainActivity.lordType != 99
				&& MainActivity.lordType != 41
				&& GameManager.getInstance().getGameContext() != null
				&& GameManager.getInstance().getGameContext().getPlayerCount() == 3;
	}

	public static boolean isHaveBottoms() {
		return MainActivity.lordType != 98
				&& MainActivity.lordType != 99;
	}

	public static boolean isLordGame() {
		return MainActivity.lordType != 98
				&& MainActivity.lordType != 99;
	}

	/**
	 * Rebuilds a round in progress from gsd, like startGame but without the game-over-free UI
	 * start, status change, first player or deal. Hands are redrawn with resetPokers, and
	 * ManManager.startGame gets true.
	 */
	public void handleResumeGame(GameContext.GameStartData gsd) {

		try {
			mGameContext.setHaveShowGameOver(false);
			mGameContext.setGetTreasureBox(false);
			bujiaoCount = 0;
			GameHelp.vibrator();
			mGameContext.initGameStartData(gsd);
			for (int i = 0; i < mGameContext.getPlayerCount(); i++) {
				List<Poker> pokers = mGameContext.getPlayerPoker(i);
				Collections.sort(pokers, new Poker.DescPokerComparator());
			}

			// Unlike startGame, every other player's image is asked for by user id with type 17.
			// Each player also gets a type 11 info request.
			for (Player p : mGameContext.getPlayers()) {
				if (p.getId() == mGameContext.getPlayers()[0].getId())
					MessageSender.sendHeadImageRequest(2, p.getHeadImgId());
				else {
					LogWawa.i("request image 17" + p.getId());
					MessageSender.sendHeadImageRequest(17, p.getId());
				}
				MessageSender.sendLevelIconRequest(9, p.getJiFenLevel());
				MessageSender.sendRequestInfo(p.getId(), 11,
						MainActivity.gameId, MainActivity.playTypeID);
				LogUitl.i(TAG,
						"request HeadImage " + p.getNickName() + ":"
								+ p.getHeadImgId());
			}

			mainActivity.resumeGame();
			mainActivity.mPokerManager.resetPokers();
			mainActivity.mManManager.startGame(true);

			mainActivity.setBottomBarCash(WaWaSystem.sysUser.getIntValue(58));
			Player players[] = mGameContext.getPlayers();
			// Restores the mute icon and mark for each player flagged as forbidden to talk.
			for (Player p : players) {
				if (p.isForbidTalk()) {
					LogWawa.i("xin:  show no speaking icon="
							+ mGameContext.getPlayerIndex(p.getId()));
					mainActivity.showNoSpeakIcon(mGameContext.getPlayerIndex(p
							.getId()));
					mGameContext.setForbidSpeadMark(
							mGameContext.getPlayerIndex(p.getId()), p.isForbidTalk());
				}
			}

			initScrollMultiple();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Concatenates the game name and room name. Zone multiples 1, 2, 4 and 10 have room names, and
	 * lordType 2 and 4 add a game name. Example: lordType 1 with multiple 3 returns an empty
	 * string.
	 */
	public String getRoomName(){
        String gameName = "";  //游戏名
        String roomName = "";  //房间名
        
		switch (WaWaSystem.gameRoomInfo.getZoneMulti()) {
		case 1:
			roomName = WaWaSystem
					.getString(R.string.gamemanager_room_name01);
			break;
		case 2:
			roomName = WaWaSystem
					.getString(R.string.gamemanager_room_name02);
			break;
		case 4:
			roomName = WaWaSystem
					.getString(R.string.gamemanager_room_name04);
			break;
		case 10:
			roomName = WaWaSystem
					.getString(R.string.gamemanager_room_name10);
			break;
		}
		
		
		if (MainActivity.lordType == 2) {
			gameName = WaWaSystem
					.getString(R.string.gamemanager_room_lordTypehapply);
		} else if (MainActivity.lordType == 4) {
			gameName = WaWaSystem
					.getString(R.string.gamemanager_room_lordTypelaizi);
		}	
        return gameName +roomName;
	}
	
}
