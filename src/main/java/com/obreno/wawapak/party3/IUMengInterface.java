/*
 * Declares setup, resume and pause hooks, and events carrying an event id and a label, all with a
 * context.
 */
package com.obreno.wawapak.party3;

import android.content.Context;

/** Umeng statistics (UMengHelp). */
public interface IUMengInterface {
	void init(Context context);
	void onResume(Context context);
	void onPause(Context context);
	void onEvent(Context context, String eventId, String label);
}
