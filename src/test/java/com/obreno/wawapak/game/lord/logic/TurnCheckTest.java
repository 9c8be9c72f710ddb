/*
 * Drives GameManager.checkSelfCanTurnPoker on a classic table. canPlay puts the chosen cards in
 * the player's own hand, records the last hand as seat 1's play, marks every card as chosen, and
 * reads back the verdict.
 */
package com.obreno.wawapak.game.lord.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obreno.wawapak.game.lord.Cards;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.WaWaSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Whether the chosen cards may be played over the last hand, as GameManager.checkSelfCanTurnPoker decides. */
@RunWith(RobolectricTestRunner.class)
public class TurnCheckTest {
	private GameManager manager;

	@Before
	public void classicTable() {
		MainActivity.lordType = 1;
		WaWaSystem.gameRoomInfo = new Node(1, "");
		manager = GameManager.initGameManager(null, 1, 1);
		// Seat 0 gets a plain Player before any check runs.
		manager.getGameContext().getPlayers()[0] = new Player();
	}

	@After
	public void leaveTable() {
		manager.destory();
	}

	private boolean canPlay(String chosen, String last) {
		GameContext ctx = manager.getGameContext();
		List<Poker> hand = ctx.getSelftPokers();
		hand.clear();
		hand.addAll(Cards.of(chosen));
		ctx.setTurnedPoker(1, Cards.of(last));
		// Every card in the hand counts as chosen, so the whole hand is what gets checked.
		Arrays.fill(ctx.getPokerPop(), true);
		manager.checkSelfCanTurnPoker();
		return ctx.isSelfCanTurnPoker();
	}

	@Test
	public void bombsAndRocketsBeatOtherTypesOtherwiseTypeLengthAndRankDecide() {
		assertTrue(canPlay("5 5 5 5", "3 4 5 6 7"));
		assertTrue(canPlay("w W", "2 2 2 2"));
		assertTrue(canPlay("K K", "Q Q"));
		assertFalse(canPlay("Q Q", "K K"));
		// The type must match: a pair never follows a single, and a 5-card straight never follows
		// a 6-card one. 3 4 is no hand at all.
		assertFalse(canPlay("A A", "3"));
		assertFalse(canPlay("5 6 7 8 9", "3 4 5 6 7 8"));
		assertFalse(canPlay("3 4", "3"));
	}
}
