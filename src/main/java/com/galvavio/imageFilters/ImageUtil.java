/*
 * Makes grey copies of bitmaps by drawing the source through a zero-saturation colour matrix onto
 * a new ARGB_8888 bitmap of the same size, leaving the source unchanged.
 */
package com.galvavio.imageFilters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class ImageUtil {

	/** A grey copy of the bitmap. */
	public static Bitmap toGrayscale(Bitmap src) {
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 keeps only each pixel's brightness; alpha passes through.
		cm.setSaturation(0);
		Paint p = new Paint();
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		new Canvas(out).drawBitmap(src, 0, 0, p);
		return out;
	}
}
