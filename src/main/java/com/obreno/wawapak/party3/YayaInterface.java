/*
 * Declares sign-in and a personal center page, each taking the screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** Yaya sign-in. */
public interface YayaInterface {
	void logon(Activity activity);
	void personCenter(Activity activity);
}
