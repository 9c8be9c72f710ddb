package com.obreno.wawapak.party3;

import android.content.Context;

/** China Telecom SMS payment through Egame (CTSMSHelp). */
public interface CTSMS_new_Interface {
	void initApp(Context context);
	void sendCTSMS(int ctGameUserId, int fee);
}
