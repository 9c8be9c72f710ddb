package com.obreno.wawapak.game.lord.ai.bean;

/**
 * The hand kinds the prompt units split hands into. Error is no legal hand.
 */
public enum PokerType {
	Error,
	Single,
	Pair,
	Three,
	Type_x3_1,
	Type_x3_2,
	SingleLink,
	PairLink,
	ThreeLink,
	ThreeLink_1,
	ThreeLink_2,
	Type_x4_2,
	Type_x4_2_2,
	Bomb,
	Rocket
}
