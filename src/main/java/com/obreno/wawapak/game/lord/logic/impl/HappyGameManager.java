package com.obreno.wawapak.game.lord.logic.impl;

import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.logic.SysMessageHandler;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.Collections;
import java.util.List;

/**
 * The happy game (and every alone room): the first player calls the lord or not, after a call the
 * others may grab it (each grab doubles), and a player may open the hand (doubles). The lord takes
 * the bottom cards and leads.
 */
public class HappyGameManager extends GameManager {
	/** Time of the deal animation, after which the calling starts. */
	public static final int DEAL_MS = 1200;

	private BidList bidList;
	/** Seat whose bid is awaited, -1 before the first result. */
	protected int bidSite = -1;
	/** The deal animation is over and the calling has begun. */
	protected boolean dealt;

	public HappyGameManager() {
		mGameContext = new HappyGameContext();
	}

	protected HappyGameManager(GameContext context) {
		mGameContext = context;
	}

	protected BidList bids() {
		if (bidList == null) {
			bidList = new BidList(mainActivity);
		}
		return bidList;
	}

	@Override
	public void startGame(GameContext.GameStartData gsd) {
		bidSite = -1;
		dealt = false;
		bids().clear();
		super.startGame(gsd);
	}

	@Override
	public void enterCallScore() {
		dealt = true;
		if (mGameContext.getGameStatus() == GameStatus.SEND_POKER) {
			mGameContext.setGameStatus(GameStatus.JIAO_DI_ZHU);
		}
		int site = bidSite == -1 ? mGameContext.getFirstPlayer() : bidSite;
		if (site == 0 && mGameContext.getLordSite() == -1) {
			showSelfBid();
		}
	}

	/** The self's buttons for the current phase: call (or open the hand and call), or grab. */
	protected void showSelfBid() {
		mGameContext.setIsSelfChoosing(true);
		if (mGameContext.getGameStatus() == GameStatus.QIANG_DI_ZHU) {
			bids().show(new String[] { "不抢", "抢地主" }, null, new BidList.Choice() {
				@Override
				public void chosen(int position) {
					sendSelfQiangDiZhu(position == 1);
				}
			});
		} else {
			bids().show(new String[] { "不叫", "叫地主", "明牌" }, null, new BidList.Choice() {
				@Override
				public void chosen(int position) {
					if (position == 2) {
						selfMingPaiChoose(true);
					}
					sendSelfJiaoPai(position != 0);
				}
			});
		}
	}

	/** A seat's bid, shown at the seat. */
	protected void showBid(int site, String text) {
		if (site >= 0) {
			mainActivity.mAnimalManager.showChat(site, text);
		}
	}

	/** The next bid is this player's: self gets the buttons (once dealt), others are waited for. */
	protected void waitBid(int userId) {
		bidSite = mGameContext.getPlayerIndex(userId);
		if (bidSite == 0) {
			if (dealt) {
				showSelfBid();
			}
		} else if (bidSite > 0) {
			Player p = mGameContext.getPlayers()[bidSite];
			mainActivity.mAnimalManager.showUserWaitInfo(new String[] { "等待", p.getNickName(), waitText() },
					p.getVipColor(), false);
		}
	}

	/** What the others are waited for in the current phase. */
	protected String waitText() {
		return mGameContext.getGameStatus() == GameStatus.QIANG_DI_ZHU ? "抢地主" : "叫地主";
	}

	@Override
	public void handleJiaoPai(int userID, int flag, int nextFirstPlay, List<Poker> bottomPokers) {
		int site = mGameContext.getPlayerIndex(userID);
		if (site == 0) {
			bids().clear();
		}
		if (flag == 1) {
			((HappyGameContext) mGameContext).setHadJiaoPai(true);
			mGameContext.setGameStatus(GameStatus.QIANG_DI_ZHU);
			showBid(site, "叫地主");
		} else {
			bujiaoCount++;
			showBid(site, "不叫");
		}
		if (bottomPokers != null && !bottomPokers.isEmpty()) {
			decideLord(nextFirstPlay, bottomPokers);
		} else {
			waitBid(nextFirstPlay);
		}
	}

	@Override
	public void handleQiangDiZhu(int userId, int isGrab, int flagQiangDiZhu, int nextFirstPlay,
			List<Poker> bottomPokers) {
		int site = mGameContext.getPlayerIndex(userId);
		if (site == 0) {
			bids().clear();
		}
		if (isGrab == 1) {
			mGameContext.getPlayers()[site].setQiangdizhu(true);
			showBid(site, "抢地主");
			sysMessageHandler.sendEmptyMessage(SysMessageHandler.SHOW_X2_ANIM);
		} else {
			showBid(site, "不抢");
		}
		if (flagQiangDiZhu == 1 || (bottomPokers != null && !bottomPokers.isEmpty())) {
			decideLord(nextFirstPlay, bottomPokers);
		} else {
			waitBid(nextFirstPlay);
		}
	}

	@Override
	public void handleMingPai(int userId) {
		int site = mGameContext.getPlayerIndex(userId);
		if (site < 0) {
			return;
		}
		mGameContext.getPlayers()[site].setMingpai(true);
		if (site != 0) {
			mainActivity.openMingPaiIcon(site);
		}
		sysMessageHandler.sendEmptyMessage(SysMessageHandler.SHOW_X2_ANIM);
	}

	/** The lord takes the bottom cards and leads; then the play starts. */
	protected void decideLord(int lordId, List<Poker> bottomPokers) {
		bids().clear();
		int lordSite = mGameContext.getPlayerIndex(lordId);
		mGameContext.setLordSite(lordSite);
		if (bottomPokers != null) {
			List<Poker> hand = mGameContext.getPlayerPoker(lordSite);
			hand.addAll(bottomPokers);
			Collections.sort(hand, new Poker.DescPokerComparator());
			mainActivity.mMenuListManager.addBottomPokers(bottomPokers);
		}
		mainActivity.mAnimalManager.clearUserWaitInfo();
		mainActivity.mManManager.showManFigure(lordId);
		mGameContext.setFirstPlayer(lordSite);
		mGameContext.setIsSelfChoosing(false);
		mGameContext.setGameStatus(GameStatus.HAPPY_MING_PAI);
		sysMessageHandler.sendEmptyMessage(SysMessageHandler.ENTER_PLAYPOKER);
	}

	@Override
	public void sendSelfJiaoPai(boolean isJiao) {
		bids().clear();
		mGameContext.setIsSelfChoosing(false);
		MessageSender.sendJiaoPai(isJiao);
	}

	@Override
	public void sendSelfQiangDiZhu(final boolean isQiang) {
		bids().clear();
		mGameContext.setIsSelfChoosing(false);
		MessageSender.sendQiangDiZhu(isQiang);
	}

	@Override
	public void selfMingPaiChoose(boolean isMingPai) {
		MessageSender.sendMingPai(isMingPai);
	}

	/** Doubles the multiple and shows it (after a grab, an open hand, a bomb, the rocket, a spring). */
	@Override
	public void setScrollMultiple() {
		mGameContext.setTotalMultiple(mGameContext.getTotalMultiple() * 2);
		initScrollMultiple();
	}

	@Override
	public void handlePrompt(List<Poker> selfPokers, List<Poker> lastHand, boolean isDeliver) {
		BidList.pop(mGameContext, BidList.hint(selfPokers, isDeliver ? null : isCanTurnOutPoker(selfPokers, lastHand),
				isDeliver));
		mainActivity.mPokerManager.resetPokers();
	}
}
