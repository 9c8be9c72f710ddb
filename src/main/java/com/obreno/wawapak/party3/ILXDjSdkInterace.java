/*
 * Declares SDK setup with the screen and a game exit call.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** Lenovo stand-alone SDK. */
public interface ILXDjSdkInterace {
	void initSdk(Activity activity);
	void exitGame();
}
