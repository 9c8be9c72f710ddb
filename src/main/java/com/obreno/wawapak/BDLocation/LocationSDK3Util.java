package com.obreno.wawapak.BDLocation;

import com.obreno.wawapak.scene.WaWaSystem;

/**
 * Loads the location plug-in of a location SDK by name, so that a build without the SDK runs
 * without it. Each plug-in is made once.
 */
public final class LocationSDK3Util
{
	public static final int TYPE_BAIDU = 1;

	private static Object baidu;

	private LocationSDK3Util()
	{
	}

	/** The plug-in of the type (a BDLocationHelp), or null when its SDK is not in the build. */
	public static synchronized Object LocationSDKHelp(int type)
	{
		if (type == TYPE_BAIDU && baidu == null)
		{
			try
			{
				BDLocationHelp help = (BDLocationHelp) Class.forName("com.obreno.wawapak.sdkHelp.BDLocationManager").newInstance();
				help.initLoc(WaWaSystem.getActivity());
				baidu = help;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return type == TYPE_BAIDU ? baidu : null;
	}
}
