/*
 * Declares setup, sign-in, account change, role creation, game entry, and charging a ChargeMenu
 * under an order id, each taking the screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** PPS sign-in and payment. */
public interface PPSInterface {
	void initSDK(Activity activity);
	void login(Activity activity);
	void changeAccount(Activity activity);
	void chargePPS(Activity activity, ChargeMenu menu, String orderId);
	void createRole(Activity activity);
	void entryGame(Activity activity);
}
