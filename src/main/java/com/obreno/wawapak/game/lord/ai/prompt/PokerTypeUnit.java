package com.obreno.wawapak.game.lord.ai.prompt;

import com.obreno.wawapak.game.lord.ai.bean.Hand;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.ai.bean.PokerType;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand kinds of the three-player game and the hands that beat a given one. Chains (straights,
 * pairs, planes) run from '3' up to 'A' (rank 11); '2' and the jokers never join a chain.
 */
public class PokerTypeUnit {
	private static final int TOP_LINK = 11;

	/** The kind of a hand with its deciding rank; Error when the cards are no legal hand. */
	public static Hand findSplitType(PokerList list) {
		int[] c = list.getCounts();
		int n = list.size();
		PokerType type = PokerType.Error;
		int big = -1;
		int quad = highestWithCount(c, 4, 4);
		int triple = highestWithCount(c, 3, 3);
		if (n == 1) {
			type = PokerType.Single;
			big = highestWithCount(c, 1, 1);
		} else if (n == 2 && c[13] == 1 && c[14] == 1) {
			type = PokerType.Rocket;
			big = 14;
		} else if (n == 2 && highestWithCount(c, 2, 2) >= 0) {
			type = PokerType.Pair;
			big = highestWithCount(c, 2, 2);
		} else if (n == 3 && triple >= 0) {
			type = PokerType.Three;
			big = triple;
		} else if (n == 4 && quad >= 0) {
			type = PokerType.Bomb;
			big = quad;
		} else if (n == 4 && triple >= 0) {
			type = PokerType.Type_x3_1;
			big = triple;
		} else if (n == 5 && triple >= 0 && highestWithCount(c, 2, 2) >= 0) {
			type = PokerType.Type_x3_2;
			big = triple;
		} else if (n >= 5 && (big = pureLink(c, n, 1)) >= 0) {
			type = PokerType.SingleLink;
		} else if (n >= 6 && n % 2 == 0 && (big = pureLink(c, n / 2, 2)) >= 0) {
			type = PokerType.PairLink;
		} else if (n >= 6 && n % 3 == 0 && (big = pureLink(c, n / 3, 3)) >= 0) {
			type = PokerType.ThreeLink;
		} else if (n >= 8 && n % 4 == 0 && (big = planeWithWings(c, n / 4, false)) >= 0) {
			type = PokerType.ThreeLink_1;
		} else if (n >= 10 && n % 5 == 0 && (big = planeWithWings(c, n / 5, true)) >= 0) {
			type = PokerType.ThreeLink_2;
		} else if (n == 6 && quad >= 0) {
			type = PokerType.Type_x4_2;
			big = quad;
		} else if (n == 8 && (big = quadWithPairs(c)) >= 0) {
			type = PokerType.Type_x4_2_2;
		} else {
			big = -1;
		}
		return new Hand(list, type, big);
	}

	/** The smallest hand in self that beats last, bombs and the rocket included; null if none. */
	public static PokerList getTurnPoker(PokerList self, PokerList last) {
		List<PokerList> hands = beatingHands(self, findSplitType(last), null);
		return hands.isEmpty() ? null : hands.get(0);
	}

	/**
	 * Every hand in self that beats last, in order: same kind from the lowest deciding rank up,
	 * then bombs from the lowest, then the rocket. Wings are taken from the prefer ranks first,
	 * then from the lowest cards, keeping bombs whole where possible.
	 */
	static List<PokerList> beatingHands(PokerList self, Hand last, PokerList prefer) {
		List<PokerList> out = new ArrayList<PokerList>();
		int[] c = self.getCounts();
		PokerType t = last.pokerType;
		int n = last.pokerList.size();
		if (t == PokerType.Error || t == PokerType.Rocket) {
			return out;
		}
		for (int top = last.bigRank + 1; top <= 14; top++) {
			PokerList hand = build(c, t, n, top, prefer);
			if (hand != null) {
				Hand h = findSplitType(hand);
				if (h.pokerType == t && h.bigRank == top) {
					out.add(hand);
				}
			}
		}
		if (t != PokerType.Bomb) {
			for (int r = 0; r <= 12; r++) {
				if (c[r] == 4) {
					int[] b = new int[15];
					b[r] = 4;
					out.add(new PokerList(b));
				}
			}
		}
		if (c[13] > 0 && c[14] > 0) {
			int[] b = new int[15];
			b[13] = 1;
			b[14] = 1;
			out.add(new PokerList(b));
		}
		return out;
	}

	/** A hand of kind t, n cards, deciding rank top, from the counts c; null if c lacks it. */
	private static PokerList build(int[] c, PokerType t, int n, int top, PokerList prefer) {
		int[] body = new int[15];
		int singles = 0;
		int pairs = 0;
		switch (t) {
		case Single:
			return c[top] >= 1 ? one(top, 1) : null;
		case Pair:
			return top <= 12 && c[top] >= 2 ? one(top, 2) : null;
		case Three:
			return top <= 12 && c[top] >= 3 ? one(top, 3) : null;
		case Bomb:
			return top <= 12 && c[top] == 4 ? one(top, 4) : null;
		case Type_x3_1:
		case Type_x3_2:
			if (top > 12 || c[top] < 3) {
				return null;
			}
			body[top] = 3;
			singles = t == PokerType.Type_x3_1 ? 1 : 0;
			pairs = t == PokerType.Type_x3_2 ? 1 : 0;
			break;
		case Type_x4_2:
		case Type_x4_2_2:
			if (top > 12 || c[top] != 4) {
				return null;
			}
			body[top] = 4;
			singles = t == PokerType.Type_x4_2 ? 2 : 0;
			pairs = t == PokerType.Type_x4_2_2 ? 2 : 0;
			break;
		default:
			int per = (t == PokerType.SingleLink) ? 1 : (t == PokerType.PairLink) ? 2 : 3;
			int k = (t == PokerType.ThreeLink_1) ? n / 4 : (t == PokerType.ThreeLink_2) ? n / 5 : n / per;
			if (top > TOP_LINK || top - k + 1 < 0) {
				return null;
			}
			for (int r = top - k + 1; r <= top; r++) {
				if (c[r] < per) {
					return null;
				}
				body[r] = per;
			}
			singles = t == PokerType.ThreeLink_1 ? k : 0;
			pairs = t == PokerType.ThreeLink_2 ? k : 0;
			break;
		}
		for (int r : wingOrder(c, body, prefer)) {
			int left = c[r] - body[r];
			if (body[r] > 0) {
				continue;
			}
			while (singles > 0 && left > 0) {
				body[r]++;
				left--;
				singles--;
			}
			while (pairs > 0 && left >= 2 && r <= 12) {
				body[r] += 2;
				left -= 2;
				pairs--;
			}
		}
		return singles == 0 && pairs == 0 ? new PokerList(body) : null;
	}

	/** Ranks for wings: preferred ranks first, then those that break no bomb, lowest first. */
	private static List<Integer> wingOrder(int[] c, int[] body, PokerList prefer) {
		List<Integer> order = new ArrayList<Integer>();
		for (int pass = 0; pass < 3; pass++) {
			for (int r = 0; r < 15; r++) {
				boolean preferred = prefer != null && prefer.getCount(r) > 0;
				int group = preferred ? 0 : (c[r] == 4 ? 2 : 1);
				if (group == pass && c[r] > 0 && body[r] == 0) {
					order.add(r);
				}
			}
		}
		return order;
	}

	private static PokerList one(int rank, int count) {
		int[] b = new int[15];
		b[rank] = count;
		return new PokerList(b);
	}

	/** The highest rank whose count lies in [min, max], or -1. */
	static int highestWithCount(int[] c, int min, int max) {
		for (int r = 14; r >= 0; r--) {
			if (c[r] >= min && c[r] <= max) {
				return r;
			}
		}
		return -1;
	}

	/** Top rank when the whole hand is k consecutive ranks of exactly per cards each, else -1. */
	private static int pureLink(int[] c, int k, int per) {
		if (k < (per == 1 ? 5 : per == 2 ? 3 : 2)) {
			return -1;
		}
		int top = highestWithCount(c, 1, 4);
		if (top > TOP_LINK || top - k + 1 < 0) {
			return -1;
		}
		for (int r = 0; r < 15; r++) {
			boolean in = r > top - k && r <= top;
			if (c[r] != (in ? per : 0)) {
				return -1;
			}
		}
		return top;
	}

	/** Top of the highest chain of k triples whose other 1 or 2 cards per triple are wings. */
	private static int planeWithWings(int[] c, int k, boolean pairWings) {
		for (int top = TOP_LINK; top - k + 1 >= 0; top--) {
			boolean chain = true;
			int[] left = c.clone();
			for (int r = top - k + 1; r <= top && chain; r++) {
				chain = c[r] >= 3;
				left[r] -= 3;
			}
			if (chain && (!pairWings || allEven(left))) {
				return top;
			}
		}
		return -1;
	}

	/** The quad of four with two pairs, or -1. */
	private static int quadWithPairs(int[] c) {
		for (int r = 12; r >= 0; r--) {
			if (c[r] == 4) {
				int[] left = c.clone();
				left[r] = 0;
				if (allEven(left)) {
					return r;
				}
			}
		}
		return -1;
	}

	private static boolean allEven(int[] c) {
		for (int x : c) {
			if (x % 2 != 0) {
				return false;
			}
		}
		return true;
	}
}
