package com.obreno.wawapak.game.lord.ai.prompt;

import com.obreno.wawapak.game.lord.ai.bean.Hand;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;

import java.util.List;

/**
 * Completes the cards the player picked into a whole hand. The result is the complete new
 * selection; null means leave the selection as it is.
 */
public class PromptChosePokerUnit {
	private static final int TOP_LINK = 11;

	/**
	 * Leading: picked cards that are no legal hand yet become the longest chain in self that holds
	 * them all: singles a straight (5 or more), pairs a chain of pairs (3 or more), triples a
	 * plane (2 or more). A legal pick, or one that makes no chain, is left alone.
	 */
	public static PokerList deliverPrompt(PokerList self, PokerList chosen, boolean isRightful) {
		if (isRightful || chosen.size() < 2) {
			return null;
		}
		int[] c = self.getCounts();
		int[] ch = chosen.getCounts();
		int per = 0;
		int low = -1;
		int high = -1;
		for (int r = 0; r < 15; r++) {
			if (ch[r] == 0) {
				continue;
			}
			if ((per != 0 && ch[r] != per) || ch[r] > 3 || r > TOP_LINK) {
				return null;
			}
			per = ch[r];
			if (low < 0) {
				low = r;
			}
			high = r;
		}
		// extend over the gaps and then down and up while self has per cards of the rank
		for (int r = low; r <= high; r++) {
			if (c[r] < per) {
				return null;
			}
		}
		while (low > 0 && c[low - 1] >= per) {
			low--;
		}
		while (high < TOP_LINK && c[high + 1] >= per) {
			high++;
		}
		int minLength = per == 1 ? 5 : per == 2 ? 3 : 2;
		if (high - low + 1 < minLength) {
			return null;
		}
		int[] out = new int[15];
		for (int r = low; r <= high; r++) {
			out[r] = per;
		}
		return new PokerList(out);
	}

	/**
	 * Following: a hand of self that beats last. It is the first that holds all the picked cards,
	 * else the first that holds most of them; null when none beats last or none holds a picked
	 * card.
	 */
	public static PokerList contactPrompt(PokerList self, Hand last, PokerList chosen, int lordType) {
		Hand lastHand = PokerTypeUnit.findSplitType(last.pokerList);
		List<PokerList> hands = PokerTypeUnit.beatingHands(self, lastHand, chosen);
		PokerList best = null;
		int bestShared = 0;
		for (PokerList hand : hands) {
			int shared = 0;
			for (int r = 0; r < 15; r++) {
				shared += Math.min(hand.getCount(r), chosen.getCount(r));
			}
			if (shared == chosen.size()) {
				return hand;
			}
			if (shared > bestShared) {
				best = hand;
				bestShared = shared;
			}
		}
		return best;
	}
}
