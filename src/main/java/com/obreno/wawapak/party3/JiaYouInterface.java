/*
 * Declares one setup call taking the screen and the user id.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** JiaYou SDK. */
public interface JiaYouInterface {
	void initSDK(Activity activity, String userId);
}
