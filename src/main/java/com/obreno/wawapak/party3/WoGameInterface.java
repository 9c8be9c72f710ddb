/*
 * Declares sign-in, account switch, sign-out, a personal center page, and getters for nickname,
 * account and head image.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;
import android.graphics.Bitmap;

/** WoGame sign-in and profile. */
public interface WoGameInterface {
	void login();
	void switchAccount();
	void logout();
	void personCenter(Activity activity);
	String getNickName();
	String getUserAcct();
	Bitmap getHeadIcon();
}
