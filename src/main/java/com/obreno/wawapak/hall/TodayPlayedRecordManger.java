package com.obreno.wawapak.hall;

import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.XPlayer;

/**
 * Today's games of the logged-on player, as the server last reported them in the player's
 * data: the winning streak the last game left.
 */
public class TodayPlayedRecordManger
{
	private static TodayPlayedRecordManger instance;

	private TodayPlayedRecordManger()
	{
	}

	public static synchronized TodayPlayedRecordManger getInstance()
	{
		if (instance == null)
		{
			instance = new TodayPlayedRecordManger();
		}
		return instance;
	}

	/** Games won in a row up to the last game, 0 after a loss. */
	public int getLastGameContinueWinNum()
	{
		return WaWaSystem.sysUser.getIntValue(XPlayer.KEY_CURWINNING_INT);
	}

	/** Forgets the player's record (on leaving the hall). */
	public void destroy()
	{
		synchronized (TodayPlayedRecordManger.class)
		{
			instance = null;
		}
	}
}
