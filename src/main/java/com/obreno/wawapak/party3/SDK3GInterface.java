/*
 * Declares setup, quick and normal sign-in, sign-out, and charging an amount under an order id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** 3G sign-in and payment. */
public interface SDK3GInterface {
	void initSDK(Activity activity);
	void quickLogon(Activity activity);
	void logon(Activity activity);
	void charge(Activity activity, int money, String orderId);
	void logout();
}
