/*
 * Checks the hint helpers on PokerList hands. getTurnPoker returns a hand that beats the last
 * play, or null. contactPrompt builds a follow around cards the player already picked.
 * deliverPrompt completes a lead from two picked cards.
 */
package com.obreno.wawapak.game.lord.ai.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obreno.wawapak.game.lord.Cards;
import com.obreno.wawapak.game.lord.ai.bean.Hand;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;

import org.junit.Test;

public class PromptTest {
	private static PokerList list(String cards) {
		return PokerListAdapter.transIntformToChar(Cards.of(cards));
	}

	@Test
	public void hintFindsTheSmallestBeatingHandOrNone() {
		// K K also beats 7 7, but the smaller 9 9 is returned.
		assertEquals(list("9 9"), PokerTypeUnit.getTurnPoker(list("3 5 9 9 K K"), list("7 7")));
		assertEquals(list("8 8 8 3"), PokerTypeUnit.getTurnPoker(list("3 8 8 8 J"), list("6 6 6 A")));
		assertEquals(list("5 6 7 8 9"),
				PokerTypeUnit.getTurnPoker(list("3 5 6 7 8 9 10"), list("4 5 6 7 8")));
		// only a bomb or the rocket beats it
		assertEquals(list("5 5 5 5"),
				PokerTypeUnit.getTurnPoker(list("3 5 5 5 5 K"), list("10 J Q K A")));
		assertEquals(list("w W"), PokerTypeUnit.getTurnPoker(list("3 w W"), list("2 2 2 2")));
		assertNull(PokerTypeUnit.getTurnPoker(list("3 4 6 K A"), list("2 2")));
		// Nothing beats the rocket, not even a bomb.
		assertNull(PokerTypeUnit.getTurnPoker(list("2 2 2 2 w"), list("w W")));
	}

	@Test
	public void followingKeepsThePickedCards() {
		PokerList last = list("4 4");
		Hand lastHand = new Hand(last, PokerTypeUnit.findSplitType(last).pokerType);
		assertEquals(list("K K"),
				PromptChosePokerUnit.contactPrompt(list("5 5 9 9 K K"), lastHand, list("K"), 2));
		assertNull(PromptChosePokerUnit.contactPrompt(list("3 3 6"), lastHand, list("6"), 2));
	}

	@Test
	public void leadingCompletesTwoCardsOfAStraight() {
		PokerList self = list("3 4 5 6 7 9 J 2");
		assertEquals(list("3 4 5 6 7"),
				PromptChosePokerUnit.deliverPrompt(self, list("4 6"), false));
		// 7 and J sit in no straight of this hand. 4 4 gives no lead because the hand holds only
		// one 4.
		assertNull(PromptChosePokerUnit.deliverPrompt(self, list("7 J"), false));
		assertNull(PromptChosePokerUnit.deliverPrompt(self, list("4 4"), true));
	}
}
