package com.galvavio.game.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickMoveListener;
import com.galvavio.game.listener.WClickUpListener;

import java.util.HashMap;
import java.util.Vector;

/**
 * One thing drawn by GameScene: a list of bitmaps (one shown), a position in screen pixels, a
 * scale, alpha, click listeners and small stepped animations (the scene's timers call the
 * no-argument moveTo/scaleTo/alphaTo/rotateTo every 50 ms).
 */
public class ChildObject {

	public static DrawFilter ALIAS_DrawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/** Decoded R.drawable bitmaps, shared by every child. */
	private static final HashMap<Integer, Bitmap> resCache = new HashMap<Integer, Bitmap>();
	/** Length of one animation step: the scene's timer period. */
	private static final int STEP_MS = 50;

	protected Context mContext;
	protected Paint mPaint = new Paint();
	protected ColorFilter mColorFilter;
	protected Vector<Bitmap> Bitmaps = new Vector<Bitmap>();
	protected int bitmapIndex = 0;
	protected Matrix matrix = new Matrix();
	protected Point mPoint = new Point();
	/** Effective scale (screen type factor times the user scale) and its inverse. */
	protected float X_SCALE = 1, Y_SCALE = 1;
	protected float X_SCALE_D = 1, Y_SCALE_D = 1;

	private SupportingScreenType screenType = SupportingScreenType.DEPPENDING_HEIGHT;
	private float userScaleX = 1, userScaleY = 1;
	private float degrees = 0;
	private int rotateX, rotateY;
	private boolean antialias = true;
	private int layerIndex = 0;
	private Object tag;
	private boolean clickable = true;
	private boolean life = false;
	private boolean moveState = false;
	protected int alpha = 255;

	private WClickDownListener downListener;
	private WClickUpListener upListener;
	protected WClickMoveListener moveListener;
	private WAnimationListener animationListener;

	// stepped animations
	private final Run moveRun = new Run(), scaleRun = new Run(), alphaRun = new Run();
	private int fromX, fromY, toX, toY;
	private int scalePX, scalePY;
	private boolean scalePivot;
	private float fromSX, fromSY, toSX, toSY;
	private int fromA, toA;

	public ChildObject(Context context) {
		mContext = context;
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		updateScale();
	}

	/* ---------- bitmaps ---------- */

	public void addBackground(Bitmap bitmap) {
		if (bitmap != null) {
			Bitmaps.add(bitmap);
		}
	}

	/** The flag marks a bitmap the caller owns; it is never recycled here either way. */
	public void addBackground(Bitmap bitmap, boolean own) {
		addBackground(bitmap);
	}

	public void addBackgroundRes(int res) {
		Bitmap b;
		synchronized (resCache) {
			b = resCache.get(res);
			if (b == null || b.isRecycled()) {
				b = BitmapFactory.decodeResource(mContext.getResources(), res);
				resCache.put(res, b);
			}
		}
		addBackground(b);
	}

	public Bitmap getBackground() {
		synchronized (Bitmaps) {
			return Bitmaps.size() > 0 ? Bitmaps.get(0) : null;
		}
	}

	/** Current bitmap, or null. */
	protected Bitmap currentBitmap() {
		synchronized (Bitmaps) {
			return Bitmaps.size() > bitmapIndex ? Bitmaps.get(bitmapIndex) : null;
		}
	}

	/** Drops the bitmaps (shared ones are not recycled); the child can be filled again. */
	public void clearBackgroud() {
		Bitmaps.clear();
		bitmapIndex = 0;
		life = false;
	}

	/** Drops the bitmaps and the user scale before new ones are added. */
	public void reflesh() {
		Bitmaps.clear();
		bitmapIndex = 0;
		userScaleX = 1;
		userScaleY = 1;
		updateScale();
	}

	/* ---------- drawing ---------- */

	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		Bitmap b = currentBitmap();
		if (b == null || b.isRecycled()) {
			return;
		}
		canvas.setDrawFilter(antialias ? ALIAS_DrawFilter : null);
		canvas.setMatrix(matrix);
		mPaint.setColorFilter(mColorFilter);
		canvas.drawBitmap(b, mPoint.x * X_SCALE_D, mPoint.y * Y_SCALE_D, mPaint);
		mPaint.setColorFilter(null);
		canvas.setMatrix(null);
		canvas.setDrawFilter(null);
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		mPaint.setAlpha(alpha);
	}

	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	public void setColorFilter(ColorFilter filter) {
		mColorFilter = filter;
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setSupportScreenScaleType(SupportingScreenType type) {
		screenType = type;
		updateScale();
	}

	/** Rebuilds X_SCALE/Y_SCALE from the screen type and the user scale, and the draw matrix. */
	protected void updateScale() {
		float base = 1;
		if (screenType == SupportingScreenType.DEPPENDING_WIDTH) {
			base = BaseGameActivity.getDefaultScaleX();
		} else if (screenType == SupportingScreenType.DEPPENDING_HEIGHT) {
			base = BaseGameActivity.getDefaultScaleY();
		}
		X_SCALE = base * userScaleX;
		Y_SCALE = base * userScaleY;
		X_SCALE_D = X_SCALE == 0 ? 0 : 1 / X_SCALE;
		Y_SCALE_D = Y_SCALE == 0 ? 0 : 1 / Y_SCALE;
		Matrix m = new Matrix();
		m.setScale(X_SCALE, Y_SCALE);
		if (degrees != 0) {
			m.postRotate(degrees, rotateX, rotateY);
		}
		matrix = m;
	}

	/* ---------- geometry ---------- */

	public void setPosition(int xPos, int yPos) {
		mPoint = new Point(xPos, yPos);
	}

	public Point getPosition() {
		return new Point(mPoint);
	}

	public void move(int dx, int dy) {
		setPosition(mPoint.x + dx, mPoint.y + dy);
	}

	public int getWidth() {
		Bitmap b = currentBitmap();
		return b == null ? 0 : (int) (b.getWidth() * Math.abs(X_SCALE));
	}

	public int getHeigth() {
		Bitmap b = currentBitmap();
		return b == null ? 0 : (int) (b.getHeight() * Math.abs(Y_SCALE));
	}

	public Rect getRect() {
		return new Rect(mPoint.x, mPoint.y, mPoint.x + getWidth(), mPoint.y + getHeigth());
	}

	/** Sets the user scale (absolute, not multiplied with the previous one). */
	public void scale(float sx, float sy) {
		userScaleX = sx;
		userScaleY = sy;
		updateScale();
	}

	/** Scales keeping the point (px, py) of the child, in screen pixels from its corner, in place. */
	public void scale(float sx, float sy, int px, int py) {
		float ox = userScaleX, oy = userScaleY;
		scale(sx, sy);
		int x = mPoint.x, y = mPoint.y;
		if (ox != 0) {
			x = (int) (mPoint.x + px - px * sx / ox);
		}
		if (oy != 0) {
			y = (int) (mPoint.y + py - py * sy / oy);
		}
		setPosition(x, y);
	}

	/** Rotates the drawing by degrees about the screen point (px, py). */
	public void rotateAbls(int px, int py, float degrees) {
		this.rotateX = px;
		this.rotateY = py;
		this.degrees = degrees;
		updateScale();
	}

	/* ---------- order, tags ---------- */

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public String getType() {
		return "childObject";
	}

	/* ---------- life ---------- */

	/** Called when the child is put into the scene or into a box. */
	public void wakeUp() {
		life = true;
	}

	public boolean isLife() {
		return life;
	}

	public void setMoveState(boolean moveState) {
		this.moveState = moveState;
	}

	/* ---------- touch ---------- */

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setChildChickDownListener(WClickDownListener l) {
		downListener = l;
	}

	public void setChildChickUpListener(WClickUpListener l) {
		upListener = l;
	}

	public WClickMoveListener getClickMoveListener() {
		return moveListener;
	}

	public void clickDown(int x, int y) {
		if (clickable && downListener != null) {
			downListener.childClickDown(this);
		}
	}

	public void clickUp(int x, int y) {
		if (clickable && upListener != null) {
			upListener.childClickUp(this);
		}
	}

	public void clickMove(int x, int y) {
		if (clickable && moveListener != null) {
			moveListener.clickMove(this);
		}
	}

	/* ---------- animations ---------- */

	public void setAnimationListener(WAnimationListener l) {
		animationListener = l;
	}

	private void started() {
		WAnimationListener l = animationListener;
		if (l != null) {
			l.animationStart(this);
		}
	}

	private void ended() {
		WAnimationListener l = animationListener;
		if (l != null) {
			l.animationEnd(this);
		}
	}

	/** A stepped change: one step a frame; 0 steps = not running. */
	private final class Run {
		private int step, steps;

		void start(int ms) {
			step = 0;
			started();
			steps = Math.max(1, ms / STEP_MS);
		}

		/** The fraction the next step reaches, or -1 when nothing runs. */
		float next() {
			if (steps == 0) {
				return -1;
			}
			step++;
			return step / (float) steps;
		}

		/** Called once a step is applied: the last one ends the run. */
		void applied() {
			if (step >= steps) {
				steps = 0;
				ended();
			}
		}
	}

	/** Moves from (fx, fy) to (tx, ty) in ms milliseconds. */
	public void moveTo(int fx, int fy, int tx, int ty, int ms) {
		fromX = fx;
		fromY = fy;
		toX = tx;
		toY = ty;
		setPosition(fx, fy);
		moveRun.start(ms);
	}

	public void moveTo() {
		float t = moveRun.next();
		if (t >= 0) {
			setPosition((int) (fromX + (toX - fromX) * t), (int) (fromY + (toY - fromY) * t));
			moveRun.applied();
		}
	}

	public void scaleTo(float fsx, float fsy, float tsx, float tsy, int ms) {
		scalePivot = false;
		startScale(fsx, fsy, tsx, tsy, ms);
	}

	/** As scaleTo, keeping the point (px, py) of the child in place. */
	public void scaleTo(float fsx, float fsy, float tsx, float tsy, int px, int py, int ms) {
		scalePivot = true;
		scalePX = px;
		scalePY = py;
		startScale(fsx, fsy, tsx, tsy, ms);
	}

	private void startScale(float fsx, float fsy, float tsx, float tsy, int ms) {
		fromSX = fsx;
		fromSY = fsy;
		toSX = tsx;
		toSY = tsy;
		applyScale(fsx, fsy);
		scaleRun.start(ms);
	}

	private void applyScale(float sx, float sy) {
		if (scalePivot) {
			scale(sx, sy, scalePX, scalePY);
		} else {
			scale(sx, sy);
		}
	}

	public void scaleTo() {
		float t = scaleRun.next();
		if (t >= 0) {
			applyScale(fromSX + (toSX - fromSX) * t, fromSY + (toSY - fromSY) * t);
			scaleRun.applied();
		}
	}

	public void alphaTo(int from, int to, int ms) {
		fromA = from;
		toA = to;
		setAlpha(from);
		alphaRun.start(ms);
	}

	public void alphaTo() {
		float t = alphaRun.next();
		if (t >= 0) {
			setAlpha(Math.max(0, Math.min(255, (int) (fromA + (toA - fromA) * t))));
			alphaRun.applied();
		}
	}

	/** Rotation is set at once by rotateAbls; there is no stepped rotation to advance. */
	public void rotateTo() {
	}
}
