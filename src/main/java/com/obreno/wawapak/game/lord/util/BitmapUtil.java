package com.obreno.wawapak.game.lord.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.galvavio.game.util.LBitmapUtil;

/**
 * Bitmaps of resources for the views: whole drawables, the cells of a sheet, crops and rounded
 * crops.
 */
public class BitmapUtil {
	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/** The rows x cols cells of a resource sheet, each scaled, in row-major order. */
	public static Bitmap[] getBitmaps(Context context, int resId, int rows, int cols, float scale, boolean filter) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = filter;
		Bitmap sheet = BitmapFactory.decodeResource(context.getResources(), resId, opts);
		if (sheet == null) {
			return new Bitmap[rows * cols];
		}
		return LBitmapUtil.split(sheet, rows, cols, scale);
	}

	/** A copy of the w x h area at x, y. */
	public static Bitmap getBitmap(Bitmap src, int x, int y, int w, int h) {
		return Bitmap.createBitmap(src, x, y, w, h).copy(Bitmap.Config.ARGB_8888, false);
	}

	/** The w x h area at x, y with corners rounded by radius. */
	public static Bitmap getRoundBitmap(Bitmap src, int x, int y, int w, int h, int radius) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, new Rect(x, y, x + w, y + h), new Rect(0, 0, w, h), paint);
		return out;
	}
}
