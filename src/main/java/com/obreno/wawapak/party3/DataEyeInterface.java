/*
 * Declares reporting setup, login, quit, and a play event with room, fortune change, table fee and
 * balance.
 */
package com.obreno.wawapak.party3;

/** DataEye statistics. */
public interface DataEyeInterface {
	void setReportMode();
	void login();
	void play(String roomTitle, String roomInfo, int fortuneChange, int tableFee, int balance);
	void quit();
}
