package com.obreno.wawapak.game.lord.ai.common;

/**
 * Hand kinds of the laizi rules (LaiziPokerCompare switches on them). SingleLink_SC is the
 * straight of the Sichuan variant.
 */
public enum PokerType {
	Error,
	Rocket,
	Single,
	Pair,
	Three,
	Bomb,
	Type_x3_1,
	Type_x3_2,
	Type_x4_2,
	Type_x4_2_2,
	SingleLink,
	SingleLink_SC,
	PairLink,
	ThreeLink,
	ThreeLink_1,
	ThreeLink_2
}
