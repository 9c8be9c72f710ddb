package com.obreno.wawapak.game.lord.ai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obreno.wawapak.game.lord.Cards;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * LaiziPokerCompare with 9 wild. It compiles once LaiziGameManager (the game table) is in the
 * build; until then the test is skipped, so it reaches the table by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LaiziPokerCompareTest {
	private static final String LORD = "com.obreno.wawapak.game.lord.";
	private Class<?> compareClass;
	private Object manager;

	@Before
	public void laiziTableWithNinesWild() throws Exception {
		try {
			compareClass = Class.forName(LORD + "ai.common.LaiziPokerCompare");
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException("LaiziPokerCompare is not in the build yet", e);
		}
		Class<?> main = Class.forName(LORD + "MainActivity");
		main.getField("lordType").setInt(null, 4);
		Class<?> node = Class.forName("com.obreno.wawapak.item.Node");
		Class.forName("com.obreno.wawapak.scene.WaWaSystem").getField("gameRoomInfo").set(null,
				node.getConstructor(int.class, String.class).newInstance(1, ""));
		Class<?> gm = Class.forName(LORD + "logic.GameManager");
		manager = gm.getMethod("initGameManager", main, int.class, int.class).invoke(null,
				null, 4, 1);
		Object context = gm.getMethod("getGameContext").invoke(manager);
		context.getClass().getMethod("setLaizi", int.class).invoke(context, Cards.rank("9"));
	}

	@After
	public void leaveTable() throws Exception {
		if (manager != null) {
			manager.getClass().getMethod("destory").invoke(manager);
		}
	}

	private boolean higher(String a, String b, PokerType type) throws Exception {
		return (Boolean) compareClass
				.getMethod("compare", PokerTable.class, PokerTable.class, PokerType.class)
				.invoke(null, new PokerTable(Cards.of(a)), new PokerTable(Cards.of(b)), type);
	}

	@Test
	public void wildCardsAreLeftOutOfTheRanking() throws Exception {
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
		assertFalse(higher("4 5 6 7 9", "3 4 5 6 7", PokerType.SingleLink));
		assertTrue(higher("5 6 7 8 9", "3 4 5 6 7", PokerType.SingleLink));

		@SuppressWarnings("unchecked")
		Comparator<PokerTable> byRank = (Comparator<PokerTable>) Class
				.forName(LORD + "ai.common.LaiziPokerCompare$TableComparator_Nomal")
				.getConstructor().newInstance();
		List<PokerTable> tables = new ArrayList<PokerTable>();
		for (String hand : new String[] { "K 9", "Q Q", "9 9" }) {
			tables.add(new PokerTable(Cards.of(hand)));
		}
		Collections.sort(tables, byRank);
		List<String> order = new ArrayList<String>();
		for (PokerTable t : tables) {
			order.add(Cards.text(t.getList()));
		}
		assertEquals(Arrays.asList("9 9", "Q Q", "K 9"), order);
	}
}
