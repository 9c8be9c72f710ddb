package com.galvavio.game.util;

import android.graphics.Paint;

/** Text sizes of a paint. */
public class PaintUtil {

	/** Width of one (wide) character. */
	public static float getFontWidth(Paint paint) {
		return paint.measureText("\u4e2d");
	}

	/** Height of one line. */
	public static float getFontHeigth(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}
}
