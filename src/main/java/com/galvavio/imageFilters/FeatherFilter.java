package com.galvavio.imageFilters;

import android.graphics.Bitmap;

/** Softens the edges of an image: alpha falls off towards the border. */
public class FeatherFilter {

	/** Part of the shorter side over which the edge fades. */
	private static final float FEATHER = 0.15f;

	private final Bitmap src;
	private Bitmap dst;

	public FeatherFilter(Bitmap src) {
		this.src = src;
	}

	/** Makes a new feathered bitmap (the source is left as it is). */
	public FeatherFilter imageProcess() {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		float band = Math.max(1, Math.min(w, h) * FEATHER);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int d = Math.min(Math.min(x, w - 1 - x), Math.min(y, h - 1 - y));
				if (d < band) {
					int i = y * w + x;
					int a = (int) ((px[i] >>> 24) * (d + 1) / (band + 1));
					px[i] = (a << 24) | (px[i] & 0x00ffffff);
				}
			}
		}
		dst = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		return this;
	}

	public Bitmap getDstBitmap() {
		return dst;
	}
}
