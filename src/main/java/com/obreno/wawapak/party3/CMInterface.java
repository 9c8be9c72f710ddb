/*
 * Declares app setup with a user id, charging an order by a command string, and game exit.
 */
package com.obreno.wawapak.party3;

import android.app.Activity;

/** China Mobile game SDK. */
public interface CMInterface {
	void initApp(Activity activity, String userId);
	void charge(Activity activity, String orderId, String command);
	void exitGame(Activity activity);
}
