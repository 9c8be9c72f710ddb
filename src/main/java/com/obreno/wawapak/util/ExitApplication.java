package com.obreno.wawapak.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Ends the program: keeps the activities that were created and not yet destroyed (the
 * application registers it with registerActivityLifecycleCallbacks), finishes them all on exit
 * and ends the process.
 */
public class ExitApplication implements Application.ActivityLifecycleCallbacks
{
	private static ExitApplication instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	private ExitApplication()
	{
	}

	public static synchronized ExitApplication getInstance()
	{
		if (instance == null)
		{
			instance = new ExitApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity)
	{
		if (!activities.contains(activity))
		{
			activities.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	/** Finishes every activity held, then ends the process. */
	public void exit()
	{
		ArrayList<Activity> all;
		synchronized (this)
		{
			all = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : all)
		{
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		addActivity(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		removeActivity(activity);
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}
}
