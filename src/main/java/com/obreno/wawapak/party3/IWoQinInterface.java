package com.obreno.wawapak.party3;

import android.os.Handler;

import com.obreno.wawapak.scene.ChargeMenu;

/** WoQin payment; results go to the handler as what 1 (retry), 999999 (error) or other (network). */
public interface IWoQinInterface {
	void pay(ChargeMenu menu, Handler resultHandler, String orderId);
}
