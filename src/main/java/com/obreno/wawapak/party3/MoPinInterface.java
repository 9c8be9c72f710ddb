/*
 * Declares one setup call taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** MoPin single-player games. */
public interface MoPinInterface {
	void MoPinInit(Activity activity);
}
