package com.obreno.wawapak.item;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tap listeners that act once: a tap that comes within CLICK_DELAY ms of the last accepted tap
 * (on any of these listeners, so two buttons cannot both fire) is ignored.
 */
public class ListenerUtil
{
	public static final long CLICK_DELAY = 500;

	private static long lastClickTime;

	/** True when the tap may run, and then the delay starts again from now. */
	private static synchronized boolean accept()
	{
		long now = SystemClock.uptimeMillis();
		if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < CLICK_DELAY)
		{
			return false;
		}
		lastClickTime = now;
		return true;
	}

	private static synchronized void restartDelay()
	{
		lastClickTime = SystemClock.uptimeMillis();
	}

	public static abstract class OnClickListener implements View.OnClickListener
	{
		@Override
		public final void onClick(View v)
		{
			if (accept())
			{
				onClickSingle(v);
			}
		}

		public abstract void onClickSingle(View v);

		/** Starts the delay again from now, so taps during slow work that follows are ignored. */
		public void setListenClickDelay()
		{
			restartDelay();
		}
	}

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (accept())
			{
				onItemClickSingle(parent, view, position, id);
			}
		}

		public abstract void onItemClickSingle(AdapterView<?> parent, View view, int position, long id);
	}
}
