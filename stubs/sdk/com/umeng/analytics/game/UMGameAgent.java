package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for the Umeng game analytics SDK (com.umeng.analytics.game.UMGameAgent), which cannot
 * be had. Only the members the app calls; it records nothing.
 */
public class UMGameAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
