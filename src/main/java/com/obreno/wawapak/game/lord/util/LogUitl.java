/*
 * Writes info and error lines to the Android log; a null message is logged as "null".
 */
package com.obreno.wawapak.game.lord.util;

import android.util.Log;

/**
 * The table's log.
 */
public class LogUitl {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
