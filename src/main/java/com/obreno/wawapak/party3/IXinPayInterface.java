/*
 * Declares setup, paying a ChargeMenu under an order id, and a hook for the screen's activity
 * results.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Intent;

import com.obreno.wawapak.scene.ChargeMenu;

/** "xin" payment. */
public interface IXinPayInterface {
	void init(Activity activity);
	void pay(Activity activity, ChargeMenu menu, String orderId);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
