package com.obreno.wawapak.game.lord.util;

import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards to and from the table's bytes: one byte a card, rank * 4 + colour + 1 (1..60). 0 is
 * never a card; the pass {0} reads as no cards.
 */
public class PokerUtil {
	public static List<Poker> transformByteToPoker(byte[] bytes) {
		List<Poker> pokers = new ArrayList<Poker>();
		if (bytes != null) {
			for (byte b : bytes) {
				int v = (b & 0xff) - 1;
				if (v >= 0) {
					pokers.add(new Poker(v / 4, v % 4));
				}
			}
		}
		return pokers;
	}

	public static byte[] transformPokerToByte(List<Poker> pokers) {
		byte[] bytes = new byte[pokers.size()];
		for (int i = 0; i < bytes.length; i++) {
			Poker p = pokers.get(i);
			bytes[i] = (byte) (p.getPokerNum() * 4 + p.getPokerColor() + 1);
		}
		return bytes;
	}
}
