/*
 * Shows a short message in a floating window added through WindowManager, then removes it on the
 * main handler after a delay. makeText removes any earlier toast and replaces it, so the static
 * result only holds the newest one. show adds the view and schedules remove, and clear drops every
 * reference once the view is gone.
 */
package com.obreno.wawapak.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.MyApplication;
import com.obreno.wawapak.scene.WaWaSystem;

public class Toast {
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;
	private int mDuration;
	private View mNextView;
	private WindowManager manager;
	private WindowManager.LayoutParams params;
	private static Toast result;
	private int textWidth;
	private Context mContext;
	RelativeLayout.LayoutParams lp;

	private Toast(Context context) {
		mContext = context;
	}

	public static Toast getInstance() {
		return result;
	}

	/**
	 * The context argument is not used; the view is inflated from MyApplication.mContext.
	 */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (result != null) {
			result.removeView();
		}
		result = new Toast(MyApplication.mContext);
		LayoutInflater inflate = (LayoutInflater) MyApplication.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.toast, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_toast);
		tv.setSingleLine(false);
		tv.setText(text);
		tv.getTextSize();
		Paint p = new Paint();
		String tem = text.toString();
		String[] split = tem.split("\n");
		// The width is measured on the first line, or on the second when it is longer; any later
		// lines are ignored. A default Paint is used, not the TextView's own text size.
		if ((split.length > 1) && (split[1].length() > split[0].length())) {
			result.textWidth = (int) p.measureText(split[1]);
		} else {
			result.textWidth = (int) p.measureText(split[0]);
		}
		// Text measuring more than 250 pixels gets a fixed 426-pixel-wide TextView so that it
		// wraps; narrower text keeps the layout's own width.
		if (result.textWidth > 250) {
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
					426, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(llp);
		}
		result.mNextView = v;
		result.mDuration = duration;

		return result;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getString(resId), duration);
	}

	/**
	 * A toast whose context has been cleared, by its removal or by a newer makeText, is not shown
	 * again; it only takes the removal path.
	 */
	public void show() {
		if (mContext != null) {
			manager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			params = new WindowManager.LayoutParams();
			params.format = PixelFormat.RGBA_8888;
			params.flags = params.flags
					| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.x = 0;
			params.y = 0;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window is placed at the top centre and pushed down by 72% of the screen height
			// through the vertical margin.
			params.verticalMargin = (float) 0.72;
			if (mContext != null) {
				if (mNextView != null) {
					manager.addView(mNextView, params);
				}
			} else {
				clear();
			}

			// The codes 0 and 1 become delays of 3000 and 5000 ms; any other value is passed to
			// postDelayed as milliseconds, unchanged.
			if (mDuration == Toast.LENGTH_SHORT) {
				mDuration = 3000;
			} else if (mDuration == Toast.LENGTH_LONG) {
				mDuration = 5000;
			}
			remove();
		} else {
			if (mNextView != null && manager != null) {
				manager.removeView(mNextView);
			}
		}
	}

	private void remove() {
		// Runs after mDuration ms. If a newer makeText has already removed this toast, mContext is
		// null and only clear runs.
		WaWaSystem.mainhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mContext != null) {
					removeView();
				}
				clear();
			}
		}, mDuration);

	}

	/**
	 * Drops all references, including the static result while it still refers to this toast, so
	 * getInstance returns null once a toast is gone.
	 */
	private void clear() {
		manager = null;
		mNextView = null;
		params = null;
		mContext = null;
		if (result == this) {
			result = null;
		}
	}

	public void removeView() {
		// Any exception from WindowManager.removeView is swallowed so that clear still runs and
		// the references are dropped.
		try {
			if (mNextView != null && manager != null) {
				manager.removeView(mNextView);
			}
		} catch (Exception e) {
		}
		clear();

	}

}
