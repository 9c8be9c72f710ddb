package com.obreno.wawapak.scene;

import android.app.Activity;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.util.BytesWriter;

/** System manager of the J2ME port; the screen and wait state live in WaWaSystem. */
public class SystemManager
{
	private static SystemManager instance;

	/** Whether the system must be started again before the next game. */
	private boolean needToStart;

	public static SystemManager getInstance()
	{
		if (instance == null)
			instance = new SystemManager();
		return instance;
	}

	public static Activity getActivity()
	{
		return WaWaSystem.getActivity();
	}

	public static void ignoreWait()
	{
		WaWaSystem.ignoreWait();
	}

	public void setNeedToStart(boolean b)
	{
		needToStart = b;
	}

	/** Sends a diagnostics report to the server. */
	public void sendExceptionReport(Exception e, String info)
	{
		BytesWriter w = AllMessage.newMessage(AllMessage.EXCEPTION_REPORT);
		w.writeUTF(String.valueOf(e));
		w.writeUTF(info);
		AllMessage.send(w.toByteArray());
	}
}
