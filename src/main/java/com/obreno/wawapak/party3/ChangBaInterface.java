package com.obreno.wawapak.party3;

import android.app.Activity;
import android.graphics.Bitmap;

/** ChangBa sign-in and profile. */
public interface ChangBaInterface {
	void initCBData(Activity activity);
	void onCBLogin();
	void ChangeCBAccount();
	String getCBNickName();
	String getCBUserId();
	/** "1" for male. */
	String getCBUserGender();
	Bitmap getCBUserBitmap();
	/** The avatar as text. */
	String getBitmapString();
}
