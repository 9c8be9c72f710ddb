package com.galvavio.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Root of the app's activities: a public handler on the main thread. */
public class BActivity extends Activity {

	public Handler mHandler = new Handler(Looper.getMainLooper());
}
