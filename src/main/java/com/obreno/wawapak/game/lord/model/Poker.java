package com.obreno.wawapak.game.lord.model;

import java.util.Comparator;

/**
 * One card. pokerNum is the rank 0..14: 0 is '3' … 10 is 'K', 11 'A', 12 '2', 13 the small joker
 * and 14 the big joker. pokerColor is the suit 0..3; the small joker has colour 0, the big joker
 * colour 2 (red), so every card sits under a colour 0..3.
 */
public class Poker {
	private static final String[] NUM_STRINGS = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q",
			"K", "A", "2", "小王", "大王" };

	private final int pokerNum;
	private final int pokerColor;

	public Poker(int pokerNum, int pokerColor) {
		this.pokerNum = pokerNum;
		this.pokerColor = pokerColor;
	}

	public int getPokerNum() {
		return pokerNum;
	}

	public int getPokerColor() {
		return pokerColor;
	}

	/** Display text of a rank. */
	public static String getNumStringValue(int num) {
		return NUM_STRINGS[num];
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Poker)) {
			return false;
		}
		Poker p = (Poker) o;
		return p.pokerNum == pokerNum && p.pokerColor == pokerColor;
	}

	@Override
	public int hashCode() {
		return pokerNum * 4 + pokerColor;
	}

	@Override
	public String toString() {
		return getNumStringValue(pokerNum) + "/" + pokerColor;
	}

	/** Highest rank first, ties by colour (higher first), so the last index is the lowest card. */
	public static class DescPokerComparator implements Comparator<Poker> {
		@Override
		public int compare(Poker a, Poker b) {
			if (a.pokerNum != b.pokerNum) {
				return b.pokerNum - a.pokerNum;
			}
			return b.pokerColor - a.pokerColor;
		}
	}
}
