/*
 * Declares setup with a context and sending a charge for a ChargeMenu under an order id.
 */
package com.obreno.wawapak.party3;

import android.content.Context;

import com.obreno.wawapak.scene.ChargeMenu;

/** China Unicom WoStore payment (LTSMSHelp). */
public interface LTSMSInterface {
	void initSDK(Context context);
	void sendCTSMS(ChargeMenu menu, String orderId);
}
