package com.egame.webfee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the China Telecom Egame fee SDK (com.egame.webfee.EgameFee), which cannot be had.
 * Only the members the app calls. No payment is ever made: every payBySms ends in
 * egameFeeFailed of the listener given to init, on the main thread.
 */
public class EgameFee {
	private static EgameFeeResultListener listener;

	public static void init(Context context, EgameFeeResultListener resultListener) {
		listener = resultListener;
	}

	public static void payBySms(int gameUserId, int fee, boolean confirm) {
		final EgameFeeResultListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.egameFeeFailed();
			}
		});
	}
}
