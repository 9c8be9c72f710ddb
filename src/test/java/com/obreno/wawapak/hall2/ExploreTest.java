package com.obreno.wawapak.hall2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.obreno.stub.server.GameServer;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.scene.WaWaSystem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ExploreTest
{
	@Test
	public void explore() throws Exception
	{
		GameServer server = GameServer.start(0);
		TCPCommunication.address = "127.0.0.1:" + server.getPort();
		Activity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		for (int step = 0; step < 8; step++)
		{
			Intent next = shadowOf(a).getNextStartedActivity();
			long end = System.currentTimeMillis() + 4000;
			while (next == null && System.currentTimeMillis() < end)
			{
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
				next = shadowOf(WaWaSystem.getActivity() != null ? WaWaSystem.getActivity() : a).getNextStartedActivity();
			}
			System.out.println("EXPLORE step " + step + " from " + a + " -> " + next);
			if (next == null)
				break;
			a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("EXPLORE sysUser " + WaWaSystem.sysUser.getIntValue(0) + " " + WaWaSystem.sysUser.getObjectValue(1) + " beans " + WaWaSystem.sysUser.getIntValue(58));
		server.stop();
	}
}
