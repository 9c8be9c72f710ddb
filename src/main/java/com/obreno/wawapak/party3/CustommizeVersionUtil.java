package com.obreno.wawapak.party3;

import android.content.Context;

import com.obreno.wawagame.jjlordfuhao.R;

/**
 * The channels this build carries. R.string.sdk lists the enabled channel names (Party3Util's
 * NAME_ values) and R.string.sdk_login those that also sign the player in, comma-separated.
 */
public class CustommizeVersionUtil {

	public static boolean getSDKPlatform(String sdkName, Context context) {
		return listed(context.getString(R.string.sdk), sdkName);
	}

	public static boolean getSDKPlatformLogin(String sdkName, Context context) {
		return listed(context.getString(R.string.sdk_login), sdkName);
	}

	private static boolean listed(String list, String sdkName) {
		if (sdkName == null || sdkName.length() == 0) {
			return false;
		}
		for (String name : list.split(",")) {
			if (name.trim().equals(sdkName)) {
				return true;
			}
		}
		return false;
	}
}
