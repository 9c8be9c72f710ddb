package com.obreno.wawapak.party3;

/** CMGE online statistics (FuHaoHelp). */
public interface FuHaoInterface {
	void onLine(String userId);
}
