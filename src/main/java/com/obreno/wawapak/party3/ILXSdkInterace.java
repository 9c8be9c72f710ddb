/*
 * Declares SDK setup, sign-in and paying a ChargeMenu under an order id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Lenovo sign-in and payment. */
public interface ILXSdkInterace {
	void initSdk(Activity activity);
	void logon(Activity activity);
	void pay(Activity activity, ChargeMenu menu, String orderId);
}
