/*
 * Draws only the chosen cell of its bitmap. The cell's pixel rect is cut from the sheet by integer
 * division and stretched into a screen rect of the size getWidth and getHeigth report, which
 * divide the scaled sheet size by the grid.
 */
package com.galvavio.game.objects.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galvavio.game.objects.ChildObject;

/** Shows one cell of a sheet split into rows x cols equal cells. */
public class ClipChild extends ChildObject {

	protected int rows = 1, cols = 1;
	protected int col = 0, row = 0;

	public ClipChild(Context context) {
		super(context);
	}

	public void setRowAndCol(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	public void setCurrentBitmapPos(int col, int row) {
		this.col = col;
		this.row = row;
	}

	@Override
	public int getWidth() {
		// The scaled width of the whole sheet over cols: a 300-pixel sheet at scale 1 with 3 cols
		// gives 100.
		return super.getWidth() / cols;
	}

	@Override
	public int getHeigth() {
		return super.getHeigth() / rows;
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		Bitmap b = currentBitmap();
		if (b == null || b.isRecycled()) {
			return;
		}
		// Integer division drops leftover pixels at the right and bottom edges when the sheet does
		// not divide evenly by the grid.
		int cw = b.getWidth() / cols, ch = b.getHeight() / rows;
		Rect src = new Rect(col * cw, row * ch, col * cw + cw, row * ch + ch);
		RectF dst = new RectF(mPoint.x, mPoint.y, mPoint.x + getWidth(), mPoint.y + getHeigth());
		canvas.setDrawFilter(ALIAS_DrawFilter);
		mPaint.setColorFilter(mColorFilter);
		canvas.drawBitmap(b, src, dst, mPaint);
		mPaint.setColorFilter(null);
		canvas.setDrawFilter(null);
	}
}
