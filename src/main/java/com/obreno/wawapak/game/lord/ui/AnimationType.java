package com.obreno.wawapak.game.lord.ui;

/**
 * Table animations: hand types (LordKnowledge.getPokerTypeAnim) and table events.
 */
public enum AnimationType {
	BOMB,
	ROCKET,
	SPRING,
	HOPPER,
	CLOCK,
	X2,
	SHUNZI,
	CONN_PAIR,
	PLANE,
	THREE_ONE,
	THREE_TWO,
	FOUR_TWO
}
