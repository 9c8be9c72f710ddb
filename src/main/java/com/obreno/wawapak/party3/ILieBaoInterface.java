/*
 * Declares setup and sign-in, each taking the current screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** LieBao statistics. */
public interface ILieBaoInterface {
	void init(Activity activity);
	void login(Activity activity);
}
