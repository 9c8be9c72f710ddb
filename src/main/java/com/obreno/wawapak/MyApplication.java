package com.obreno.wawapak;

import java.io.PrintWriter;
import java.io.StringWriter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galvavio.game.util.LogWawa;
import com.melvirex.receiver.PushAllReceivers;
import com.obreno.wawapak.activity.CrashActivity;
import com.obreno.wawapak.util.ExitApplication;

/** The application: keeps its context and shows CrashActivity when the app dies of an exception. */
public class MyApplication extends Application
{
	public static Context mContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mContext = getApplicationContext();
		registerActivityLifecycleCallbacks(ExitApplication.getInstance());
		// the push schedule runs on the minute tick, which only reaches receivers registered at run time
		registerReceiver(new PushAllReceivers(), new IntentFilter(Intent.ACTION_TIME_TICK));
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			public void uncaughtException(Thread t, Throwable e)
			{
				StringWriter trace = new StringWriter();
				e.printStackTrace(new PrintWriter(trace));
				LogWawa.e(trace);
				Intent intent = new Intent(mContext, CrashActivity.class);
				intent.putExtra("crash", trace.toString());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mContext.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}
