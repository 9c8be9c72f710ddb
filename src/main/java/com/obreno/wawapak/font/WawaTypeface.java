package com.obreno.wawapak.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The program's own fonts, from assets/fonts, loaded once.
 */
public final class WawaTypeface
{
	private static Typeface poster;
	private static Typeface handWriter;

	private WawaTypeface()
	{
	}

	/** Bold display font of titles and tabs. */
	public static synchronized Typeface getPosterTypeface(Context context)
	{
		if (poster == null)
		{
			poster = Typeface.createFromAsset(context.getAssets(), "fonts/poster.ttf");
		}
		return poster;
	}

	/** Script-like font of the rank lists. */
	public static synchronized Typeface getHandWriterTypeface(Context context)
	{
		if (handWriter == null)
		{
			handWriter = Typeface.createFromAsset(context.getAssets(), "fonts/handwriter.ttf");
		}
		return handWriter;
	}
}
