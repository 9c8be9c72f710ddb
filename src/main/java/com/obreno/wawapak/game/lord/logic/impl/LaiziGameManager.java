package com.obreno.wawapak.game.lord.logic.impl;

import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.rule.PokerAnalyze;
import com.obreno.wawapak.game.lord.util.PokerUtil;

import java.util.List;

/**
 * The laizi game: the happy calling, and a wild rank (announced with the lord) whose cards stand
 * for any rank 3..2. A play sends the cards and what each wild card stands for.
 */
public class LaiziGameManager extends HappyGameManager {
	public LaiziGameManager() {
		super(new LaiziGameContext());
	}

	@Override
	public PokerAnalyze getPokerAnalyzeInstance(List<Poker> poker) {
		return new PokerAnalyze(poker, mGameContext.getLaizi());
	}

	@Override
	public void selfTurnOut() {
		if (mGameContext.isSelfCanTurnPoker()) {
			mainActivity.mActionListManager.clear();
			showHopperAnimation();
			List<Poker> chosen = mGameContext.getSelfChoosedPoker();
			List<Poker> replaced = getPokerAnalyzeInstance(chosen).getReplacedPokers();
			MessageSender.sendTurnOutPoker(PokerUtil.transformPokerToByte(chosen),
					PokerUtil.transformPokerToByte(replaced));
			mGameContext.setIsSelfChoosing(false);
		}
	}

	/** The play, then what its wild cards stood for, shown at the seat. */
	@Override
	public void handleTurnPoker(int userId, byte[] playCards, byte[] replacedCards, int nextPlayUseID) {
		handleTurnPoker(userId, playCards, nextPlayUseID);
		List<Poker> replaced = PokerUtil.transformByteToPoker(replacedCards);
		int site = mGameContext.getPlayerIndex(userId);
		if (!replaced.isEmpty() && site >= 0) {
			StringBuilder sb = new StringBuilder();
			for (Poker p : replaced) {
				sb.append(Poker.getNumStringValue(p.getPokerNum())).append(' ');
			}
			mainActivity.mAnimalManager.showChat(site, sb.toString().trim());
		}
	}
}
