/*
 * Declares two calls: one takes order text, the other pays for a ChargeMenu item under an order
 * id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** Alipay payment. */
public interface AliPayInterface {
	void setOrderInfo(String orderInfo);
	void mobilePay(Activity activity, ChargeMenu menu, String orderId);
}
