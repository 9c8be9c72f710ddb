package com.obreno.wawapak.game.lord.logic;

import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.gameover.GameOverCommonData;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.window.WindowObservable;
import com.obreno.wawapak.scene.WaWaSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one table: players by seat (0 is self, 1 the next player, 2 the previous), hands,
 * the trick being played, and the flags the game flow keeps.
 */
public class GameContext {
	/** What the start (or resume) message carries, in seat order. */
	public static class GameStartData {
		public int gameId;
		/** user id of the player who calls first (on resume: whose turn it is) */
		public int firstPlayer;
		/** seat order, 0 is self; each player's hand is in getPokers() */
		public Player[] players;
		/** seconds a turn lasts */
		public int playTimeOut = 20;
		public int totalMultiple = 1;
		public int playedNum4Award;
		/** resume only: the state, the lord's user id (-1 none yet), the wild rank (-1 none) */
		public GameStatus gameStatus;
		public int lordId = -1;
		public int laizi = -1;
		/** resume only: the hand to beat and who played it (user id), null when none */
		public List<Poker> lastHand;
		public int lastHandId;
	}

	/** The win-streak message, by seat. */
	public static class LordGameOverData {
		public PlayerGameInfo[] infos;

		public static class PlayerGameInfo {
			public int continueWinNum;
			public int topWinNum;
			public int[] ItemId;
			public int[] ItemCount;
		}
	}

	private GameStartData gameStartData;
	private GameStatus gameStatus = GameStatus.NOT_START;
	private Player[] players = new Player[3];
	private int gameId;
	private int lordSite = -1;
	private int firstPlayer;
	protected int laizi = -1;
	private int totalMultiple = 1;
	private int playTimeOut = 20;
	private int playedNum4Award;

	private boolean[] pokerPop = new boolean[0];
	private List<Poker> lastHand;
	private int lastHandSite = -1;
	private boolean[] firstTurn;
	private int turnOrder = -1;
	private final List<Poker> hadTurnedPokers = new ArrayList<Poker>();
	private int turnedOutId;
	private int firstLordPlayCardNum;
	private int siteTransfer = -1;

	private boolean selfChoosing;
	private boolean selfCanTurnPoker;
	private boolean noPokerCanTurnOut;
	private boolean canclePrompt;
	private boolean[] substituted;
	private boolean subsStatusWait;
	private boolean[] hadReportRemain;
	private boolean[] forbidSpeak;
	private boolean getTreasureBox;
	private boolean haveShowGameOver;
	private int treasureAccount;

	private GameOverCommonData gameOverCommonData;
	private final LordGameOverData lordGameOverData = new LordGameOverData();
	private final WindowObservable windowObservable = new WindowObservable();

	public GameContext() {
		initData();
	}

	/** Resets the table for a new game; the players stay seated with empty hands. */
	public void initData() {
		for (Player p : players) {
			if (p != null) {
				p.getPokers().clear();
			}
		}
		resetState();
	}

	private void resetState() {
		int n = players.length;
		gameStatus = GameStatus.NOT_START;
		pokerPop = new boolean[0];
		lastHand = null;
		lastHandSite = -1;
		firstTurn = new boolean[n];
		turnOrder = -1;
		hadTurnedPokers.clear();
		firstLordPlayCardNum = 0;
		siteTransfer = -1;
		lordSite = -1;
		laizi = -1;
		totalMultiple = 1;
		selfChoosing = false;
		selfCanTurnPoker = false;
		noPokerCanTurnOut = false;
		canclePrompt = false;
		substituted = new boolean[n];
		subsStatusWait = false;
		hadReportRemain = new boolean[n];
		forbidSpeak = new boolean[n];
		treasureAccount = 0;
		gameOverCommonData = new GameOverCommonData();
		gameOverCommonData.gameId = gameId;
	}

	/** Seats the players of a start or resume message and takes over its state. */
	public void initGameStartData(GameStartData gsd) {
		gameStartData = gsd;
		players = gsd.players;
		gameId = gsd.gameId;
		resetState();
		playTimeOut = gsd.playTimeOut;
		totalMultiple = gsd.totalMultiple;
		playedNum4Award = gsd.playedNum4Award;
		laizi = gsd.laizi;
		firstPlayer = getPlayerIndex(gsd.firstPlayer);
		if (gsd.gameStatus != null) {
			gameStatus = gsd.gameStatus;
		}
		if (gsd.lordId != -1) {
			lordSite = getPlayerIndex(gsd.lordId);
		}
		if (gsd.lastHand != null && !gsd.lastHand.isEmpty()) {
			lastHand = gsd.lastHand;
			lastHandSite = getPlayerIndex(gsd.lastHandId);
			turnOrder = lastHandSite;
		}
	}

	public GameStartData getGameStartData() {
		return gameStartData;
	}

	public GameStatus getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(GameStatus gameStatus) {
		this.gameStatus = gameStatus;
	}

	public Player[] getPlayers() {
		return players;
	}

	public int getPlayerCount() {
		return players.length;
	}

	/** The seat of a user, -1 if nobody at the table has that id. */
	public int getPlayerIndex(int userId) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].getId() == userId) {
				return i;
			}
		}
		return -1;
	}

	public Player getPlayerById(int userId) {
		int site = getPlayerIndex(userId);
		return site == -1 ? null : players[site];
	}

	public String getPlayerName(int site) {
		return players[site].getNickName();
	}

	public int getSelfUserId() {
		return WaWaSystem.sysUser.getIntValue(0);
	}

	public int getGameId() {
		return gameId;
	}

	public int getLordType() {
		return MainActivity.lordType;
	}

	/** The seat's hand: the same list as the player's getPokers(). */
	public List<Poker> getPlayerPoker(int site) {
		return players[site] == null ? null : players[site].getPokers();
	}

	public List<Poker> getSelftPokers() {
		return getPlayerPoker(0);
	}

	/** Which of self's cards are raised, index for index with getSelftPokers(). */
	public boolean[] getPokerPop() {
		List<Poker> self = getSelftPokers();
		int n = self == null ? 0 : self.size();
		if (pokerPop.length != n) {
			pokerPop = new boolean[n];
		}
		return pokerPop;
	}

	public void resetPokerPop() {
		pokerPop = new boolean[getPokerPop().length];
	}

	public List<Poker> getSelfChoosedPoker() {
		List<Poker> chosen = new ArrayList<Poker>();
		List<Poker> self = getSelftPokers();
		boolean[] pop = getPokerPop();
		for (int i = 0; i < pop.length; i++) {
			if (pop[i]) {
				chosen.add(self.get(i));
			}
		}
		return chosen;
	}

	/**
	 * The hand self has to beat: the last cards played, unless self played them (then everybody
	 * passed and self leads). null when self leads.
	 */
	public List<Poker> getCurrBiggestHand() {
		return lastHandSite == 0 ? null : lastHand;
	}

	public boolean isSelfFirstTurnPoker() {
		List<Poker> hand = getCurrBiggestHand();
		return hand == null || hand.isEmpty();
	}

	/** Whether the seat's last play opened a trick. */
	public boolean isPlayerFirstTurnPoker(int site) {
		return site >= 0 && firstTurn[site];
	}

	/** One seat's play; an empty list is a pass. */
	public void setTurnedPoker(int site, List<Poker> pokers) {
		if (site < 0 || pokers == null || pokers.isEmpty()) {
			return;
		}
		firstTurn[site] = lastHandSite == -1 || lastHandSite == site;
		lastHand = pokers;
		lastHandSite = site;
	}

	public int getTurnOrder() {
		return turnOrder;
	}

	public void setTurnOrder(int turnOrder) {
		this.turnOrder = turnOrder;
	}

	public void addHadTurnedPoker(List<Poker> pokers) {
		hadTurnedPokers.addAll(pokers);
	}

	public List<Poker> getHadTurnedPokers() {
		return hadTurnedPokers;
	}

	public int getTurnedOutId() {
		return turnedOutId;
	}

	public void increaseTurnedOutId() {
		turnedOutId++;
	}

	public boolean isSelfChoosing() {
		return selfChoosing;
	}

	public void setIsSelfChoosing(boolean selfChoosing) {
		this.selfChoosing = selfChoosing;
	}

	public boolean isSelfCanTurnPoker() {
		return selfCanTurnPoker;
	}

	public void setSelfCanTurnPoker(boolean selfCanTurnPoker) {
		this.selfCanTurnPoker = selfCanTurnPoker;
	}

	public boolean isNoPokerCanTurnOut() {
		return noPokerCanTurnOut;
	}

	public void setIsNoPokerCanTurnOut(boolean noPokerCanTurnOut) {
		this.noPokerCanTurnOut = noPokerCanTurnOut;
	}

	public boolean isCanclePrompt() {
		return canclePrompt;
	}

	public void setCanclePrompt(boolean canclePrompt) {
		this.canclePrompt = canclePrompt;
	}

	public boolean isSubstituted(int site) {
		return substituted[site];
	}

	public void setSubstituted(int site, boolean substituted) {
		this.substituted[site] = substituted;
	}

	public boolean isSubsStatusWait() {
		return subsStatusWait;
	}

	public void setSubsStatusWait(boolean subsStatusWait) {
		this.subsStatusWait = subsStatusWait;
	}

	public int getFirstPlayer() {
		return firstPlayer;
	}

	public void setFirstPlayer(int site) {
		firstPlayer = site;
	}

	public int getLordSite() {
		return lordSite;
	}

	public void setLordSite(int lordSite) {
		this.lordSite = lordSite;
	}

	public int getFirstLordPlayCardNum() {
		return firstLordPlayCardNum;
	}

	public void setFirstLordPlayCardNum(int num) {
		firstLordPlayCardNum = num;
	}

	public boolean hadReportRemainPoker(int site) {
		return hadReportRemain[site];
	}

	public void markHadReportRemainPoker(int site) {
		hadReportRemain[site] = true;
	}

	public int getSiteTransfer() {
		return siteTransfer;
	}

	public void setSiteTransfer(int siteTransfer) {
		this.siteTransfer = siteTransfer;
	}

	/** The wild rank of a laizi game, -1 in the other games. */
	public int getLaizi() {
		return laizi;
	}

	public int getTotalMultiple() {
		return totalMultiple;
	}

	public void setTotalMultiple(int totalMultiple) {
		this.totalMultiple = totalMultiple;
	}

	public int getTreasureAccount() {
		return treasureAccount;
	}

	public void setTreasureAccount(int treasureAccount) {
		this.treasureAccount = treasureAccount;
	}

	public void setGetTreasureBox(boolean getTreasureBox) {
		this.getTreasureBox = getTreasureBox;
	}

	public boolean haveShowGameOver() {
		return haveShowGameOver;
	}

	public void setHaveShowGameOver(boolean haveShowGameOver) {
		this.haveShowGameOver = haveShowGameOver;
	}

	public boolean isGameOver() {
		return gameStatus.ordinal() >= GameStatus.SHOW_REMAIN_POKER.ordinal();
	}

	public boolean getForbidSpeadMark(int site) {
		return forbidSpeak[site];
	}

	public void setForbidSpeadMark(int site, boolean forbid) {
		forbidSpeak[site] = forbid;
	}

	public int getPlayTimeOut() {
		return playTimeOut;
	}

	/** Games played towards the next treasure box. */
	public int getPlayedNum4Award() {
		return playedNum4Award;
	}

	public GameOverCommonData getGameOverCommonData() {
		return gameOverCommonData;
	}

	public LordGameOverData getLordGameOverData() {
		return lordGameOverData;
	}

	public WindowObservable getWindowObservable() {
		return windowObservable;
	}
}
