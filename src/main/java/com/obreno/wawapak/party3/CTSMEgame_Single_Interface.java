package com.obreno.wawapak.party3;

import android.app.Activity;

import com.obreno.wawapak.scene.ChargeMenu;

/** China Telecom Egame payment, three-network edition. */
public interface CTSMEgame_Single_Interface {
	void initApp(Activity activity);
	void ctsmsPay(Activity activity, int fee, ChargeMenu menu, String orderId);
}
