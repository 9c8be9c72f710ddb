/*
 * Declares setup with two activities, a charge in whole yuan, and exit.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** JingDong payment. */
public interface JingDongInterface {
	void init(Activity system, Activity activity);
	void charge(Activity activity, int yuan);
	void exitGame();
}
