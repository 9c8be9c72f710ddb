/*
 * Shows a full-screen waiting dialog with a looping progress bar and a blinking hint line, driven
 * by three background loops that share the dialog's fields. show() starts the loops before the
 * dialog appears, and dismissing the dialog clears their run flags so each loop ends after its
 * current sleep. One loop advances mProcess, one swaps mShowTips between the two hint versions
 * built by setWaitString, and one posts both values to the views every 50 ms. The back key is
 * swallowed while a login or registration is in progress.
 */
package com.obreno.wawapak.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;

public class LongWaitDialog extends Dialog {

	SeekBar mProgressBar;
	TextView mTextView;

	Context mContext;

	/**
	 * Two copies of the same hint: mTips colours everything white, and mTipsTwinkle makes the
	 * blinking part transparent. mShowTips points at whichever copy the tip loop chose last, and
	 * refresh() displays it.
	 */
	SpannableStringBuilder mTips, mTipsTwinkle;
	SpannableStringBuilder mShowTips;

	MyThread mRefreshThread = new MyThread() {
		public void run() {
			while (run) {
				try {
					sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}

				refresh();
			}
		}
	};

	MyThread mProcessThread = new MyThread() {
		public void run() {
			while (run) {
				try {
					sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Progress climbs in steps of 5 and wraps only after passing 100: 95 → 100 → 105,
				// then 105 resets to 0 and becomes 5, so after the first cycle the bar receives 5
				// through 105.
				if (mProcess > 100) {
					mProcess = 0;
				}
				mProcess += 5;
			}
		}
	};

	MyThread mTipThread = new MyThread() {
		public void run() {
			while (run) {
				try {
					// Blink cycle: the full hint for 800 ms, then the twinkle version for 500 ms,
					// repeated until stopped.
					mShowTips = mTips;
					sleep(800);
					mShowTips = mTipsTwinkle;
					sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public LongWaitDialog(Context context, String waitString1, String waitString2) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		mContext = context;

		setWaitString(waitString1, waitString2);

	}

	public void setType(byte type) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutInflater.from(mContext).inflate(R.layout.long_loading, null));

		mProgressBar = (SeekBar) findViewById(R.id.wait_dialog_progress);
		mTextView = (TextView) findViewById(R.id.tv_wait_dialog_hint);

		Drawable d = new ColorDrawable(Color.argb(128, 0, 0, 0));// 半透明背景
		getWindow().setBackgroundDrawable(d);

		// Stopping only clears each run flag, so a thread finishes after its current sleep; a
		// later show() restarts the loops through startMyThread.
		setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (mProcessThread != null)
					mProcessThread.stopMyThread();
				if (mRefreshThread != null)
					mRefreshThread.stopMyThread();
				if (mTipThread != null)
					mTipThread.stopMyThread();
			}
		});
		setCanceledOnTouchOutside(false);
	}

	/**
	 * The blinking part is white in mTips and transparent in mTipsTwinkle. With both strings null,
	 * the default hint blinks as a whole. With only waitString2, that string blinks. With only
	 * waitString1, it stays white and the default hint is added as a blinking suffix. With both
	 * strings, waitString1 stays and waitString2 blinks.
	 */
	public void setWaitString(String waitString1, String waitString2) {
		mTips = new SpannableStringBuilder();
		mTipsTwinkle = new SpannableStringBuilder();
		if (waitString1 == null && waitString2 == null) {

			SpannableString temp1 = new SpannableString(Locale
					.get(WaWaSystem.getActivity(), R.string.ID_SystemManager_0));
			SpannableString temp2 = new SpannableString(Locale
					.get(WaWaSystem.getActivity(), R.string.ID_SystemManager_0));
			temp1.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					Locale.get(WaWaSystem.getActivity(), R.string.ID_SystemManager_0)
							.length(), 0);
			mTips.append(temp1);

			temp2.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, Locale
					.get(WaWaSystem.getActivity(), R.string.ID_SystemManager_0).length(),
					0);
			mTipsTwinkle.append(temp2);
		} else if (waitString1 == null && waitString2 != null) {

			// The same SpannableString goes into mTips while it carries only the white span; the
			// transparent span is added afterwards, for the twinkle copy.
			SpannableString temp = new SpannableString(waitString2);
			temp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, waitString2.length(),
					0);
			mTips.append(temp);

			temp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, waitString2.length(),
					0);
			mTipsTwinkle.append(temp);
		} else if (waitString1 != null && waitString2 == null) {

			SpannableString waitSpannableStringString1, waitSpannableStringString2;
			waitSpannableStringString1 = new SpannableString(waitString1);
			waitSpannableStringString2 = new SpannableString(Locale.get(
					WaWaSystem.getActivity(), R.string.ID_SystemManager_0));

			waitSpannableStringString1.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					waitString1.length(), 0);
			waitSpannableStringString2.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					Locale.get(WaWaSystem.getActivity(), R.string.ID_SystemManager_0)
							.length(), 0);

			mTips.append(waitSpannableStringString1).append(waitSpannableStringString2);

			waitSpannableStringString2.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0,
					Locale.get(WaWaSystem.getActivity(), R.string.ID_SystemManager_0)
							.length(), 0);

			mTipsTwinkle.append(waitSpannableStringString1).append(waitSpannableStringString2);
		} else if (waitString1 != null && waitString2 != null) {

			SpannableString waitSpannableStringString1, waitSpannableStringString2;
			waitSpannableStringString1 = new SpannableString(waitString1);
			waitSpannableStringString2 = new SpannableString(waitString2);

			waitSpannableStringString1.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					waitString1.length(), 0);
			waitSpannableStringString2.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					waitString2.length(), 0);

			mTips.append(waitSpannableStringString1).append(waitSpannableStringString2);

			waitSpannableStringString2.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0,
					waitSpannableStringString2.length(), 0);

			mTipsTwinkle.append(waitSpannableStringString1).append(waitSpannableStringString2);
		}
	}

	/**
	 * Passes null for the other part, so any earlier second string is dropped and the default hint
	 * becomes the blinking suffix.
	 */
	public void setWaitString1(String string) {
		setWaitString(string, null);
	}

	public void setWaitString2(String waitString) {
		setWaitString(null, waitString);
	}

	int mProcess = 0;

	public void refresh() {

		// The background loop posts to WaWaSystem.mainhandler instead of setting the views itself.
		// mProgressBar and mTextView are assigned only in onCreate.
		WaWaSystem.mainhandler.post(new Runnable() {
			public void run() {

				mProgressBar.setProgress(mProcess);
				mTextView.setText(mShowTips);
			}
		});

	}

	/**
	 * Thread stopped by clearing a flag. A Thread can only be started once, so a later show()
	 * runs the same loop on a new Thread once the previous one has ended.
	 */
	class MyThread extends Thread {
		/**
		 * run() checks this flag on every pass; volatile, so the looping thread sees a stop coming
		 * from the dismiss listener.
		 */
		volatile boolean run = true;
		private Thread mWorker = this;

		public void startMyThread() {
			run = true;
			// The first start runs this thread itself; after it has ended, a new Thread wraps this
			// Runnable. If the old loop is still sleeping after a stop, setting run back to true
			// lets it continue, and no second loop starts.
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

	@Override
	public void show() {
		mProcessThread.startMyThread();
		mTipThread.startMyThread();
		mRefreshThread.startMyThread();
		super.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;

		// During login or registration, Back is consumed by returning true, so it cannot close the
		// dialog; otherwise normal Dialog handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (WaWaSystem.isLogoning || WaWaSystem.isRegisting)) {
			LogWawa.i("stop======login");
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
