package com.galvavio.game.objects.impl;

import android.content.Context;

import com.galvavio.game.objects.ChildObject;

/** A child that runs its own loop: play() calls playing() on each tick until stop(). */
public abstract class AnimationChild extends ChildObject {

	protected volatile boolean isStop = true;
	/** Tick length of the loop in ms. */
	protected int frequence = 100;
	private volatile Thread loopThread;

	public AnimationChild(Context context) {
		super(context);
	}

	public void start() {
		if (isStop) {
			play();
		}
	}

	public void play() {
		isStop = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isStop && Thread.currentThread() == loopThread) {
					playing();
					try {
						Thread.sleep(frequence);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		loopThread = thread;
		thread.start();
	}

	protected abstract void playing();

	public void stop() {
		isStop = true;
		loopThread = null;
	}
}
