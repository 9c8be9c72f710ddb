/*
 * Declares setup with app key and name, sign-in, account switch, sign-out, and paying a ChargeMenu
 * under an order id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Mumayi sign-in and payment. */
public interface MumayiInterface {
	void initSdk(Activity activity, String appKey, String appName);
	void logon();
	void switchAccount();
	void logout(Activity activity);
	void pay(Activity activity, ChargeMenu menu, String orderId);
}
