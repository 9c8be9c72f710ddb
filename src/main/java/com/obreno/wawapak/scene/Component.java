/*
 * Stores values in 80 int and 80 object slots addressed by number. Every set notifies each
 * registered listener: at once when on the main thread, otherwise by a post to the main looper.
 */
package com.obreno.wawapak.scene;

import java.util.ArrayList;

import android.os.Handler;
import android.os.Looper;

/**
 * A property bag in numbered slots (util.XPlayer names the user's slots). Listeners hear of every
 * change on the main thread.
 */
public class Component
{
	/**
	 * Set by WaWaSystem.execute from the relief reply: hasGive for a wait above zero, hasResh
	 * otherwise.
	 */
	public static boolean hasGive;
	public static boolean hasResh;

	/**
	 * Keys run 0..79; any other key throws ArrayIndexOutOfBoundsException.
	 */
	private static final int SIZE = 80;

	private final int[] ints = new int[SIZE];
	private final Object[] objs = new Object[SIZE];
	private final ArrayList<DataChange> listeners = new ArrayList<DataChange>();

	public interface DataChange
	{
		void change();
	}

	public int getIntValue(int key)
	{
		return ints[key];
	}

	public long getLongValue(int key)
	{
		// Widens the int slot; there is no separate long storage.
		return ints[key];
	}

	public void setIntValue(int key, int value)
	{
		ints[key] = value;
		notifyChange();
	}

	public Object getObjectValue(int key)
	{
		return objs[key];
	}

	public void setObjectValue(int key, Object value)
	{
		objs[key] = value;
		notifyChange();
	}

	public void registerDataChage(DataChange listener)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	private void notifyChange()
	{
		final DataChange[] all;
		synchronized (listeners)
		{
			if (listeners.isEmpty())
				return;
			// Listeners are copied under the lock and called without it, so one may register
			// another during a change.
			all = listeners.toArray(new DataChange[listeners.size()]);
		}
		Runnable r = new Runnable()
		{
			public void run()
			{
				for (DataChange l : all)
					l.change();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			new Handler(Looper.getMainLooper()).post(r);
	}

	/** Starts the component's work; the base has none. */
	public void start()
	{
	}
}
