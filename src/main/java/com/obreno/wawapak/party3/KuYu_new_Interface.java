package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** KuYu Unicom shop payment. */
public interface KuYu_new_Interface {
	void init(Activity activity);
	/** Returns the KuYu order id. */
	String onPaymentClick(Activity activity, ChargeMenu menu, String orderId, int flag);
	void onPaymentSuccess(Activity activity, String orderId, String kuyuOrderId);
}
