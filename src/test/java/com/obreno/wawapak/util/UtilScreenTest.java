/*
 * Checks two utilities under Robolectric: DisplayAdapter rescales views laid out for an 854 x 480
 * design screen to the configured device, and ExitApplication.exit finishes the activities it
 * holds and kills the process.
 */
package com.obreno.wawapak.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UtilScreenTest
{
	@Test
	@Config(qualifiers = "w854dp-h480dp-land-hdpi")
	public void displayAdapterMapsADesignPositionToTheScreen()
	{
		// design: 854 x 480 at 240 dpi; screen: 1281 x 720 at 240 dpi
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		View box = new View(activity);
		FrameLayout.LayoutParams boxLp = new FrameLayout.LayoutParams(200, 60);
		boxLp.setMargins(100, 40, 0, 0);
		root.addView(box, boxLp);
		View button = new View(activity);
		button.setId(7);
		FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(50, 50);
		buttonLp.setMargins(20, 20, 0, 0);
		root.addView(button, buttonLp);

		DisplayAdapter adapter = new DisplayAdapter(root, activity).setStandardDPI(240).setStandardSize(854, 480)
				.addViewType(7, DisplayAdapter.TYPE_MARGIN);
		adapter.adapt();
		// Scale is 1281 / 854 = 720 / 480 = 1.5, so 200 x 60 becomes 300 x 90 and margins 100, 40
		// become 150, 60.
		assertEquals(300, boxLp.width);
		assertEquals(90, boxLp.height);
		assertEquals(150, boxLp.leftMargin);
		assertEquals(60, boxLp.topMargin);
		// the button's type moves it but keeps its size
		assertEquals(50, buttonLp.width);
		// 20 x 1.5 = 30, while the width stays 50.
		assertEquals(30, buttonLp.leftMargin);
		// Text sizes get the same 1.5 factor.
		assertEquals(1.5f, adapter.textSizeScalePX, 0.001f);
	}

	@Test
	public void exitFinishesEveryActivityItHoldsAndEndsTheProcess()
	{
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		// Neither activity is handed to exit; the test expects ExitApplication to hold both
		// already.
		ExitApplication.getInstance().exit();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		// Robolectric's ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
