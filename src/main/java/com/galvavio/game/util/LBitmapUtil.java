package com.galvavio.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galvavio.imageFactory.ImageSafe;

import java.io.InputStream;

/** Bitmaps from the assets, and the splitting of sheets into equal cells. */
public class LBitmapUtil {

	/** Decodes an asset, or returns null when it cannot be read. */
	public static Bitmap decodeBitmapFromAssets(Context context, String assetPath) {
		if (assetPath == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			LogWawa.e(assetPath + " " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Cuts a sheet into rows x cols equal cells, each scaled by scale, in row-major order (index =
	 * row * cols + col).
	 */
	public static Bitmap[] split(Bitmap sheet, int rows, int cols, float scale) {
		Bitmap[] out = new Bitmap[rows * cols];
		int cw = sheet.getWidth() / cols, ch = sheet.getHeight() / rows;
		int w = Math.max(1, Math.round(cw * scale)), h = Math.max(1, Math.round(ch * scale));
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				Bitmap cell = Bitmap.createBitmap(sheet, c * cw, r * ch, cw, ch);
				out[r * cols + c] = (w == cw && h == ch) ? cell : Bitmap.createScaledBitmap(cell, w, h, true);
			}
		}
		return out;
	}

	/**
	 * The cells of an asset sheet as drawables; the bitmaps are registered under the context, so
	 * ImageSafe.notifyDestroy(context) releases them.
	 */
	public static Drawable[] getDrawables(Context context, String assetPath, int rows, int cols, boolean filter) {
		Bitmap sheet = decodeBitmapFromAssets(context, assetPath);
		if (sheet == null) {
			return new Drawable[rows * cols];
		}
		Bitmap[] cells = split(sheet, rows, cols, 1f);
		Drawable[] out = new Drawable[cells.length];
		for (int i = 0; i < cells.length; i++) {
			ImageSafe.register(context, cells[i]);
			BitmapDrawable d = new BitmapDrawable(context.getResources(), cells[i]);
			d.setFilterBitmap(filter);
			out[i] = d;
		}
		ImageSafe.register(context, sheet);
		return out;
	}
}
