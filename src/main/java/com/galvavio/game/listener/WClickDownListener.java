/*
 * Callback for a press on a child; BaseGameActivity leaves it empty.
 */
package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

public interface WClickDownListener {
	public void childClickDown(ChildObject childObject);
}
