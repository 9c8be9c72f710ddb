package com.melvirex;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.MyApplication;

/**
 * The request time and the signing key of the push requests. The key is a setting (the string
 * resource push_rmd_key) shared with the push server.
 */
public class PushRmdKeyHelper {

	public static String rmd_key = MyApplication.mContext.getString(R.string.push_rmd_key);

	public static long createRequestTime() {
		return System.currentTimeMillis();
	}

	/** What the request signature appends to the signed fields: the time, then the key. */
	public static String getRmdKey(long time) {
		return time + rmd_key;
	}
}
