/*
 * Fills a rect with the paint colour, offset by the child's position; its reported size comes only
 * from that rect.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.galvavio.game.objects.ChildObject;

/** A filled rect, placed at the child's position. */
public class RectChild extends ChildObject {

	private RectF rect = new RectF();

	public RectChild(Context context) {
		super(context);
	}

	public void setColor(int argb) {
		mPaint.setColor(argb);
	}

	public void setRect(RectF rect) {
		// Keeps the caller's RectF itself, so later changes to that object change what is drawn.
		this.rect = rect;
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			// The rect is relative to mPoint. For example, position (10, 20) with rect (0, 0, 50,
			// 30) fills x 10 to 60 and y 20 to 50.
			canvas.drawRect(mPoint.x + rect.left, mPoint.y + rect.top, mPoint.x + rect.right,
					mPoint.y + rect.bottom, mPaint);
		}
	}

	@Override
	public int getWidth() {
		return (int) rect.width();
	}

	@Override
	public int getHeigth() {
		return (int) rect.height();
	}
}
