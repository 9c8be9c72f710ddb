package com.galvavio.imageFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galvavio.game.util.LBitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bitmaps one screen (activity, dialog) decodes from its resources; recycle() lets them all
 * go when the screen goes away. The boolean the callers pass (always true) is not used.
 */
public class ImageCache {

	private final Context owner;
	private final HashMap<Integer, Bitmap> decoded = new HashMap<Integer, Bitmap>();
	private final List<Bitmap> owned = new ArrayList<Bitmap>();

	private ImageCache(Context owner) {
		this.owner = owner;
	}

	public static ImageCache create(Context context) {
		return new ImageCache(context);
	}

	Context getOwner() {
		return owner;
	}

	/** The resource as a bitmap this cache owns, decoded once. */
	public synchronized Bitmap decodeResource(Context context, int resId, boolean filter) {
		Bitmap b = decoded.get(resId);
		if (b == null || b.isRecycled()) {
			b = BitmapFactory.decodeResource(context.getResources(), resId);
			if (b != null) {
				decoded.put(resId, b);
				owned.add(b);
			}
		}
		return b;
	}

	public Drawable getDrawable(Context context, int resId) {
		return getDrawable(context, resId, null);
	}

	/** As getDrawable; resources that are not bitmaps (xml drawables) come from the resources. */
	public Drawable getDrawable(Context context, int resId, BitmapFactory.Options opts) {
		Bitmap b = decodeResource(context, resId, true);
		if (b == null) {
			return context.getResources().getDrawable(resId);
		}
		return new BitmapDrawable(context.getResources(), b);
	}

	/** The resource split into rows x cols equal cells, each scaled, in row-major order. */
	public synchronized Bitmap[] getBitmaps(Context context, int resId, int rows, int cols, float scale, boolean filter) {
		Bitmap sheet = decodeResource(context, resId, filter);
		if (sheet == null) {
			return new Bitmap[rows * cols];
		}
		Bitmap[] cells = LBitmapUtil.split(sheet, rows, cols, scale);
		for (Bitmap c : cells) {
			owned.add(c);
		}
		return cells;
	}

	public Drawable[] getDrawables(Context context, int resId, int rows, int cols, float scale) {
		return getDrawables(context, resId, rows, cols, scale, true);
	}

	public Drawable[] getDrawables(Context context, int resId, int rows, int cols, float scale, boolean filter) {
		Bitmap[] cells = getBitmaps(context, resId, rows, cols, scale, filter);
		Drawable[] out = new Drawable[cells.length];
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != null) {
				out[i] = new BitmapDrawable(context.getResources(), cells[i]);
			}
		}
		return out;
	}

	/**
	 * Lets the bitmaps go; the garbage collector frees them. They are not recycled: GameActivity's
	 * cache is shared by the screens, and its creator's end must not spoil what the next one shows.
	 */
	public synchronized void recycle() {
		owned.clear();
		decoded.clear();
	}
}
