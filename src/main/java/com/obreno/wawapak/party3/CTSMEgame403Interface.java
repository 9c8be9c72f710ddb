/*
 * Declares setup, paying a fee for an order from a ChargeMenu, a more-games page and exit, each
 * taking the screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** China Telecom Egame 4.0.3 payment. */
public interface CTSMEgame403Interface {
	void initApp(Activity activity);
	void ctsmsPay(Activity activity, int fee, ChargeMenu menu, String orderId);
	void moreGame(Activity activity);
	void exit(Activity activity);
}
