package com.obreno.wawapak.util;

import android.content.Context;

/**
 * Looks up the app's texts (string resources) in the current language.
 */
public final class Locale
{
	private Locale()
	{
	}

	public static String get(Context context, int resId)
	{
		return context.getResources().getString(resId);
	}
}
