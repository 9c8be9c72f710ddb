/*
 * Declares setup and teardown, sign-in and sign-out with the screen, plus resume and pause hooks.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** Snail sign-in. */
public interface SnailInterface {
	void initApp(Activity activity);
	void login(Activity activity);
	void logOut(Activity activity);
	void unInitApp(Activity activity);
	void snailResume();
	void snailPause();
}
