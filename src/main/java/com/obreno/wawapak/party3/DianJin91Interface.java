/*
 * Declares one call charging an amount from the given screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** 91 DianJin payment. */
public interface DianJin91Interface {
	void charge(Activity activity, int amount);
}
