/*
 * Checks that PokerAnalyze recognises the hand types listed and refuses illegal mixes. It also
 * checks which animation LordKnowledge picks for some types, and how a wild rank fills gaps. Each
 * recognised hand must report its deciding rank and its full length.
 */
package com.obreno.wawapak.game.lord.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obreno.wawapak.game.lord.Cards;
import com.obreno.wawapak.game.lord.ui.AnimationType;

import org.junit.Test;

public class PokerAnalyzeTest {
	/**
	 * The cards string is each assertion's message, so a failure names the hand. getBigPoker is
	 * the deciding rank, for example the 8 of 7 7 7 8 8 8 and the 4 of 4 4 4 K K.
	 */
	private static void assertType(int type, int bigRank, String cards) {
		PokerAnalyze pa = new PokerAnalyze(Cards.of(cards));
		assertTrue(cards, pa.isRightful());
		assertEquals(cards, type, pa.getType());
		assertEquals(cards, bigRank, pa.getBigPoker().getPokerNum());
		assertEquals(cards, Cards.of(cards).size(), pa.getLength());
	}

	@Test
	public void recognisesEachHandTypeAndRefusesIllegalMixes() {
		assertType(PokerAnalyze.TYPE_SINGLE, Cards.rank("K"), "K");
		assertType(PokerAnalyze.TYPE_PAIR, Cards.rank("2"), "2 2");
		assertType(PokerAnalyze.TYPE_PAIRS, Cards.rank("5"), "3 3 4 4 5 5");
		assertType(PokerAnalyze.TYPE_THREE, Cards.rank("9"), "9 9 9");
		assertType(PokerAnalyze.TYPE_THREE_ONE, Cards.rank("9"), "9 9 9 A");
		assertType(PokerAnalyze.TYPE_THREE_TWO, Cards.rank("4"), "4 4 4 K K");
		assertType(PokerAnalyze.TYPE_SHUNZI, Cards.rank("A"), "10 J Q K A");
		assertType(PokerAnalyze.TYPE_PLANE, Cards.rank("8"), "7 7 7 8 8 8");
		assertType(PokerAnalyze.TYPE_PLANE_SINGLES, Cards.rank("8"), "7 7 7 8 8 8 3 W");
		assertType(PokerAnalyze.TYPE_PLANE_PAIRS, Cards.rank("8"), "7 7 7 8 8 8 3 3 J J");
		assertType(PokerAnalyze.TYPE_FOUR_TWO, Cards.rank("6"), "6 6 6 6 3 9");
		assertType(PokerAnalyze.TYPE_FOUR_TWO_PAIRS, Cards.rank("6"), "6 6 6 6 3 3 9 9");
		assertType(PokerAnalyze.TYPE_BOMB, Cards.rank("3"), "3 3 3 3");
		assertType(PokerAnalyze.TYPE_ROCKET, Cards.rank("W"), "w W");

		// Refused: two unlike singles, two pairs where three made a chain, a straight running into
		// 2, four in a row, three with two unlike cards, triples of 7 and 9 that are not adjacent,
		// the rocket with an extra card, and no cards at all.
		for (String illegal : new String[] { "3 4", "3 3 4 4", "J Q K A 2", "3 4 5 6",
				"9 9 9 A K 3", "7 7 7 9 9 9 3 4", "w W 3", "" }) {
			PokerAnalyze pa = new PokerAnalyze(Cards.of(illegal));
			assertFalse(illegal, pa.isRightful());
		}

		assertEquals(AnimationType.BOMB, LordKnowledge.getPokerTypeAnim(Cards.of("3 3 3 3")));
		assertEquals(AnimationType.ROCKET, LordKnowledge.getPokerTypeAnim(Cards.of("w W")));
		assertEquals(AnimationType.SHUNZI, LordKnowledge.getPokerTypeAnim(Cards.of("3 4 5 6 7")));
		// A pair gets no animation.
		assertNull(LordKnowledge.getPokerTypeAnim(Cards.of("8 8")));
	}

	@Test
	public void wildCardsCompleteTheHand() {
		int laizi = Cards.rank("9");
		// With 9 wild, 3 4 6 7 9 becomes the straight 3 to 7. The 9 stands in for the missing 5,
		// so 7 is the top card and 5 is the first replaced card.
		PokerAnalyze straight = new PokerAnalyze(Cards.of("3 4 6 7 9"), laizi);
		assertEquals(PokerAnalyze.TYPE_SHUNZI, straight.getType());
		assertEquals(Cards.rank("7"), straight.getBigPoker().getPokerNum());
		assertEquals(Cards.rank("5"), straight.getReplacedPokers().get(0).getPokerNum());
		PokerAnalyze softBomb = new PokerAnalyze(Cards.of("3 3 3 9"), laizi);
		assertEquals(PokerAnalyze.TYPE_BOMB, softBomb.getType());
		assertEquals(Cards.rank("3"), softBomb.getBigPoker().getPokerNum());
		// Two wild cards alone still make a pair, while 3 9 W fits no type.
		assertEquals(PokerAnalyze.TYPE_PAIR, new PokerAnalyze(Cards.of("9 9"), laizi).getType());
		assertFalse(new PokerAnalyze(Cards.of("3 9 W"), laizi).isRightful());
	}
}
