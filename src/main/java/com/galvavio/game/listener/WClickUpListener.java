/*
 * Callback for a release on a child; BaseGameActivity leaves it empty.
 */
package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

public interface WClickUpListener {
	public void childClickUp(ChildObject childObject);
}
