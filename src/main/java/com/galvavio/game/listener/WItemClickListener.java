/*
 * ActionList reports a touched button here, passing its index as both position and id.
 */
package com.galvavio.game.listener;

import com.galvavio.game.objects.ChildObject;

public interface WItemClickListener {
	public void itemClick(ChildObject child, int position, long id);
}
