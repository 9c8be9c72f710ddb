/*
 * Declares setup with app id, app key, pay code and a ChargeMenu, and purchase of an order from a
 * menu.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Context;

import com.obreno.wawapak.scene.ChargeMenu;

/** China Mobile MM SMS payment (MMIAPHelp). */
public interface MMIAPInterface {
	void initApp(Activity activity, Context context, String appId, String appKey, String payCode, ChargeMenu menu);
	void purchase(Context context, String orderId, ChargeMenu menu);
}
