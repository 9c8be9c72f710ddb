package com.galvavio.game.data.skin;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.util.LBitmapUtil;

import java.util.HashMap;

/**
 * Loads the registered skin images from the assets once and hands them out by path. A sheet
 * registered with a BitmapSplitParam is handed out as its cells.
 */
public abstract class BaseGlobalSkins {

	protected Context mContext;
	private Object[] singlePaths = new Object[0];
	private BitmapSplitParam[] severalParams = new BitmapSplitParam[0];
	private final HashMap<String, Bitmap> singles = new HashMap<String, Bitmap>();
	private final HashMap<String, Bitmap[]> severals = new HashMap<String, Bitmap[]>();

	public BaseGlobalSkins(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// the skin paths are null until update() has run once
		if (BitmapPaths.NULL == null) {
			BitmapPaths.update();
		}
	}

	protected void setSinglePaths(Object[] paths) {
		singlePaths = paths;
	}

	protected void setSeveralParams(BitmapSplitParam[] params) {
		severalParams = params;
	}

	/** Loads every registered image and sheet. */
	protected void init() {
		for (Object p : singlePaths) {
			if (p instanceof String) {
				getOneBitmap((String) p);
			}
		}
		for (BitmapSplitParam p : severalParams) {
			Bitmap sheet = LBitmapUtil.decodeBitmapFromAssets(mContext, p.getPath());
			if (sheet != null) {
				synchronized (severals) {
					severals.put(p.getPath(), LBitmapUtil.split(sheet, p.getRows(), p.getCols(), p.getScale()));
				}
			}
		}
	}

	/** The image at path, loaded on first use; images/null.png when it cannot be read. */
	public Bitmap getOneBitmap(String path) {
		if (path == null) {
			return null;
		}
		synchronized (singles) {
			Bitmap b = singles.get(path);
			if (b == null) {
				b = LBitmapUtil.decodeBitmapFromAssets(mContext, path);
				if (b == null && !path.equals(BitmapPaths.NULL)) {
					b = getOneBitmap(BitmapPaths.NULL);
				}
				if (b != null) {
					singles.put(path, b);
				}
			}
			return b;
		}
	}

	/** The cells of a registered sheet, or null. */
	public Bitmap[] getSeveralBitmaps(String path) {
		synchronized (severals) {
			return severals.get(path);
		}
	}
}
