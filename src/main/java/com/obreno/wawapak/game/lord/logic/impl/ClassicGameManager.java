package com.obreno.wawapak.game.lord.logic.impl;

import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.List;

/**
 * The classic game: each player in turn calls 1, 2 or 3 points (more than the last call) or
 * nothing; the highest caller becomes the lord, the points are the multiple. The turns, the lord
 * taking the bottom cards and the play are the happy game's.
 */
public class ClassicGameManager extends HappyGameManager {
	private int maxScore;

	public ClassicGameManager() {
		super(new GameContext());
	}

	@Override
	public void startGame(GameContext.GameStartData gsd) {
		maxScore = 0;
		super.startGame(gsd);
	}

	@Override
	public void enterCallScore() {
		if (mGameContext.getGameStatus() == GameStatus.SEND_POKER) {
			mGameContext.setGameStatus(GameStatus.CALL_SCORE);
		}
		super.enterCallScore();
	}

	/** No call, 1, 2, 3 points; the points not above the last call are closed. */
	@Override
	protected void showSelfBid() {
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

	@Override
	protected String waitText() {
		return "叫分";
	}

	/** flag 1: the calling is over, nextPlayerId is the lord and the bottom cards come with it. */
	@Override
	public void handleCallScore(int currPlayerId, int score, int flag, int nextPlayerId, List<Poker> bottomPokers) {
		int site = mGameContext.getPlayerIndex(currPlayerId);
		if (site == 0) {
			bids().clear();
		}
		showBid(site, score == 0 ? "不叫" : score + "分");
		if (score > maxScore) {
			maxScore = score;
		} else if (score == 0) {
			bujiaoCount++;
		}
		if (flag == 1) {
			mGameContext.setTotalMultiple(Math.max(1, maxScore));
			initScrollMultiple();
			decideLord(nextPlayerId, bottomPokers);
		} else {
			waitBid(nextPlayerId);
		}
	}

	@Override
	public void selfCallScore(final int callScoreValue) {
		bids().clear();
		mGameContext.setIsSelfChoosing(false);
		MessageSender.sendCallScore(callScoreValue);
	}
}
