package com.obreno.wawapak.game.lord.rule;

import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.ui.AnimationType;

import java.util.List;

/**
 * Facts of the lord game that several classes share.
 */
public class LordKnowledge {
	/** lordType 41 is the four-player game (farmers 25 cards, lord 33). */
	public static boolean isFourGuyPoker(int lordType) {
		return lordType == 41;
	}

	/** The animation a played hand shows; null for singles, pairs, triples and passes. */
	public static AnimationType getPokerTypeAnim(List<Poker> pokers) {
		if (pokers == null || pokers.isEmpty()) {
			return null;
		}
		switch (new PokerAnalyze(pokers).getType()) {
		case PokerAnalyze.TYPE_BOMB:
			return AnimationType.BOMB;
		case PokerAnalyze.TYPE_ROCKET:
			return AnimationType.ROCKET;
		case PokerAnalyze.TYPE_SHUNZI:
			return AnimationType.SHUNZI;
		case PokerAnalyze.TYPE_PAIRS:
			return AnimationType.CONN_PAIR;
		case PokerAnalyze.TYPE_PLANE:
		case PokerAnalyze.TYPE_PLANE_SINGLES:
		case PokerAnalyze.TYPE_PLANE_PAIRS:
			return AnimationType.PLANE;
		case PokerAnalyze.TYPE_THREE_ONE:
			return AnimationType.THREE_ONE;
		case PokerAnalyze.TYPE_THREE_TWO:
			return AnimationType.THREE_TWO;
		case PokerAnalyze.TYPE_FOUR_TWO:
		case PokerAnalyze.TYPE_FOUR_TWO_PAIRS:
			return AnimationType.FOUR_TWO;
		default:
			return null;
		}
	}
}
