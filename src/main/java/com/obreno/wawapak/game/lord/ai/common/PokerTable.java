package com.obreno.wawapak.game.lord.ai.common;

import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy of a list of cards with a count per colour (0..3) and rank (0..14). The counts are what
 * LaiziPokerCompare ranks by; clearing free cards changes only them, so the list keeps the cards
 * as played (its fallbacks read the list of a cleared table).
 */
public class PokerTable {
	private final List<Poker> list;
	private final int[][] counts = new int[4][15];

	public PokerTable(List<Poker> pokers) {
		list = new ArrayList<Poker>(pokers);
		for (Poker p : list) {
			counts[p.getPokerColor()][p.getPokerNum()]++;
		}
	}

	public List<Poker> getList() {
		return list;
	}

	public int getItemCount(int color, int num) {
		return counts[color][num];
	}

	public void setItemCount(int color, int num, int count) {
		counts[color][num] = count;
	}
}
