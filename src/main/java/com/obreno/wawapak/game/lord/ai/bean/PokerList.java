package com.obreno.wawapak.game.lord.ai.bean;

import com.obreno.wawapak.game.lord.ai.prompt.PokerListAdapter;

/**
 * A multiset of card ranks, without suits. Ranks are held as chars (PokerListAdapter gives the
 * char of a rank), counted per rank 0..14.
 */
public class PokerList {
	private final int[] counts = new int[15];
	private int size;

	public PokerList() {
	}

	public PokerList(int[] rankCounts) {
		for (int r = 0; r < 15; r++) {
			counts[r] = rankCounts[r];
			size += rankCounts[r];
		}
	}

	public int size() {
		return size;
	}

	public void add(char c) {
		counts[PokerListAdapter.getPokerNum(c)]++;
		size++;
	}

	public boolean contains(char c) {
		return counts[PokerListAdapter.getPokerNum(c)] > 0;
	}

	/**
	 * Removes one occurrence for each char given. Returns false, and removes nothing, when one of
	 * them is missing.
	 */
	public boolean remove(char[] cs) {
		int[] left = counts.clone();
		for (char c : cs) {
			if (--left[PokerListAdapter.getPokerNum(c)] < 0) {
				return false;
			}
		}
		System.arraycopy(left, 0, counts, 0, 15);
		size -= cs.length;
		return true;
	}

	/** Cards of one rank. */
	public int getCount(int rank) {
		return counts[rank];
	}

	/** A copy of the per-rank counts. */
	public int[] getCounts() {
		return counts.clone();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PokerList && java.util.Arrays.equals(counts, ((PokerList) o).counts);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(counts);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < 15; r++) {
			for (int i = 0; i < counts[r]; i++) {
				sb.append(PokerListAdapter.getPokerCharValue(r));
			}
		}
		return sb.toString();
	}
}
