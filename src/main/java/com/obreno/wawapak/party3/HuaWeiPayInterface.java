/*
 * Declares setup, sign-in, sign-out, teardown and paying a ChargeMenu under an order id, each
 * taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Huawei sign-in and payment. */
public interface HuaWeiPayInterface {
	void huaweiInit(Activity activity);
	void login(Activity activity);
	void logout(Activity activity);
	void HWOnDestory(Activity activity);
	void pay(Activity activity, ChargeMenu menu, String orderId);
}
