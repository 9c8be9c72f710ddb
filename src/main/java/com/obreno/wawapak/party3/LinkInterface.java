/*
 * Declares a charge taking user id, order id and a ChargeMenu, and setting the goods' pay status.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Unicom link payment. */
public interface LinkInterface {
	void charge(Activity activity, int userId, String orderId, ChargeMenu menu);
	/** 3 paid, 4 failed. */
	void setGoodPayStatus(int status);
}
