/*
 * Declares sign-in, account change, a sprite display, a pause hook, and a payment of a ChargeMenu
 * under an order id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Oppo sign-in and payment. */
public interface OppoInterface {
	void logon(Activity activity);
	void changeAccount();
	void showSprite();
	void onOppoPause(Activity activity);
	void callFixedKebiPayment(Activity activity, ChargeMenu menu, String orderId);
}
