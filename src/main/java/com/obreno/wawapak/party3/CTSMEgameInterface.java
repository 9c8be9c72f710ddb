/*
 * Declares setup and paying a fee for an order from a ChargeMenu.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** China Telecom Egame payment. */
public interface CTSMEgameInterface {
	void initApp(Activity activity);
	void ctsmsPay(Activity activity, int fee, ChargeMenu menu, String orderId);
}
