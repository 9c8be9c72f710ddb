package com.obreno.wawapak.party3;

import android.app.Activity;

/** "More games" channel (AiDian). */
public interface AiDianInterface {
	void init(Activity activity);
	void load();
}
