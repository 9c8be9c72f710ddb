package com.obreno.wawapak.party3;

import android.app.Activity;

/** WoGame SDK, second edition (same helper as WoGameInterface). */
public interface WoGame1Interface {
	void Init(Activity activity);
	void login();
	void recyle(Activity activity);
}
