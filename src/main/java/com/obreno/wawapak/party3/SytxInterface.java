/*
 * Declares one setup call taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** SYTX SDK. */
public interface SytxInterface {
	void init(Activity activity);
}
