package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

/** Gets the finger moving over a child (GameScene only hands moves to children that have one). */
public interface WClickMoveListener {
	public void clickMove(ChildObject childObject);
}
