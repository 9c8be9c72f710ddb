/*
 * Declares setup with the screen and purchase of an item from a ChargeMenu.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Samsung payment. */
public interface SamsungInterface {
	void initApp(Activity activity);
	void purchase(ChargeMenu menu);
}
