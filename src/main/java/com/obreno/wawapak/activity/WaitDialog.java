/*
 * Shows a full-screen loading dialog with a progress bar and a blinking hint, driven by three
 * background loops. One loop raises a time-based progress value by 2 every 50 ms until it passes
 * 90. A second swaps the shown text between a fully visible copy and one with its trailing part
 * drawn transparent. A third asks for a view refresh every 50 ms, and the handler copies both
 * values into the views. The loops start in show and stop through the dismiss listener. The back
 * key is swallowed during the first five seconds of logon or registration, or of a dialog built
 * with the five-second flag.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

public class WaitDialog extends Dialog {
	ProgressBar mProgressBar;
	TextView mTextView;
	SpannableStringBuilder mTips;
	SpannableStringBuilder mTipsTwinkle;
	SpannableStringBuilder mShowTips;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so
	 * construction must happen on a thread with a looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is the only one handled. parent is set to null on dismissal, so a late
			// message still updates the views but skips the invalidate.
			case 1:
				mProgressBar.setProgress(mProcess);
				mTextView.setText(mShowTips);
				if (parent != null) {
					parent.invalidate();
				}
				break;
			}
		}
	};
	MyThread mRefreshThread = new MyThread() {
		@Override
		public void run() {
			while (run) {
				try {
					sleep(50L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Views are never touched from this thread; refresh routes the update through the
				// main handler to mHandler.
				refresh();
			}
		}
	};

	MyThread mProcessThread = new MyThread() {
		@Override
		public void run() {
			// Reset on every run, so showing the dialog again starts the bar from zero.
			mProcess = 0;
			while (run) {
				try {
					sleep(50L);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Trace: the value climbs 0, 2, … 90, 92. At 92 the check is true and the loop
				// ends, after 46 steps of 50 ms (about 2.3 s).
				if (mProcess > 90)
					break;
				mProcess += 2;
			}
		}
	};
	MyThread mTipThread = new MyThread() {
		@Override
		public void run() {
			while (run) {
				try {
					// Only references are swapped: the full text shows for 800 ms and the twinkle
					// copy for 500 ms, a 1.3 s blink cycle.
					mShowTips = mTips;
					sleep(800L);
					mShowTips = mTipsTwinkle;
					sleep(500L);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	Context mContext;
	int mProcess = 0;
	/**
	 * Only the four-argument constructor sets this flag and startTime, so the five-second check
	 * never reads an unset start time.
	 */
	boolean isDiable5s = false;
	View parent = null;

	long startTime;

	public WaitDialog(Context context, String waitString1, String waitString2) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		this.mContext = context;
		setWaitString(waitString1, waitString2);
	}

	public WaitDialog(Context context, String waitString1, String waitString2,
			boolean isDiable5s) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		this.mContext = context;
		this.isDiable5s = isDiable5s;
		startTime = System.currentTimeMillis();
		setWaitString(waitString1, waitString2);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept in a field so the handler can invalidate it; the dismiss listener clears it.
		parent = LayoutInflater.from(mContext).inflate(R.layout.loading, null);
		setContentView(parent);
		mProgressBar = (ProgressBar) findViewById(R.id.wait_dialog_progress);
		mProgressBar.setClickable(false);
		mProgressBar.setFocusable(false);
		mTextView = (TextView) findViewById(R.id.tv_wait_dialog_hint);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Stopping only clears each loop's run flag, so every loop exits after its current sleep
		// instead of being interrupted.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mProcessThread != null) {
					mProcessThread.stopMyThread();
				}
				if (mRefreshThread != null) {
					mRefreshThread.stopMyThread();
				}
				if (mTipThread != null) {
					mTipThread.stopMyThread();
				}
				parent = null;
			}
		});
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Builds two texts: mTips with everything opaque white, and mTipsTwinkle with the second part
	 * (or the ID_SystemManager_0 default) fully transparent. For example, ("Loading", null) blinks
	 * only the default suffix, while (null, null) or (null, "x") blink the whole text. mShowTips
	 * keeps the old builder until the tip loop's next swap.
	 */
	public void setWaitString(String waitString1, String waitString2) {
		this.mTips = new SpannableStringBuilder();
		this.mTipsTwinkle = new SpannableStringBuilder();
		if (waitString1 == null && waitString2 == null) {
			SpannableString temp1 = new SpannableString(Locale.get(
					WaWaSystem.getActivity(), R.string.ID_SystemManager_0));
			SpannableString temp2 = new SpannableString(Locale.get(
					WaWaSystem.getActivity(), R.string.ID_SystemManager_0));
			temp1.setSpan(
					new ForegroundColorSpan(0xFFFFFFFF),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(),
					0);
			this.mTips.append(temp1);
			temp2.setSpan(
					new ForegroundColorSpan(0x00000000),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(),
					0);
			this.mTipsTwinkle.append(temp2);
		} else if (waitString1 == null && waitString2 != null) {
			SpannableString temp = new SpannableString(waitString2);
			temp.setSpan(
					new ForegroundColorSpan(0xFFFFFFFF),
					0,
					waitString2.length(),
					0);
			this.mTips.append(temp);
			temp.setSpan(
					new ForegroundColorSpan(0x00000000),
					0,
					waitString2.length(),
					0);
			this.mTipsTwinkle.append(temp);

		} else if (waitString1 != null && waitString2 == null) {
			SpannableString waitSpannableStringString1 = new SpannableString(
					waitString1);
			SpannableString waitSpannableStringString2 = new SpannableString(
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0));

			waitSpannableStringString1.setSpan(
					new ForegroundColorSpan(0xFFFFFFFF), 0,
					waitString1.length(), 0);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(0xFFFFFFFF),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(),
					0);
			this.mTips.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(0x00000000),
					0,
					Locale.get(WaWaSystem.getActivity(),
							R.string.ID_SystemManager_0).length(),
					0);
			this.mTipsTwinkle.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
		} else if (waitString1 != null && waitString2 != null) {
			SpannableString waitSpannableStringString1 = new SpannableString(
					waitString1);
			SpannableString waitSpannableStringString2 = new SpannableString(
					waitString2);

			waitSpannableStringString1.setSpan(
					new ForegroundColorSpan(0xFFFFFFFF), 0,
					waitString1.length(), 0);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(0xFFFFFFFF), 0,
					waitString2.length(), 0);
			this.mTips.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
			waitSpannableStringString2.setSpan(
					new ForegroundColorSpan(0x00000000), 0,
					waitSpannableStringString2.length(),
					0);
			this.mTipsTwinkle.append(waitSpannableStringString1).append(
					waitSpannableStringString2);
		}
	}

	/**
	 * Shorthand for a first part with the default second part.
	 */
	public void setWaitString1(String waitString) {
		setWaitString(waitString, null);
	}

	/**
	 * Shorthand for a text with no first part, so the whole text blinks.
	 */
	public void setWaitString2(String waitString) {
		setWaitString(null, waitString);
	}

	/**
	 * Two hops: a runnable posted to WaWaSystem.mainhandler sends message 1 to this dialog's
	 * handler.
	 */
	public void refresh() {
		WaWaSystem.mainhandler.post(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * The threads are started here. Thread.start may run only once, so a later show() runs each
	 * loop on a new Thread once the previous one has ended.
	 */
	public void show() {
		// Updates the views once at once, before any loop has ticked.
		mHandler.sendEmptyMessage(1);
		mProcessThread.startMyThread();
		mTipThread.startMyThread();
		mRefreshThread.startMyThread();
		refresh();
		// If super.show throws, the loops are stopped so they do not keep running for a dialog
		// that never appeared.
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			mProcessThread.stopMyThread();
			mTipThread.stopMyThread();
			mRefreshThread.stopMyThread();
		}
	}

	/**
	 * Returns false without calling super, so Dialog's default touch handling, including cancel on
	 * outside touch, never runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogWawa.i("WaWaSystem.isRegisting:" + WaWaSystem.isRegisting);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back is swallowed during the first 5 seconds of logon/register or when disabled for 5s
			if (((WaWaSystem.isLogoning || WaWaSystem.isRegisting) && !(System
					.currentTimeMillis() - MainMenuActivity.logonTime >= 5000))
					|| (isDiable5s && !(System.currentTimeMillis() - startTime >= 5000))) {
				// For example, 3000 ms after MainMenuActivity.logonTime during logon the key is
				// consumed; from 5000 ms on it falls through.
				return true;
			} else {
				// Any key that reaches default handling first clears isRegisting and isLogining.
				WaWaSystem.isRegisting = false;
				WaWaSystem.isLogining = false;
				return super.onKeyDown(keyCode, event);
			}
		} else {
			WaWaSystem.isRegisting = false;
			WaWaSystem.isLogining = false;
			return super.onKeyDown(keyCode, event);
		}
	}

	class MyThread extends Thread {
		/**
		 * Volatile, so a stop set from the UI thread is seen by the looping thread.
		 */
		volatile boolean run = true;
		private Thread mWorker = this;

		public void startMyThread() {
			run = true;
			// The first start runs this Thread object itself. Since a Thread can start only once,
			// a finished worker is later replaced by a new Thread running this same run(). If the
			// worker is still alive, only the flag is reset and that loop carries on.
			if (getState() == Thread.State.NEW) {
				start();
			} else if (!mWorker.isAlive()) {
				mWorker = new Thread(this);
				mWorker.start();
			}
		}

		public void stopMyThread() {
			run = false;
		}
	}

	/**
	 * Empty body; calling it has no effect.
	 */
	public void setType(byte t) {

	}

}
