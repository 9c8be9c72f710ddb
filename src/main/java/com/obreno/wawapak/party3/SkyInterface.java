/*
 * Declares one payment of a ChargeMenu under an order id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Sky payment. */
public interface SkyInterface {
	void pay(Activity activity, ChargeMenu menu, String orderId);
}
