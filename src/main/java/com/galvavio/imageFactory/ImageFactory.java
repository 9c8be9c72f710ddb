package com.galvavio.imageFactory;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Makes the pictures drawn in code and keeps them by owner; notifyDestroy(owner) recycles that
 * owner's pictures and image caches. A null owner means not owned.
 */
public class ImageFactory {

	private static ImageFactory instance;
	private final HashMap<ImageTools.ImageUser, List<ImageTools.BasePicture>> pictures = new HashMap<ImageTools.ImageUser, List<ImageTools.BasePicture>>();
	private final HashMap<Object, List<ImageCache>> caches = new HashMap<Object, List<ImageCache>>();

	public static synchronized ImageFactory getInstance() {
		if (instance == null) {
			instance = new ImageFactory();
		}
		return instance;
	}

	void own(ImageTools.ImageUser owner, ImageTools.BasePicture p) {
		if (owner == null) {
			return;
		}
		synchronized (pictures) {
			List<ImageTools.BasePicture> l = pictures.get(owner);
			if (l == null) {
				l = new ArrayList<ImageTools.BasePicture>();
				pictures.put(owner, l);
			}
			l.add(p);
		}
	}

	/** Keeps the cache so that notifyDestroy of its context recycles it. */
	public void registerImageCache(ImageCache cache) {
		synchronized (caches) {
			List<ImageCache> l = caches.get(cache.getOwner());
			if (l == null) {
				l = new ArrayList<ImageCache>();
				caches.put(cache.getOwner(), l);
			}
			l.add(cache);
		}
	}

	public static void notifyDestroy(ImageTools.ImageUser owner) {
		ImageFactory f = getInstance();
		List<ImageTools.BasePicture> l;
		synchronized (f.pictures) {
			l = f.pictures.remove(owner);
		}
		if (l != null) {
			for (ImageTools.BasePicture p : l) {
				p.clearNow();
			}
		}
		List<ImageCache> c;
		synchronized (f.caches) {
			c = f.caches.remove(owner);
		}
		if (c != null) {
			for (ImageCache ic : c) {
				ic.recycle();
			}
		}
	}

	/** A rounded rect filled with a top-to-bottom gradient and stroked (the last value is unused). */
	public ImageTools.BasePicture getRoundRectPicture(ImageTools.ImageUser owner, int w, int h, int colorTop,
			int colorBottom, int radius, int strokeWidth, int strokeColor, int last) {
		return gradientShape(owner, w, h, colorTop, colorBottom, radius, strokeWidth, strokeColor);
	}

	/** An oval filled with a top-to-bottom gradient and stroked. */
	public ImageTools.BasePicture getOval(ImageTools.ImageUser owner, int w, int h, int c1, int c2,
			int strokeWidth, int strokeColor) {
		return gradientShape(owner, w, h, c1, c2, -1, strokeWidth, strokeColor);
	}

	/** A paint that strokes lines of the given width and color. */
	static Paint stroke(float width, int color) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(width);
		p.setColor(color);
		return p;
	}

	/** A rounded rect (an oval when radius is -1) filled with a top-to-bottom gradient and stroked. */
	private ImageTools.BasePicture gradientShape(ImageTools.ImageUser owner, int w, int h, final int c1,
			final int c2, final int radius, final int strokeWidth, final int strokeColor) {
		return new ImageTools.BasePicture(owner, w, h) {
			@Override
			protected void render(Canvas c) {
				float s = strokeWidth / 2f;
				RectF r = new RectF(s, s, width - s, height - s);
				paint.setShader(new LinearGradient(0, 0, 0, height, c1, c2, Shader.TileMode.CLAMP));
				draw(c, r, paint);
				paint.setShader(null);
				if (strokeWidth > 0) {
					draw(c, r, stroke(strokeWidth, strokeColor));
				}
			}

			private void draw(Canvas c, RectF r, Paint p) {
				if (radius < 0) {
					c.drawOval(r, p);
				} else {
					c.drawRoundRect(r, radius, radius, p);
				}
			}
		};
	}

	/**
	 * A speech bubble: a rounded rect below an upward indicator of indicatorW x indicatorH at
	 * indicatorX.
	 */
	public ImageTools.BasePicture getTalkBg(ImageTools.ImageUser owner, int w, int h, final int radius,
			final int strokeWidth, final int indicatorX, final int indicatorW, final int indicatorH,
			final int fill, final int stroke) {
		return new ImageTools.BasePicture(owner, w, h) {
			@Override
			protected void render(Canvas c) {
				float s = strokeWidth / 2f;
				Path path = new Path();
				path.addRoundRect(new RectF(s, indicatorH + s, width - s, height - s), radius, radius, Path.Direction.CW);
				if (indicatorW > 0 && indicatorH > 0) {
					Path tip = new Path();
					tip.moveTo(indicatorX, indicatorH + s + 1);
					tip.lineTo(indicatorX + indicatorW / 2f, s);
					tip.lineTo(indicatorX + indicatorW, indicatorH + s + 1);
					tip.close();
					path.op(tip, Path.Op.UNION);
				}
				paint.setColor(fill);
				c.drawPath(path, paint);
				if (strokeWidth > 0) {
					c.drawPath(path, stroke(strokeWidth, stroke));
				}
			}
		};
	}

	/** A dialog background with its title in a band at the top; p is (corner radius, border). */
	public ImageTools.BasePicture getTipDialogBg(ImageTools.ImageUser owner, final String title, int w, int h,
			final Point p) {
		return new ImageTools.BasePicture(owner, w, h) {
			@Override
			protected void render(Canvas c) {
				float b = p.y;
				RectF r = new RectF(b / 2, b / 2, width - b / 2, height - b / 2);
				paint.setColor(0xfff2ece1);
				c.drawRoundRect(r, p.x, p.x, paint);
				float band = height * 0.14f;
				paint.setColor(0xffd69b46);
				c.drawRoundRect(new RectF(b, b, width - b, band), p.x, p.x, paint);
				c.drawRoundRect(r, p.x, p.x, stroke(b, 0xff673a28));
				if (title != null) {
					Paint t = new Paint(Paint.ANTI_ALIAS_FLAG);
					t.setColor(Color.WHITE);
					t.setTextSize(band * 0.55f);
					t.setTextAlign(Paint.Align.CENTER);
					c.drawText(title, width / 2f, (b + band) / 2 + t.getTextSize() / 3, t);
				}
			}
		};
	}

	/** One of the fixed pictures of PP. */
	public ImageTools.BasePicture getPicture(ImageTools.ImageUser owner, final int id) {
		int w = id == PP.SPLIT_LINE ? 400 : 24, h = id == PP.SPLIT_LINE ? 2 : 24;
		return new ImageTools.BasePicture(owner, w, h) {
			@Override
			protected void render(Canvas c) {
				if (id == PP.SPLIT_LINE) {
					paint.setColor(0xff8aa4b8);
					c.drawRect(0, 0, width, height, paint);
				} else {
					paint.setColor(id == PP.NEWS_ICON ? 0xffe53030 : 0xffff7a00);
					c.drawCircle(width / 2f, height / 2f, width / 2f, paint);
				}
			}
		};
	}
}
