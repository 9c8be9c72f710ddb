package com.obreno.wawapak.BDLocation;

import android.content.Context;

/**
 * A location plug-in (sdkHelp.BDLocationManager for the Baidu location SDK).
 */
public interface BDLocationHelp
{
	void initLoc(Context context);

	/** Starts locating; the result reaches WaWaSystem.LocationSend. */
	void OpenBDLocation(Context context);

	void CloseBDLocation();
}
