/*
 * Declares one sign-in call taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** LeDou sign-in. */
public interface LeDouInterface {
	void logon(Activity activity);
}
