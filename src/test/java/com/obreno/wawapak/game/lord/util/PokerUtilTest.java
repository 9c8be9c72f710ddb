/*
 * Encodes a full 54-card deck to bytes and back with PokerUtil. The deck is 13 ranks in 4 colours
 * plus ranks 13 and 14. The test checks that no card encodes as 0 and that a single 0 byte decodes
 * to no cards.
 */
package com.obreno.wawapak.game.lord.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obreno.wawapak.game.lord.model.Poker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PokerUtilTest {
	@Test
	public void cardBytesRoundTripAndZeroIsNoCard() {
		List<Poker> deck = new ArrayList<Poker>();
		for (int num = 0; num < 13; num++) {
			for (int color = 0; color < 4; color++) {
				deck.add(new Poker(num, color));
			}
		}
		deck.add(new Poker(13, 0));
		deck.add(new Poker(14, 2));
		byte[] bytes = PokerUtil.transformPokerToByte(deck);
		assertEquals(54, bytes.length);
		for (byte b : bytes) {
			assertNotEquals(0, b);
		}
		assertEquals(deck, PokerUtil.transformByteToPoker(bytes));
		assertTrue(PokerUtil.transformByteToPoker(new byte[] { 0 }).isEmpty());
	}
}
