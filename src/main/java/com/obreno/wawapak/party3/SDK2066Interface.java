/*
 * Declares one sign-in call taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** 2066 sign-in. */
public interface SDK2066Interface {
	void logon(Activity activity);
}
