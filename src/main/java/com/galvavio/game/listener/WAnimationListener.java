package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

/** Told when a moveTo/scaleTo/alphaTo animation of a child starts and ends. */
public interface WAnimationListener {
	public void animationStart(ChildObject child);

	public void animationEnd(ChildObject child);
}
