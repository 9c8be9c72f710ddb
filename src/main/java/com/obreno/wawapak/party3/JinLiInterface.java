package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** JinLi (Gionee) sign-in and payment. */
public interface JinLiInterface {
	void getOrderID(Activity activity, ChargeMenu menu);
	void logout(Activity activity);
}
