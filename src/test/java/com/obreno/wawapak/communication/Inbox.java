package com.obreno.wawapak.communication;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/** Stands as WaWaSystem.mainhandler and keeps what the communication layer posts. */
class Inbox extends Handler
{
	private final List<Message> messages = new ArrayList<Message>();

	Inbox()
	{
		super(Looper.getMainLooper());
		WaWaSystem.mainhandler = this;
	}

	@Override
	public void handleMessage(Message msg)
	{
		messages.add(Message.obtain(msg));
	}

	/** The body of the next message with this id, waiting up to 5 s for it. */
	BytesReader next(int what) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			for (Iterator<Message> it = messages.iterator(); it.hasNext();)
			{
				Message m = it.next();
				if (m.what == what)
				{
					it.remove();
					return (BytesReader) m.obj;
				}
			}
			Thread.sleep(10);
		}
		fail("no message 0x" + Integer.toHexString(what));
		return null;
	}
}
