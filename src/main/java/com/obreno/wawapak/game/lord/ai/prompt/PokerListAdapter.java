package com.obreno.wawapak.game.lord.ai.prompt;

import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.List;

/**
 * Cards to rank chars: rank r is the char 'a' + r, so chars keep the rank order.
 */
public class PokerListAdapter {
	public static PokerList transIntformToChar(List<Poker> pokers) {
		PokerList list = new PokerList();
		if (pokers != null) {
			for (Poker p : pokers) {
				list.add(getPokerCharValue(p.getPokerNum()));
			}
		}
		return list;
	}

	public static char getPokerCharValue(int pokerNum) {
		return (char) ('a' + pokerNum);
	}

	public static int getPokerNum(char c) {
		return c - 'a';
	}
}
