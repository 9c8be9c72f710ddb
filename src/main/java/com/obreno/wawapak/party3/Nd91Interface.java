/*
 * Declares one sign-in call taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** 91 sign-in. */
public interface Nd91Interface {
	void logon(Activity activity);
}
