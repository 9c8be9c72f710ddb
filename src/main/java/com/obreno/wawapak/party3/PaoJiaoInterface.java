/*
 * Declares setup, sign-in, sign-out and paying a ChargeMenu under an order id, each taking the
 * screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** PaoJiao sign-in and payment. */
public interface PaoJiaoInterface {
	void initActivity(Activity activity);
	void login(Activity activity);
	void logout(Activity activity);
	void pay(Activity activity, ChargeMenu menu, String orderId);
}
