/*
 * Ignores its own position and bitmaps. getRect always covers the whole screen, so every touch
 * falls inside, and draw fills that rect with the paint only while visible.
 */
package com.galvavio.game.objects.touchcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildObject;

/** A whole-screen touch catcher; when visible it dims what lies under it. */
public class TouchBox extends ChildObject {

	private boolean visible = false;

	public TouchBox(Context context) {
		super(context);
		// This color is the dim shade drawn over the screen.
		mPaint.setColor(0x88000000);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public Rect getRect() {
		return new Rect(0, 0, BaseGameActivity.screenWidth, BaseGameActivity.screenHeight);
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null && visible) {
			canvas.drawRect(getRect(), mPaint);
		}
	}
}
