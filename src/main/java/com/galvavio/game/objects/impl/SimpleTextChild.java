/*
 * Draws its text with mPaint at mPoint and measures it with the same paint, so setPaint changes
 * both the look and the size. Rotation is kept here and applied by canvas.rotate around (px, py),
 * not through the base class matrix.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvavio.game.objects.ChildObject;

/** One line of text; its position is the left end of the baseline. */
public class SimpleTextChild extends ChildObject {

	private String text = "";
	private float degrees, px, py;

	public SimpleTextChild(Context context) {
		super(context);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public void setPaint(Paint paint) {
		// This paint replaces the base one outright, so later setAlpha and setColorFilter calls
		// act on the caller's paint.
		mPaint = paint;
	}

	@Override
	public void rotateAbls(int px, int py, float degrees) {
		this.px = px;
		this.py = py;
		this.degrees = degrees;
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		// save and restore undo the rotation so the next child draws unrotated.
		canvas.save();
		if (degrees != 0) {
			canvas.rotate(degrees, px, py);
		}
		mPaint.setColorFilter(mColorFilter);
		canvas.drawText(text, mPoint.x, mPoint.y, mPaint);
		mPaint.setColorFilter(null);
		canvas.restore();
	}

	@Override
	public int getWidth() {
		return (int) mPaint.measureText(text);
	}

	@Override
	public int getHeigth() {
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	@Override
	public Rect getRect() {
		// ascent is negative, so top lies above the baseline by the text's ascent.
		int top = (int) (mPoint.y + mPaint.getFontMetrics().ascent);
		return new Rect(mPoint.x, top, mPoint.x + getWidth(), top + getHeigth());
	}
}
