/*
 * Keeps one shared map from each context to the bitmaps registered for it. register appends under
 * the map's lock; notifyDestroy takes the whole list out under the lock, then recycles each bitmap
 * outside it.
 */
package com.galvavio.imageFactory;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Bitmaps made for a context (a window, a dialog), recycled together when it goes away. */
public class ImageSafe {

	private static final HashMap<Context, List<Bitmap>> owned = new HashMap<Context, List<Bitmap>>();

	public static void register(Context context, Bitmap bitmap) {
		synchronized (owned) {
			List<Bitmap> l = owned.get(context);
			if (l == null) {
				l = new ArrayList<Bitmap>();
				owned.put(context, l);
			}
			l.add(bitmap);
		}
	}

	public static void notifyDestroy(Context context) {
		List<Bitmap> l;
		synchronized (owned) {
			// Removing the entry before recycling means a second call for the same context finds
			// nothing.
			l = owned.remove(context);
		}
		if (l != null) {
			for (Bitmap b : l) {
				b.recycle();
			}
		}
	}
}
