package com.obreno.wawapak.party3;

/** PengPeng sign-in. */
public interface PengPengInterface {
	void initPPSdk();
	void loginPP();
	/** Element 0 replaces the WAP server address when there are two or more. */
	String[] pengpengService();
}
