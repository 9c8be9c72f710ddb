package com.obreno.wawapak.game.lord.rule;

import com.obreno.wawapak.game.lord.ai.bean.Hand;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.ai.bean.PokerType;
import com.obreno.wawapak.game.lord.ai.prompt.PokerListAdapter;
import com.obreno.wawapak.game.lord.ai.prompt.PokerTypeUnit;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a set of cards is a legal hand, and its type code, length (card count) and deciding
 * card. GameManager compares hands by these: 123 beats all, 4 beats every other type, otherwise
 * same type and length with a higher deciding card.
 */
public class PokerAnalyze {
	public static final int TYPE_ERROR = 0;
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_PAIR = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_BOMB = 4;
	public static final int TYPE_SHUNZI = 5;
	public static final int TYPE_PAIRS = 6;
	public static final int TYPE_PLANE = 7;
	public static final int TYPE_THREE_ONE = 31;
	public static final int TYPE_THREE_TWO = 32;
	public static final int TYPE_FOUR_TWO = 41;
	public static final int TYPE_FOUR_TWO_PAIRS = 42;
	public static final int TYPE_PLANE_SINGLES = 71;
	public static final int TYPE_PLANE_PAIRS = 72;
	public static final int TYPE_ROCKET = 123;

	protected List<Poker> pokers;
	protected int type = TYPE_ERROR;
	protected Poker bigPoker;
	protected List<Poker> replacedPokers = new ArrayList<Poker>();

	public PokerAnalyze(List<Poker> pokers) {
		this.pokers = pokers;
		setHand(PokerTypeUnit.findSplitType(PokerListAdapter.transIntformToChar(pokers)));
	}

	/**
	 * Laizi game: the cards of rank laizi (wild) stand for the ranks 3..2 that make the best hand,
	 * a bomb first, else the highest deciding rank. A hand of wild cards only is taken as it is.
	 */
	public PokerAnalyze(List<Poker> pokers, int laizi) {
		this(pokers);
		List<Poker> wild = new ArrayList<Poker>();
		int[] c = new int[15];
		for (Poker p : pokers) {
			if (p.getPokerNum() == laizi) {
				wild.add(p);
			} else {
				c[p.getPokerNum()]++;
			}
		}
		if (wild.isEmpty() || wild.size() == pokers.size()) {
			return;
		}
		int[] best = bestAssignment(c, new int[wild.size()], 0, 0, null);
		if (best != null) {
			for (int i = 0; i < best.length; i++) {
				c[best[i]]++;
				replacedPokers.add(new Poker(best[i], wild.get(i).getPokerColor()));
			}
			bigPoker = null;
			setHand(PokerTypeUnit.findSplitType(new PokerList(c)));
		}
	}

	/** The ranks (ascending) for the wild cards from index i on that make the best hand. */
	private static int[] bestAssignment(int[] c, int[] ranks, int i, int from, int[] best) {
		if (i == ranks.length) {
			Hand h = rank(c, ranks);
			if (h.pokerType != PokerType.Error && (best == null || better(h, rank(c, best)))) {
				best = ranks.clone();
			}
			return best;
		}
		for (int r = from; r <= 12; r++) {
			ranks[i] = r;
			best = bestAssignment(c, ranks, i + 1, r, best);
		}
		return best;
	}

	private static Hand rank(int[] c, int[] ranks) {
		int[] all = c.clone();
		for (int r : ranks) {
			all[r]++;
		}
		return PokerTypeUnit.findSplitType(new PokerList(all));
	}

	private static boolean better(Hand a, Hand b) {
		boolean bombA = a.pokerType == PokerType.Bomb;
		boolean bombB = b.pokerType == PokerType.Bomb;
		return bombA != bombB ? bombA : a.bigRank > b.bigRank;
	}

	private void setHand(Hand hand) {
		type = typeCode(hand.pokerType);
		if (hand.bigRank < 0) {
			return;
		}
		for (Poker p : pokers) {
			if (p.getPokerNum() == hand.bigRank) {
				bigPoker = p;
				return;
			}
		}
		for (Poker p : replacedPokers) {
			if (p.getPokerNum() == hand.bigRank) {
				bigPoker = p;
				return;
			}
		}
	}

	/** The type code of a hand kind. */
	public static int typeCode(PokerType t) {
		switch (t) {
		case Single:
			return TYPE_SINGLE;
		case Pair:
			return TYPE_PAIR;
		case Three:
			return TYPE_THREE;
		case Bomb:
			return TYPE_BOMB;
		case SingleLink:
			return TYPE_SHUNZI;
		case PairLink:
			return TYPE_PAIRS;
		case ThreeLink:
			return TYPE_PLANE;
		case Type_x3_1:
			return TYPE_THREE_ONE;
		case Type_x3_2:
			return TYPE_THREE_TWO;
		case Type_x4_2:
			return TYPE_FOUR_TWO;
		case Type_x4_2_2:
			return TYPE_FOUR_TWO_PAIRS;
		case ThreeLink_1:
			return TYPE_PLANE_SINGLES;
		case ThreeLink_2:
			return TYPE_PLANE_PAIRS;
		case Rocket:
			return TYPE_ROCKET;
		default:
			return TYPE_ERROR;
		}
	}

	public boolean isRightful() {
		return type != TYPE_ERROR;
	}

	public int getType() {
		return type;
	}

	public int getLength() {
		return pokers == null ? 0 : pokers.size();
	}

	/** The card that decides the rank; null when the cards are no legal hand. */
	public Poker getBigPoker() {
		return bigPoker;
	}

	/** Laizi game: what each wild card stands for (its colour kept), in ascending rank. */
	public List<Poker> getReplacedPokers() {
		return replacedPokers;
	}
}
