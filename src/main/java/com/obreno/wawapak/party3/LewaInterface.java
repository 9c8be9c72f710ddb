/*
 * Declares sign-in and sign-out, each taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** LeWa sign-in. */
public interface LewaInterface {
	void login(Activity activity);
	void logout(Activity activity);
}
