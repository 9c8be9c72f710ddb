package com.obreno.wawapak.louderspeak;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container of the hall's loudspeaker messages (type of HallActivity.louderSpeakerLayout, which
 * no screen fills).
 */
public class LouderSpeakerLayout extends FrameLayout
{
	public LouderSpeakerLayout(Context context)
	{
		super(context);
	}
}
