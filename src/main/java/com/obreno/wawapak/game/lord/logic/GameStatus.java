package com.obreno.wawapak.game.lord.logic;

/**
 * Table states in the order a game passes them; callers compare ordinals, so the order holds.
 */
public enum GameStatus {
	NOT_START,
	SEND_POKER,
	CALL_SCORE,
	JIAO_DI_ZHU,
	QIANG_DI_ZHU,
	HAPPY_MING_PAI,
	PLAYING_POKER,
	SHOW_REMAIN_POKER,
	GAME_OVER
}
