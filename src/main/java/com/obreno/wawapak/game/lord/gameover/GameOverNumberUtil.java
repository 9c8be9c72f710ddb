package com.obreno.wawapak.game.lord.gameover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Draws a number with the digit images of a strip.
 */
public class GameOverNumberUtil {
	/**
	 * The decimal digits of number side by side, each cut from strip, a grid of rows x cols
	 * cells holding 0..9 in reading order; the result is scaled by scale, filter smoothing it.
	 */
	public static Bitmap getNumbers(Context context, Bitmap strip, int rows, int cols, int scale,
			int number, boolean filter) {
		int cellW = strip.getWidth() / cols;
		int cellH = strip.getHeight() / rows;
		String digits = Integer.toString(Math.abs(number));
		Bitmap out = Bitmap.createBitmap(cellW * digits.length(), cellH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			Bitmap cell = Bitmap.createBitmap(strip, (d % cols) * cellW, (d / cols) * cellH, cellW,
					cellH);
			canvas.drawBitmap(cell, i * cellW, 0, null);
		}
		if (scale != 1) {
			out = Bitmap.createScaledBitmap(out, out.getWidth() * scale, out.getHeight() * scale,
					filter);
		}
		return out;
	}
}
