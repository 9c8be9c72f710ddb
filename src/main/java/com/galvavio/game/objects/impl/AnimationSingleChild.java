/*
 * Plays the cells on a thread of its own. Each frame sets the shown cell through
 * setCurrentBitmapPos and then sleeps for that frame's time, and the listener hears startPlay and
 * endPlay around every pass. The playing flag blocks a second start, and playId tags each run so
 * that an older thread cannot clear the flag of a newer one.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;

import com.galvavio.game.listener.WFramePlayListener;

/**
 * Plays the cells of a split sheet one after another: columns startCol..endCol-1 of rows
 * startRow..endRow, each shown for the time of its index in the time array.
 */
public class AnimationSingleChild extends ClipChild {

	private int startCol, endCol = 1, startRow, endRow;
	private int[] times = new int[] { 100 };
	private boolean loop = true;
	private WFramePlayListener framePlayListener;
	private volatile boolean playing = false;
	private volatile int playId;

	public AnimationSingleChild(Context context) {
		super(context);
	}

	public void setPlayBoundary(int startCol, int endCol, int startRow, int endRow) {
		this.startCol = startCol;
		this.endCol = endCol;
		this.startRow = startRow;
		this.endRow = endRow;
	}

	public void setTimeArray(int[] times) {
		this.times = times;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setFramePlayListener(WFramePlayListener l) {
		framePlayListener = l;
	}

	public synchronized void start() {
		if (playing) {
			return;
		}
		playing = true;
		// The id ties this thread to this start: after clearBackgroud and a new start, the older
		// thread fails id == playId and stops looping once its pass ends.
		final int id = ++playId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean last;
					do {
						// Read on each pass, so setLoop(false) during play makes the current pass
						// the last one.
						last = !loop;
						WFramePlayListener l = framePlayListener;
						if (l != null) {
							l.startPlay();
						}
						int i = 0;
						for (int r = startRow; r <= endRow; r++) {
							for (int c = startCol; c < endCol; c++) {
								setCurrentBitmapPos(c, r);
								// i counts frames across all rows, and the modulo repeats a short
								// time array: with times {100, 200} and four frames, the waits are
								// 100, 200, 100, 200 ms.
								Thread.sleep(times[i++ % times.length]);
							}
						}
						l = framePlayListener;
						if (l != null) {
							l.endPlay();
						}
					} while (!last && playing && id == playId);
				} catch (InterruptedException e) {
					// stopped
				}
				synchronized (AnimationSingleChild.this) {
					if (id == playId) {
						playing = false;
					}
				}
			}
		}).start();
	}

	@Override
	public void clearBackgroud() {
		// Clearing the flag ends the loop after its current pass; it does not interrupt a sleep.
		playing = false;
		super.clearBackgroud();
	}
}
