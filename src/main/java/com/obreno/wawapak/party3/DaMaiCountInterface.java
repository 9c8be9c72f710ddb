/*
 * Declares a single hook that takes the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** DaMai statistics. */
public interface DaMaiCountInterface {
	void onDaMaiCreate(Activity activity);
}
