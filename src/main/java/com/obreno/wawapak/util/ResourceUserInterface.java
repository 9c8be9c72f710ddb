package com.obreno.wawapak.util;

import android.os.Message;
import android.view.View;

/**
 * An owner of bitmaps: the key under which ResourceControl keeps what the owner registers.
 * Owners that are pages of a screen (personinfo.AchievementInfo) give their view and take the
 * screen's messages; the others keep the defaults.
 */
public interface ResourceUserInterface
{
	/** The owner's view, for owners that are a page of a screen. */
	default View getView()
	{
		return null;
	}

	/** Handles a message meant for the owner; true when it was handled. */
	default boolean execute(Message msg)
	{
		return false;
	}
}
