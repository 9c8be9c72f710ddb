package com.galvavio.imageFactory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Pictures drawn in code (shapes, bubbles, lines), rendered to a bitmap on first use. */
public class ImageTools {

	/** Owner of pictures: ImageFactory.notifyDestroy(owner) releases them. */
	public interface ImageUser {
	}

	public static abstract class BasePicture {

		protected final int width, height;
		protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Bitmap bitmap;
		private int borderWidth;
		private int borderColor;
		private final List<Object[]> layers = new ArrayList<Object[]>();

		protected BasePicture(ImageUser owner, int width, int height) {
			this.width = Math.max(1, width);
			this.height = Math.max(1, height);
			ImageFactory.getInstance().own(owner, this);
		}

		/** Draws the picture itself on a canvas of width x height. */
		protected abstract void render(Canvas canvas);

		public synchronized Bitmap getBitmap() {
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				render(c);
				for (Object[] l : layers) {
					// x, y, scale x, scale y, alpha, bitmap
					Paint lp = new Paint(Paint.FILTER_BITMAP_FLAG);
					lp.setAlpha((Integer) l[4]);
					float sx = (Integer) l[2], sy = (Integer) l[3];
					Bitmap b = (Bitmap) l[5];
					c.drawBitmap(b, null, new RectF((Integer) l[0], (Integer) l[1],
							(Integer) l[0] + b.getWidth() * sx, (Integer) l[1] + b.getHeight() * sy), lp);
				}
				if (borderWidth > 0) {
					float h = borderWidth / 2f;
					c.drawRect(h, h, width - h, height - h, ImageFactory.stroke(borderWidth, borderColor));
				}
			}
			return bitmap;
		}

		public Drawable getDrawable() {
			return new BitmapDrawable(Resources.getSystem(), getBitmap());
		}

		/** The paint the picture is drawn with. */
		public Paint getDrawParam() {
			return paint;
		}

		public BasePicture addBorder(int width, int color) {
			borderWidth = width;
			borderColor = color;
			clear();
			return this;
		}

		/** Draws p at (x, y), scaled by sx, sy, with the given alpha, over this picture. */
		public BasePicture addPicture(BasePicture p, int x, int y, int sx, int sy, int alpha) {
			// the bitmap of p is kept: p may be released right after
			Bitmap b = p.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
			layers.add(new Object[] { x, y, sx, sy, alpha, b });
			clear();
			return this;
		}

		/** Forgets the bitmap; it is drawn again on the next use (drawables given out stay valid). */
		public synchronized void clear() {
			bitmap = null;
		}

		/** Recycles the bitmap now. */
		public synchronized void clearNow() {
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = null;
		}
	}

	/** A filled path. */
	public static class PathPicture extends BasePicture {

		private Path path = new Path();

		public PathPicture(ImageUser owner, int width, int height) {
			super(owner, width, height);
		}

		public PathPicture setPath(Path path) {
			this.path = path;
			clear();
			return this;
		}

		@Override
		protected void render(Canvas canvas) {
			canvas.drawPath(path, paint);
		}
	}
}
