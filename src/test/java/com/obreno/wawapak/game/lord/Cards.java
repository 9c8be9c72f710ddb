/*
 * Builds Poker lists from text for card tests and turns them back to text. A card's rank is its
 * index in RANKS, from 0 for "3" to 14 for "W". The second Poker argument counts the cards of that
 * rank seen so far, so "3 3" gives Poker(0,0) and Poker(0,1). The big joker always gets 2. text
 * maps the rank alone back, so that second value is lost on the way out.
 */
package com.obreno.wawapak.game.lord;

import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test cards from text: "3 3 10 J A 2 w W" (w small joker, W big joker). */
public final class Cards {
	private static final List<String> RANKS = Arrays.asList("3", "4", "5", "6", "7", "8", "9", "10",
			"J", "Q", "K", "A", "2", "w", "W");

	public static List<Poker> of(String text) {
		List<Poker> out = new ArrayList<Poker>();
		int[] used = new int[15];
		// Trimming first means that leading spaces create no empty token. Blank input splits to a
		// single empty string, which is skipped, so the result is an empty list.
		for (String s : text.trim().split("\\s+")) {
			if (s.isEmpty()) {
				continue;
			}
			int r = RANKS.indexOf(s);
			if (r < 0) {
				// Any token not found in RANKS, such as "1" or "T", fails with the token as the
				// message.
				throw new IllegalArgumentException(s);
			}
			out.add(new Poker(r, r == 14 ? 2 : used[r]++));
		}
		return out;
	}

	public static int rank(String s) {
		return RANKS.indexOf(s);
	}

	public static String text(List<Poker> pokers) {
		StringBuilder sb = new StringBuilder();
		for (Poker p : pokers) {
			sb.append(sb.length() == 0 ? "" : " ").append(RANKS.get(p.getPokerNum()));
		}
		return sb.toString();
	}
}
