package com.obreno.wawapak.font;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Progress bar of the loading screen: a SeekBar that takes no touch while it is not clickable.
 */
public class MySeekBar extends SeekBar
{
	public MySeekBar(Context context)
	{
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return isClickable() && super.onTouchEvent(event);
	}
}
