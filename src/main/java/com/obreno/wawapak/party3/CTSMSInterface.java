package com.obreno.wawapak.party3;

/** China Telecom SMS payment (builds with CTSMS_NEW on). */
public interface CTSMSInterface {
	void ctsmsPay(int fee, String orderId);
}
