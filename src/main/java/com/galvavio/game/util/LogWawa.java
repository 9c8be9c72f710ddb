/*
 * Prefixes each message with the short class name and method of the caller, found from a fresh
 * stack trace.
 */
package com.galvavio.game.util;

import android.util.Log;

/** Debug log with the calling class and method as its tag. */
public final class LogWawa
{
	private static final String TAG = "wawa";

	private LogWawa()
	{
	}

	private static String where()
	{
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 3)
			return "";
		// Index 0 is where(), 1 is the logging method here, and 2 is the code that called it; a
		// shorter trace gives an empty prefix.
		StackTraceElement caller = trace[2];
		String name = caller.getClassName();
		return name.substring(name.lastIndexOf('.') + 1) + "." + caller.getMethodName() + ": ";
	}

	public static void i()
	{
		Log.i(TAG, where());
	}

	public static void i(Object message)
	{
		Log.i(TAG, where() + message);
	}

	public static void d()
	{
		Log.d(TAG, where());
	}

	public static void d(Object message)
	{
		Log.d(TAG, where() + message);
	}

	public static void e(Object message)
	{
		Log.e(TAG, where() + message);
	}
}
