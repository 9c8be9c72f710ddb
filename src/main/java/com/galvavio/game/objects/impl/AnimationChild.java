package com.galvavio.game.objects.impl;

import android.content.Context;

import com.galvavio.game.objects.ChildObject;

/** A child that runs its own loop: play() calls playing() on each tick until stop(). */
public abstract class AnimationChild extends ChildObject {

	protected boolean isStop = true;
	/** Tick length of the loop in ms. */
	protected int frequence = 100;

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
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isStop) {
					playing();
					try {
						Thread.sleep(frequence);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}).start();
	}

	protected abstract void playing();

	public void stop() {
		isStop = true;
	}
}
