package com.obreno.wawapak.font;

import android.text.TextPaint;

/**
 * Text effects on a view's paint.
 */
public final class FontPainter
{
	private FontPainter()
	{
	}

	/** Engraved look: a sharp one-pixel shadow of the given colour under the text. */
	public static void setIndent(TextPaint paint, int color)
	{
		paint.setShadowLayer(1f, 0f, 1f, color);
	}
}
