package com.obreno.wawapak.sdkHelp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obreno.wawapak.activity.GameHelp;

/**
 * Main-thread handler of the MM SDK's results. IAPListener sends 10000 when the SDK failed to
 * start, with the reason text in obj; it is shown on the purchasing screen.
 */
public class IAPHandler extends Handler {
	private final Activity activity;

	public IAPHandler(Activity activity) {
		super(activity.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10000) {
			GameHelp.basicDialog(activity, (String) msg.obj);
		}
	}
}
