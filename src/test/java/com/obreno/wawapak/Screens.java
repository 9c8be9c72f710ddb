package com.obreno.wawapak;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.stub.server.GameServer;
import com.obreno.stub.server.StandIn;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/** What the screen tests share: taps, the main looper, texts on screen, and a new account logged on. */
public final class Screens
{
	private Screens()
	{
	}

	/**
	 * A new account registered with the stand-in, as the main menu leaves it before the hall: its
	 * id, nick and beans in WaWaSystem.sysUser. Returns the id.
	 */
	public static int logOn(GameServer server) throws Exception
	{
		Robolectric.buildActivity(LaunchActivity.class).create();
		BytesReader profile = answer(0x020102, () -> WaWaSystem.sendRegister("secret", null, 1, null));
		profile.skip(5);
		int userId = profile.readInt();
		WaWaSystem.sysUser.setIntValue(0, userId);
		WaWaSystem.sysUser.setObjectValue(1, profile.readUTF());
		// the hall has the balance from 0x010108 by now
		WaWaSystem.sysUser.setIntValue(58, StandIn.beans(server, userId));
		return userId;
	}

	/** Sends the request with WaWaSystem.mainhandler taking the messages, and waits for the one of this id. */
	public static BytesReader answer(final int what, Runnable request) throws Exception
	{
		final BytesReader[] got = new BytesReader[1];
		WaWaSystem.mainhandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message m)
			{
				if (m.what == what)
					got[0] = (BytesReader) m.obj;
			}
		};
		request.run();
		waitFor(() -> got[0] != null);
		return got[0];
	}

	/** A tap, past the listeners' 500 ms guard against double taps. */
	public static void click(View v)
	{
		idle(600);
		assertTrue(v.performClick());
		idle(0);
	}

	/** Runs the main looper for ms of its clock. */
	public static void idle(long ms)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		waitFor(condition, 10000);
	}

	/** Runs the main looper (its clock along with real time) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			idle(20);
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("condition not met in " + ms + " ms");
	}

	/** True when a window on screen (activity, dialog, toast or overlay) shows the text. */
	@SuppressWarnings("unchecked")
	public static boolean shown(String text) throws Exception
	{
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> roots = new ArrayList<View>((List<View>) views.get(global));
		while (!roots.isEmpty())
		{
			View v = roots.remove(0);
			if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
				return true;
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					roots.add(((ViewGroup) v).getChildAt(i));
		}
		return false;
	}
}
