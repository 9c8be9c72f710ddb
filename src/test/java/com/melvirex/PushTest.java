package com.melvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melvirex.bean.MessageBean;
import com.melvirex.connect.HttpClientConnectManger;
import com.obreno.wawapak.activity.MainMenuActivity;

/**
 * The push schedule as the program runs it: MyApplication registers PushAllReceivers for the minute
 * tick, and a tick at the stored load or show time fetches or shows the message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/** A stored message whose load (or show) time is this minute. */
	private void schedule(boolean load)
	{
		Calendar now = Calendar.getInstance();
		MessageBean m = new MessageBean();
		if (load)
		{
			m.setLoadDay(now.get(Calendar.DAY_OF_MONTH));
			m.setLoadHour(now.get(Calendar.HOUR_OF_DAY));
			m.setLoadMinute(now.get(Calendar.MINUTE));
		}
		else
		{
			m.setId(7);
			m.setTitle("Tonight");
			m.setContent("Double beans from eight");
			m.setActionId(2);
			m.setShowDay(now.get(Calendar.DAY_OF_MONTH));
			m.setShowHour(now.get(Calendar.HOUR_OF_DAY));
			m.setShowMinute(now.get(Calendar.MINUTE));
		}
		PushInfoManager.writeMessageToLocal(app, m);
	}

	private void tick()
	{
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tickAtShowTimeNotifiesTheStoredMessageWhichOpensTheMainMenu()
	{
		schedule(false);
		tick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Tonight", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Double beans from eight", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainMenuActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(PushInfoManager.GOTO_NOTICE, PushInfoManager.getGotoFlag(app));
	}

	/**
	 * The tick at load time starts the fetch; it stops at the request's signature: GameHelp.getMD5Str
	 * asks MessageDigest for the emptied algorithm name, gets none, and its digest() throws
	 * NullPointerException before any request is sent. doPost turns that into a connect error and
	 * returns null, so nothing is stored.
	 */
	@Test
	public void tickAtLoadTimeFetchesUpToTheEmptiedDigestName() throws Exception
	{
		schedule(true);
		tick();
		HttpClientConnectManger connect = HttpClientConnectManger.getConnectInstance(app);
		for (int i = 0; i < 200 && connect.isConnect() == null; i++)
			Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(connect.isConnect());
		assertTrue(connect.getError(), connect.getError().contains("MessageDigest.digest()"));
		assertEquals(-1, PushInfoManager.readMessageFromLocal(app).getId());
	}
}
