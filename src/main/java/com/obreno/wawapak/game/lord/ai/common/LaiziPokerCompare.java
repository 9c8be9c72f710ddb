/*
 * Decides whether one played card table ranks above another in the laizi game, and supplies
 * Comparators that order tables by the same keys. Each entry point builds new PokerTables from
 * both lists and refreshes the static free value from LaiziGameManager's game context. It then
 * runs LaiziFreeControl.clearFree on the new tables and reduces each one to a single rank key.
 * compare() sends three-with-one and three-with-two to the largest-group key, the four link types
 * to the highest-rank key, and every other type to compareNomal's key.
 */
package com.obreno.wawapak.game.lord.ai.common;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.game.lord.logic.impl.LaiziGameManager;

import java.util.Comparator;

public class LaiziPokerCompare {
	/**
	 * Reset to the game context's laizi value by each public compare method and comparator here
	 * before clearFree runs.
	 */
	public static int free = 2;
	public static int COLOR_RED = 2;

	/**
	 * Returns true only when table1's key is strictly larger than table2's; equal keys give false,
	 * so a matching play cannot beat the one on the table.
	 */
	public static boolean compare(PokerTable table1, PokerTable table2, PokerType type) {
		PokerTable tableA = new PokerTable(table1.getList());
		PokerTable tableB = new PokerTable(table2.getList());
		free = LaiziGameManager.getInstance().getGameContext().getLaizi();
		LaiziFreeControl.clearFree(tableA);
		LaiziFreeControl.clearFree(tableB);
		boolean res;
		switch (type) {
		case Type_x3_1:
			res = compare_xn_n(tableA, tableB);
			break;
		case Type_x3_2:
			res = compare_xn_n(tableA, tableB);
			break;
		case ThreeLink:
			res = compareLink(tableA, tableB);
			break;
		case PairLink:
			res = compareLink(tableA, tableB);
			break;
		case SingleLink:
			res = compareLink(tableA, tableB);
			break;
		case SingleLink_SC:
			res = compareLink(tableA, tableB);
			break;
		default:
			res = compareNomal(tableA, tableB);
			break;
		}
		return res;
	}

	// 散牌,火箭，单牌，对子，三张,四张
	public static boolean compareNomal(PokerTable table1, PokerTable table2) {
		PokerTable tableA = new PokerTable(table1.getList());
		PokerTable tableB = new PokerTable(table2.getList());
		free = LaiziGameManager.getInstance().getGameContext().getLaizi();
		LaiziFreeControl.clearFree(tableA);
		LaiziFreeControl.clearFree(tableB);

		int max_1 = -1;
		int max_2 = -1;

		// Scans ranks 0 to 14 upward, so the last hit is the highest rank present. Ranks 13 and 14
		// are shifted to 14 and 15, leaving 13 unused by real cards.
		for (int num = 0; num < 15; num++) {
			for (int color = 0; color < 4; color++) {
				if (tableA.getItemCount(color, num) > 0) {
					max_1 = (num >= 13) ? (num + 1) : num;
				}
				if (tableB.getItemCount(color, num) > 0) {
					max_2 = (num >= 13) ? (num + 1) : num;
				}
			}
		}
		// A play of exactly four free cards scores 13, above rank 12 but below the shifted 14 and
		// 15; against a four-of-a-kind of rank 12 it wins 13 > 12.
		if (LaiziFreeControl.getFreeList(table1).size() == 4 && table1.getList().size() == 4) {
			max_1 = 13;
		}
		if (LaiziFreeControl.getFreeList(table2).size() == 4 && table2.getList().size() == 4) {
			max_2 = 13;
		}
		if (max_1 == -1) {//打的癞子牌，出牌表中的free已经被取出，所以单独处理
			max_1 = table1.getList().get(0).getPokerNum();
		}
		if (max_2 == -1) {
			max_2 = table2.getList().get(0).getPokerNum();
		}
		LogWawa.i("maxA = " + max_1 + "  maxB = " + max_2);

		return max_1 > max_2;
	}

	public static boolean compare_xn_n(PokerTable table1, PokerTable table2) {
		PokerTable tableA = new PokerTable(table1.getList());
		PokerTable tableB = new PokerTable(table2.getList());
		free = LaiziGameManager.getInstance().getGameContext().getLaizi();
		LaiziFreeControl.clearFree(tableA);
		LaiziFreeControl.clearFree(tableB);

		int comA = getMax_1xn_n(tableA);
		int comB = getMax_1xn_n(tableB);
		return comA > comB;
	}

	/**
	 * Key for three-with-one and three-with-two. It counts cards per rank 0 to 12 (13 and 14 are
	 * not scanned), keeps the highest rank seen for each count 1 to 4, and returns the highest
	 * rank of the largest group. If no group is found it returns 0. Three of rank 5 plus a single
	 * rank 9 gives 5, so the attached cards never decide.
	 */
	private static int getMax_1xn_n(PokerTable table) {
		PokerTable mTable = new PokerTable(table.getList());
		LaiziFreeControl.clearFree(mTable);

		int max_1 = -1;
		int max_2 = -1;
		int max_3 = -1;
		int max_4 = -1;

		for (int num = 0; num < 13; num++) {
			int count = 0;
			for (int color = 0; color < 4; color++) {
				count += mTable.getItemCount(color, num);
			}
			switch (count) {
			case 1:
				max_1 = num;
				break;
			case 2:
				max_2 = num;
				break;
			case 3:
				max_3 = num;
				break;
			case 4:
				max_4 = num;
				break;

			default:
				break;
			}
		}
		// A four-card group wins priority; otherwise the highest triple, then pair, then single is
		// used.
		if (max_4 >= 0) {

		} else if (max_3 >= 0) {
			max_4 = max_3;
		} else if (max_2 >= 0) {
			max_4 = max_2;
		} else if (max_1 >= 0) {
			max_4 = max_1;
		} else {
			max_4 = 0;
		}
		return max_4;
	}

	public static boolean compareLink(PokerTable table1, PokerTable table2) {
		PokerTable tableA = new PokerTable(table1.getList());
		PokerTable tableB = new PokerTable(table2.getList());
		free = LaiziGameManager.getInstance().getGameContext().getLaizi();
		LaiziFreeControl.clearFree(tableA);
		LaiziFreeControl.clearFree(tableB);
		int comA = getLinkMax(tableA);
		int comB = getLinkMax(tableB);
		return comA > comB;
	}

	/**
	 * Highest rank 0 to 12 holding any card; an empty table and one whose top card is rank 0 both
	 * give 0.
	 */
	public static int getLinkMax(PokerTable table) {
		int count = 0;
		int max = 0;
		for (int num = 0; num < 13; num++) {
			count = 0;
			for (int color = 0; color < 4; color++) {
				count += table.getItemCount(color, num);
				if (count > 0) {
					max = num;
				}
			}
		}
		return max;
	}

	/**
	 * Sorts tables ascending by the same group key as compare_xn_n; keys lie in 0 to 12, so the
	 * difference cannot overflow.
	 */
	public static class TableComparator_xn_n implements Comparator<PokerTable> {
		@Override
		public int compare(PokerTable table1, PokerTable table2) {
			PokerTable tableA = new PokerTable(table1.getList());
			PokerTable tableB = new PokerTable(table2.getList());
			free = LaiziGameManager.getInstance().getGameContext().getLaizi();
			LaiziFreeControl.clearFree(tableA);
			LaiziFreeControl.clearFree(tableB);

			int comA = getMax_1xn_n(tableA);
			int comB = getMax_1xn_n(tableB);
			return comA - comB;
		}
	}

	/**
	 * Same key as compareNomal, including the four-free-card score of 13 and the first-card
	 * fallback, but returned as a difference for ascending sorting and without logging.
	 */
	public static class TableComparator_Nomal implements Comparator<PokerTable> {
		@Override
		public int compare(PokerTable table1, PokerTable table2) {
			PokerTable tableA = new PokerTable(table1.getList());
			PokerTable tableB = new PokerTable(table2.getList());
			free = LaiziGameManager.getInstance().getGameContext().getLaizi();
			LaiziFreeControl.clearFree(tableA);
			LaiziFreeControl.clearFree(tableB);

			int max_1 = -1;
			int max_2 = -1;

			for (int num = 0; num < 15; num++) {
				for (int color = 0; color < 4; color++) {
					if (tableA.getItemCount(color, num) > 0) {
						max_1 = (num >= 13) ? (num + 1) : num;
					}
					if (tableB.getItemCount(color, num) > 0) {
						max_2 = (num >= 13) ? (num + 1) : num;
					}
				}
			}
			if (LaiziFreeControl.getFreeList(table1).size() == 4 && table1.getList().size() == 4) {
				max_1 = 13;
			}
			if (LaiziFreeControl.getFreeList(table2).size() == 4 && table2.getList().size() == 4) {
				max_2 = 13;
			}
			if (max_1 == -1) {
				max_1 = table1.getList().get(0).getPokerNum();
			}
			if (max_2 == -1) {
				max_2 = table2.getList().get(0).getPokerNum();
			}
			return max_1 - max_2;
		}
	}

	/**
	 * Sorts tables ascending by getLinkMax, the key compareLink uses.
	 */
	public static class TableComparator__Link implements Comparator<PokerTable> {
		@Override
		public int compare(PokerTable table1, PokerTable table2) {
			PokerTable tableA = new PokerTable(table1.getList());
			PokerTable tableB = new PokerTable(table2.getList());
			free = LaiziGameManager.getInstance().getGameContext().getLaizi();
			LaiziFreeControl.clearFree(tableA);
			LaiziFreeControl.clearFree(tableB);
			int comA = getLinkMax(tableA);
			int comB = getLinkMax(tableB);
			return comA - comB;
		}
	}

}
