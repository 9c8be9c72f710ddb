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
 * The classic game: each player in turn calls 1, 2 or 3 points (more than the last call) or
 * nothing; the highest caller becomes the lord, the points are the multiple.
 */
public class ClassicGameManager extends GameManager {
	private BidList bidList;
	/** Seat whose call is awaited, -1 before the first result. */
	private int bidSite = -1;
	private boolean dealt;
	private int maxScore;

	public ClassicGameManager() {
		mGameContext = new GameContext();
	}

	private BidList bids() {
		if (bidList == null) {
			bidList = new BidList(mainActivity);
		}
		return bidList;
	}

	@Override
	public void startGame(GameContext.GameStartData gsd) {
		bidSite = -1;
		dealt = false;
		maxScore = 0;
		bids().clear();
		super.startGame(gsd);
	}

	@Override
	public void enterCallScore() {
		dealt = true;
		if (mGameContext.getGameStatus() == GameStatus.SEND_POKER) {
			mGameContext.setGameStatus(GameStatus.CALL_SCORE);
		}
		int site = bidSite == -1 ? mGameContext.getFirstPlayer() : bidSite;
		if (site == 0 && mGameContext.getLordSite() == -1) {
			showSelfCall();
		}
	}

	/** No call, 1, 2, 3 points; the points not above the last call are closed. */
	private void showSelfCall() {
		mGameContext.setIsSelfChoosing(true);
		int[] closed = new int[maxScore];
		for (int i = 0; i < maxScore; i++) {
			closed[i] = i + 1;
		}
		bids().show(new String[] { "不叫", "1分", "2分", "3分" }, closed, new BidList.Choice() {
			@Override
			public void chosen(int position) {
				selfCallScore(position);
			}
		});
	}

	/** flag 1: the calling is over, nextPlayerId is the lord and the bottom cards come with it. */
	@Override
	public void handleCallScore(int currPlayerId, int score, int flag, int nextPlayerId, List<Poker> bottomPokers) {
		int site = mGameContext.getPlayerIndex(currPlayerId);
		if (site == 0) {
			bids().clear();
		}
		if (site >= 0) {
			mainActivity.mAnimalManager.showChat(site, score == 0 ? "不叫" : score + "分");
		}
		if (score > maxScore) {
			maxScore = score;
		} else if (score == 0) {
			bujiaoCount++;
		}
		if (flag == 1) {
			mGameContext.setTotalMultiple(Math.max(1, maxScore));
			initScrollMultiple();
			int lordSite = mGameContext.getPlayerIndex(nextPlayerId);
			mGameContext.setLordSite(lordSite);
			if (bottomPokers != null) {
				List<Poker> hand = mGameContext.getPlayerPoker(lordSite);
				hand.addAll(bottomPokers);
				Collections.sort(hand, new Poker.DescPokerComparator());
				mainActivity.mMenuListManager.addBottomPokers(bottomPokers);
			}
			mainActivity.mAnimalManager.clearUserWaitInfo();
			mainActivity.mManManager.showManFigure(nextPlayerId);
			mGameContext.setFirstPlayer(lordSite);
			mGameContext.setIsSelfChoosing(false);
			mGameContext.setGameStatus(GameStatus.HAPPY_MING_PAI);
			sysMessageHandler.sendEmptyMessage(SysMessageHandler.ENTER_PLAYPOKER);
			return;
		}
		bidSite = mGameContext.getPlayerIndex(nextPlayerId);
		if (bidSite == 0) {
			if (dealt) {
				showSelfCall();
			}
		} else if (bidSite > 0) {
			Player p = mGameContext.getPlayers()[bidSite];
			mainActivity.mAnimalManager.showUserWaitInfo(new String[] { "等待", p.getNickName(), "叫分" },
					p.getVipColor(), false);
		}
	}

	@Override
	public void selfCallScore(final int callScoreValue) {
		bids().clear();
		mGameContext.setIsSelfChoosing(false);
		MessageSender.sendCallScore(callScoreValue);
	}

	/** Doubles the multiple and shows it (after a bomb, the rocket, a spring). */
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
