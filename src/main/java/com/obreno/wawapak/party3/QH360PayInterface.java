/*
 * Declares setup, sign-in, registration, account switch, sign-out, teardown, a bbs page,
 * anti-addiction, payment, and setters for password, user id and token.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** 360 sign-in, payment and anti-addiction. */
public interface QH360PayInterface {
	void qh360init(Activity activity);
	void qh360Login(Activity activity);
	void qh360Register(Activity activity);
	void qh360_switch_account(Activity activity);
	void qh360logout(Activity activity);
	void qh360_destroy(Activity activity);
	void qh360Bbs(Activity activity);
	void qh360_Anti_Addiction(Activity activity);
	/**
	 * The amount goes as a string in fen, together with order id, item id, item name and menu
	 * data.
	 */
	void qh360Pay(Activity activity, String moneyFen, String orderId, String itemId, String itemName, String menuData);
	void qh360_set_waWaPassWord(String passWord);
	void qh360_set_userid(String userId);
	void qh360_set_token(String token);
}
