/*
 * Declares setup, a boolean forbid setting, and exit, each taking the screen.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** KuYu SDK. */
public interface KuYuInterface {
	void init(Activity activity);
	void setAppKpshForbid(Activity activity, boolean forbid);
	void exitKuYu(Activity activity);
}
