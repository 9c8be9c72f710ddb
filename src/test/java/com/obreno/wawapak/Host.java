package com.obreno.wawapak;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** The host's part under Robolectric: pumps the main looper and runs each activity the app starts. */
public class Host
{
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** Told of each activity once it is created, started and resumed (the start command shoots it). */
	public Consumer<Activity> shown = a -> {};

	/** Starts the activity as the launcher does. */
	public Activity launch(Class<? extends Activity> activity)
	{
		return start(new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** The activity on top, or null when all finished. */
	public Activity top()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Pumps the looper (its clock kept with real time) and follows started and finished activities until done or the time passes. */
	public boolean pumpUntil(BooleanSupplier done, long millis) throws InterruptedException
	{
		long end = System.currentTimeMillis() + millis;
		while (true)
		{
			step();
			if (done.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
	}

	/** One turn: runs what is due, opens the next started activity, closes finished ones (in the system's order). */
	public void step()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		List<ActivityController<? extends Activity>> finished = new ArrayList<ActivityController<? extends Activity>>();
		for (ActivityController<? extends Activity> c : stack)
			if (c.get().isFinishing())
				finished.add(c);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!finished.isEmpty())
		{
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			stack.removeAll(finished);
			if (finished.contains(top))
			{
				top.pause();
				if (next == null && !stack.isEmpty())
					stack.get(stack.size() - 1).restart().resume();
			}
			for (ActivityController<? extends Activity> c : finished)
				c.close();
		}
		if (next != null)
			start(next);
	}

	private Activity start(Intent intent)
	{
		try
		{
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// CLEAR_TOP finishes the instance of the class and all above it (it is made anew), CLEAR_TASK all
			int from = stack.size();
			for (int i = 0; i < stack.size(); i++)
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0
						|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.get(i).get().getClass() == cls)
				{
					from = i;
					break;
				}
			List<ActivityController<? extends Activity>> cleared = new ArrayList<ActivityController<? extends Activity>>(
					stack.subList(from, stack.size()));
			ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			stack.removeAll(cleared);
			for (ActivityController<? extends Activity> c : cleared)
				c.get().finish();
			if (previous != null)
				previous.pause();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			c.setup();
			shown.accept(c.get());
			// the one left stops once the new one shows; finished ones go
			if (previous != null && stack.contains(previous) && !previous.get().isFinishing())
				previous.stop();
			for (ActivityController<? extends Activity> old : cleared)
				old.close();
			return c.get();
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException("no activity " + intent.getComponent(), e);
		}
	}
}
