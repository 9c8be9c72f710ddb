/*
 * Declares starting a payment of a ChargeMenu under an order id.
 */
package com.obreno.wawapak.party3;

import com.obreno.wawapak.scene.ChargeMenu;

/** WeiXin payment. */
public interface WXInterface {
	void startPay(ChargeMenu menu, String orderId);
}
