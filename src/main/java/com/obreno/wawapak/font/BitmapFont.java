/*
 * Renders one line of text into a new ARGB bitmap sized to the measured text plus the border on
 * each side. The setters return the same object, so options chain before getBitmap. getBitmap
 * reads them at call time and builds a fresh bitmap on each call.
 */
package com.obreno.wawapak.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a text into a bitmap of its own size: in a colour and font, bold unless disabled, with
 * an optional border around the letters.
 */
public class BitmapFont
{
	private final String text;
	private final float textHeight;
	private int color = Color.BLACK;
	private Typeface font = Typeface.DEFAULT;
	private boolean bold = true;
	private int borderWidth;
	private int borderColor;

	public BitmapFont(String text, float textHeight)
	{
		this.text = text;
		this.textHeight = textHeight;
	}

	public BitmapFont setColor(int color)
	{
		this.color = color;
		return this;
	}

	public BitmapFont setFont(Typeface font)
	{
		this.font = font;
		return this;
	}

	public BitmapFont disableBold()
	{
		bold = false;
		return this;
	}

	public BitmapFont setBorder(int width, int color)
	{
		borderWidth = width;
		borderColor = color;
		return this;
	}

	public Bitmap getBitmap()
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(font);
		paint.setTextSize(textHeight);
		paint.setFakeBoldText(bold);
		paint.setStrokeJoin(Paint.Join.ROUND);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The border pads both sides: text 40 px wide with border 2 gives a width of 44.
		int width = (int) Math.ceil(paint.measureText(text)) + 2 * borderWidth;
		int height = (int) Math.ceil(fm.descent - fm.ascent) + 2 * borderWidth;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float x = borderWidth;
		// The ascent is negative, so subtracting it moves the baseline down until the tallest
		// glyph's top sits at the border offset.
		float y = borderWidth - fm.ascent;
		if (borderWidth > 0)
		{
			paint.setStyle(Paint.Style.STROKE);
			// A stroke is centred on the glyph outline, so a width of 2 * borderWidth reaches
			// borderWidth outside the letters; the fill drawn next covers the inner half.
			paint.setStrokeWidth(2 * borderWidth);
			paint.setColor(borderColor);
			canvas.drawText(text, x, y, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawText(text, x, y, paint);
		return bitmap;
	}
}
