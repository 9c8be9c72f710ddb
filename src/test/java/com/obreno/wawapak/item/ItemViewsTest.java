/*
 * Checks three item-level pieces on Robolectric. The first is the single-tap guard of
 * ListenerUtil.OnClickListener under a paused main looper. The second is how PercentageLayout
 * scales a child from a base size to the screen. The third is that the chip gain tip shows a chip
 * image.
 */
package com.obreno.wawapak.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.dialog.GainTipDialogHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemViewsTest
{
	@Test
	public void aTapInsideTheDelayIsIgnoredOneAfterItRuns()
	{
		// A one-slot array lets the anonymous listener count its runs.
		final int[] runs = new int[1];
		View button = new View(Robolectric.buildActivity(Activity.class).get());
		button.setOnClickListener(new ListenerUtil.OnClickListener()
		{
			@Override
			public void onClickSingle(View v)
			{
				runs[0]++;
			}
		});
		// An idle second comes first so the first tap is clear of any earlier tap, since the last
		// tap time is static.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		button.performClick();
		// The second tap, 300 ms after the one that ran, is dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		button.performClick();
		assertEquals(1, runs[0]);
		// the delay counts from the tap that ran
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		button.performClick();
		assertEquals(2, runs[0]);
	}

	@Test
	@Config(qualifiers = "w854dp-h480dp-land-hdpi")
	public void percentageLayoutScalesItsChildrenFromTheBaseSizeToTheScreen()
	{
		// the screen is 1281 x 720 pixels: three times the base size
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A base of 427 × 240 against a 1281 × 720 screen gives a factor of 3 both ways. Width 100
		// becomes 300 and height 50 becomes 150. Margins 10 and 20 become 30 and 60. With
		// strenchTextsize on, the 10 px text becomes 30 px.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.base_width, "427")
				.addAttribute(R.attr.base_height, "240").addAttribute(R.attr.strenchTextsize, "true").build();
		PercentageLayout layout = new PercentageLayout(activity, attrs);
		TextView child = new TextView(activity);
		child.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
		PercentageLayout.LayoutParams lp = new PercentageLayout.LayoutParams(100, 50);
		lp.setMargins(10, 20, 0, 0);
		layout.addView(child, lp);
		// The layout is built in code and not inflated, so onFinishInflate is called by hand
		// before the scaled sizes are read.
		layout.onFinishInflate();
		assertEquals(300, lp.width);
		assertEquals(150, lp.height);
		assertEquals(30, lp.leftMargin);
		assertEquals(60, lp.topMargin);
		assertEquals(30f, child.getTextSize(), 0.01f);
	}

	@Test
	public void chipGainTipShowsItsChips()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new GainTipDialogHelper(activity, GainTipDialogHelper.TYPE_CHIP).showDialog();
		// A chip image with a background shows the chip dialog was built.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_chip_1).getBackground());
	}
}
