package com.obreno.wawapak.game.lord.logic.impl;

/**
 * The laizi game's table: a happy game with a wild rank, told with the lord decision.
 */
public class LaiziGameContext extends HappyGameContext {
	/** The wild rank (pokerNum 0..12) of this game. */
	public void setLaizi(int laizi) {
		this.laizi = laizi;
	}
}
