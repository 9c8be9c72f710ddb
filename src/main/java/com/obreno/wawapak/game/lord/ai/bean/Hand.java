package com.obreno.wawapak.game.lord.ai.bean;

/**
 * A hand and its kind. bigRank is the rank that decides comparison within a kind (the triple of
 * 3+1, the top of a chain, the quad of 4+2); -1 for Error.
 */
public class Hand {
	public PokerList pokerList;
	public PokerType pokerType;
	public int bigRank = -1;

	public Hand(PokerList pokerList, PokerType pokerType) {
		this.pokerList = pokerList;
		this.pokerType = pokerType;
	}

	public Hand(PokerList pokerList, PokerType pokerType, int bigRank) {
		this(pokerList, pokerType);
		this.bigRank = bigRank;
	}
}
