/*
 * Declares a sign-in call, activity resume and pause hooks, a signed-in check and a teardown call.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** Bubbling sign-in. */
public interface BubblingPayInterface {
	void bubblingLogin(Activity activity);
	void bubblingPayonResume(Activity activity);
	void bubblingPayonPause(Activity activity);
	boolean isLogon();
	void bubblingPayDestroy();
}
