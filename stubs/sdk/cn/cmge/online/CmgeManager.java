package cn.cmge.online;

import android.content.Context;

/**
 * Stand-in for the CMGE online statistics SDK (cn.cmge.online.CmgeManager), which cannot be had.
 * Only the members the app calls; it records nothing.
 */
public class CmgeManager {
	private static CmgeManager instance;

	public static synchronized CmgeManager getInstance(Context context) {
		if (instance == null) {
			instance = new CmgeManager();
		}
		return instance;
	}

	public void online(String user) {
	}
}
