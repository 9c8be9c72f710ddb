/*
 * Checks that StrokeTextView draws an outline from its strokeColor, strokeWidth and enableStroke
 * layout attributes. A white "H" is rendered into an off-screen bitmap and the strongly red pixels
 * are counted. A wider stroke must give more red pixels than a narrow one, and a disabled stroke
 * must give none.
 */
package com.obreno.wawapak.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.obreno.wawagame.jjlordfuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes drawing produce real pixels in the bitmap that getPixel can read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokeTextViewTest
{
	@Test
	public void drawsTheOutlineItsLayoutAttributesAskFor()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int wide = redPixels(activity, "8px", "true");
		int narrow = redPixels(activity, "2px", "true");
		assertTrue(narrow > 0);
		assertTrue(wide > narrow);
		assertEquals(0, redPixels(activity, "8px", "false"));
	}

	/** Red pixels of a white "H" drawn by a StrokeTextView with a red stroke. */
	private static int redPixels(Activity activity, String width, String enable)
	{
		// The attribute values are given as text, as in a layout file, and the view reads them
		// through its own attribute parsing.
		StrokeTextView view = new StrokeTextView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.strokeColor, "#FFFF0000").addAttribute(R.attr.strokeWidth, width)
				.addAttribute(R.attr.enableStroke, enable).build());
		view.setText("H");
		view.setTextColor(Color.WHITE);
		// At 60 px the glyph, with an 8 px stroke, fits the 120 by 100 view.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
		// Exact measure specs and a layout give the view its size before draw. Without them it
		// would draw into a zero-sized area.
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 120, 100);
		Bitmap bitmap = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int count = 0;
		for (int y = 0; y < 100; y++)
		{
			for (int x = 0; x < 120; x++)
			{
				int p = bitmap.getPixel(x, y);
				// White text (255,255,255) and the empty background (alpha 0, all channels 0) both
				// fail this test. Edge pixels blended toward white fail once green or blue reaches
				// 80.
				if (Color.red(p) > 200 && Color.green(p) < 80 && Color.blue(p) < 80)
				{
					count++;
				}
			}
		}
		return count;
	}
}
