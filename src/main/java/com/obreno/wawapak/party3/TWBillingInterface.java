/*
 * Declares one charge handler taking the screen and a ChargeMenu.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** TW billing. */
public interface TWBillingInterface {
	void handleTWCharge(Activity activity, ChargeMenu menu);
}
