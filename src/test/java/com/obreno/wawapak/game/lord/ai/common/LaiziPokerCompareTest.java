/*
 * Checks LaiziPokerCompare on a table whose wild rank is 9. Each test builds a laizi GameManager,
 * sets the wild rank on its context, and compares two hands under a hand type the caller names.
 * The manager is destroyed afterwards. The static MainActivity.lordType and
 * WaWaSystem.gameRoomInfo are set before the manager is built. Ordering by TableComparator_Nomal
 * is checked on three pairs.
 */
package com.obreno.wawapak.game.lord.ai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obreno.wawapak.game.lord.Cards;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.impl.LaiziGameContext;
import com.obreno.wawapak.item.Node;
import com.obreno.wawapak.scene.WaWaSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** LaiziPokerCompare on a laizi table with 9 wild. */
@RunWith(RobolectricTestRunner.class)
public class LaiziPokerCompareTest {
	private GameManager manager;

	@Before
	public void laiziTableWithNinesWild() {
		MainActivity.lordType = 4;
		WaWaSystem.gameRoomInfo = new Node(1, "");
		manager = GameManager.initGameManager(null, 4, 1);
		((LaiziGameContext) manager.getGameContext()).setLaizi(Cards.rank("9"));
	}

	@After
	public void leaveTable() {
		manager.destory();
	}

	/**
	 * True only when a is strictly higher than b. The type is passed in, not detected from the
	 * cards.
	 */
	private static boolean higher(String a, String b, PokerType type) {
		return LaiziPokerCompare.compare(new PokerTable(Cards.of(a)), new PokerTable(Cards.of(b)), type);
	}

	@Test
	public void wildCardsAreLeftOutOfTheRanking() {
		// a wild card is ignored; equal ranks are not higher
		assertTrue(higher("K 9", "Q Q", PokerType.Pair));
		assertFalse(higher("K 9", "K K", PokerType.Pair));
		// wild cards alone fall back to their own rank
		assertTrue(higher("9 9", "8 8", PokerType.Pair));
		assertFalse(higher("9 9", "10 10", PokerType.Pair));
		// four wild cards rank 13: over every bomb of real cards, under the jokers
		assertTrue(higher("9 9 9 9", "2 2 2 2", PokerType.Bomb));
		assertTrue(higher("w W", "9 9 9 9", PokerType.Rocket));
		// 3+1 by its largest group, chains by their highest real card
		assertTrue(higher("5 5 9 3", "4 4 4 K", PokerType.Type_x3_1));
		assertFalse(higher("4 4 4 K", "5 5 9 3", PokerType.Type_x3_1));
		// The highest real card is 7 in both hands, so the first is not higher. In 5 6 7 8 9 the
		// highest real card is 8, which beats 7.
		assertFalse(higher("4 5 6 7 9", "3 4 5 6 7", PokerType.SingleLink));
		assertTrue(higher("5 6 7 8 9", "3 4 5 6 7", PokerType.SingleLink));

		List<PokerTable> tables = new ArrayList<PokerTable>();
		for (String hand : new String[] { "K 9", "Q Q", "9 9" }) {
			tables.add(new PokerTable(Cards.of(hand)));
		}
		// Sorted lowest first: 9 9 ranks as 9, Q Q as Q, and K 9 as K once its wild 9 is ignored.
		Collections.sort(tables, new LaiziPokerCompare.TableComparator_Nomal());
		List<String> order = new ArrayList<String>();
		for (PokerTable t : tables) {
			order.add(Cards.text(t.getList()));
		}
		assertEquals(Arrays.asList("9 9", "Q Q", "K 9"), order);
	}
}
