package com.galvavio.game.listener;

/** Told at the start and the end of each pass of a frame animation. */
public interface WFramePlayListener {
	public void startPlay();

	public void endPlay();
}
