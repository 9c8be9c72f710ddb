package com.obreno.wawapak.game.lord.logic.impl;

import com.obreno.wawapak.game.lord.logic.GameContext;

/**
 * The happy game's table: whether the lord was called (叫地主) in this game, reset at game over.
 */
public class HappyGameContext extends GameContext {
	private boolean hadJiaoPai;

	public boolean isHadJiaoPai() {
		return hadJiaoPai;
	}

	public void setHadJiaoPai(boolean hadJiaoPai) {
		this.hadJiaoPai = hadJiaoPai;
	}
}
