/*
 * Declares sign-in, sign-out, sign-out of all, finish, and a web view page, each taking the
 * screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** ZhiDian sign-in. */
public interface ZhiDianInterface {
	void login(Activity activity);
	void logout(Activity activity);
	void logoutAll(Activity activity);
	void finish(Activity activity);
	void showWebView(Activity activity);
}
