package com.obreno.wawapak.game.lord;

import com.obreno.wawapak.game.lord.rule.PokerAnalyze;

/**
 * The voice of a played hand, by its PokerAnalyze type.
 */
public final class PokerSoundController {
	private PokerSoundController() {
	}

	/**
	 * A joker single names the joker; a lead, a bomb or the rocket announces the hand; a follow
	 * with an ordinary hand plays the plain "play" voice.
	 */
	public static int getSoundType(int pokerType, int pokerNum, int count, boolean isFirst) {
		if (pokerType == PokerAnalyze.TYPE_SINGLE && count == 1) {
			if (pokerNum == 13) {
				return SoundManager.Sound_Play_XiaoWang;
			}
			if (pokerNum == 14) {
				return SoundManager.Sound_Play_DaWang;
			}
		}
		if (isFirst || pokerType == PokerAnalyze.TYPE_BOMB || pokerType == PokerAnalyze.TYPE_ROCKET) {
			return SoundManager.Sound_Play_Type;
		}
		return SoundManager.Sound_Play_Chu;
	}
}
