package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Unicom WoStore payment SDK (com.unicom.dcLoader.Utils), which cannot be
 * had. Only the members the app calls. No payment is ever made: every pay ends in PayResult with
 * PAY_FAILED, on the main thread.
 */
public class Utils {
	/** PayResult codes: 1 paid, 2 failed, 3 cancelled. */
	public static final int PAY_FAILED = 2;

	public enum VacMode {
		single
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int result, int code, String desc);
	}

	private static Utils instance;

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company,
			String phone, String gameName, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Activity activity, boolean a, boolean b, String url) {
	}

	public void pay(Activity activity, final String vacCode, String customCode, String name,
			String price, String orderId, String uid, VacMode mode,
			final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(vacCode, PAY_FAILED, 0, "no billing service");
			}
		});
	}
}
