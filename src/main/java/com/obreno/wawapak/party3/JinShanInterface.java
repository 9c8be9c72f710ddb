/*
 * Declares setup and teardown, sign-in with an optional account switch, sign-out, and paying a
 * ChargeMenu under an order id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** JinShan (Kingsoft) sign-in and payment. */
public interface JinShanInterface {
	void initApp(Activity activity);
	void login(boolean switchAccount);
	void loginOut();
	void unInitApp();
	void pay(Activity activity, ChargeMenu menu, String orderId);
}
