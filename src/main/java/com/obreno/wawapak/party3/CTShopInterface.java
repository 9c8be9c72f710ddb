/*
 * Declares charging a ChargeMenu under a request id, and a hook that takes the screen's activity
 * results.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;
import android.content.Intent;

import com.obreno.wawapak.scene.ChargeMenu;

/** China Telecom shop payment. */
public interface CTShopInterface {
	void charge(Activity activity, ChargeMenu menu, String requestId);
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
