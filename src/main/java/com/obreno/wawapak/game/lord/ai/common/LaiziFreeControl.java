package com.obreno.wawapak.game.lord.ai.common;

import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * The free (wild) cards of a table: those of rank LaiziPokerCompare.free, which the callers
 * refresh from the game context first.
 */
public class LaiziFreeControl {
	/** Leaves the free cards out of the table's counts; its list keeps them. */
	public static void clearFree(PokerTable table) {
		for (int color = 0; color < 4; color++) {
			table.setItemCount(color, LaiziPokerCompare.free, 0);
		}
	}

	public static List<Poker> getFreeList(PokerTable table) {
		List<Poker> free = new ArrayList<Poker>();
		for (Poker p : table.getList()) {
			if (p.getPokerNum() == LaiziPokerCompare.free) {
				free.add(p);
			}
		}
		return free;
	}
}
