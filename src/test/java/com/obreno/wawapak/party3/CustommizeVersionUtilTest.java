/*
 * Checks, under Robolectric, that getSDKPlatform answers true for mm and UnicomNew but false for
 * Qh360, 360SDK and an empty name, and that getSDKPlatformLogin answers false for each name tried.
 */
package com.obreno.wawapak.party3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel switches answer from the build's lists (R.string.sdk, R.string.sdk_login). */
@RunWith(RobolectricTestRunner.class)
public class CustommizeVersionUtilTest
{
	@Test
	public void onlyListedChannelsAreOn()
	{
		// Both methods take a Context, and the application context is enough, so no activity is
		// built.
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(CustommizeVersionUtil.getSDKPlatform("mm", c));
		assertTrue(CustommizeVersionUtil.getSDKPlatform("UnicomNew", c));
		assertFalse(CustommizeVersionUtil.getSDKPlatform("Qh360", c));
		assertFalse(CustommizeVersionUtil.getSDKPlatform("360SDK", c));
		assertFalse(CustommizeVersionUtil.getSDKPlatform("", c));
		assertFalse(CustommizeVersionUtil.getSDKPlatformLogin("360SDK", c));
		// mm passes getSDKPlatform yet fails here, so the two switches are answered separately.
		assertFalse(CustommizeVersionUtil.getSDKPlatformLogin("mm", c));
		assertFalse(CustommizeVersionUtil.getSDKPlatformLogin("", c));
	}
}
