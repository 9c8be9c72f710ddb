package com.obreno.wawapak.louderspeak;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obreno.wawagame.jjlordfuhao.R;

/**
 * Container of the hall's loudspeaker messages: its children are laid out from the point
 * (positionX, positionY) of the layout attributes (LouderSpeakLayout styleable).
 */
public class LouderSpeakerLayout extends FrameLayout
{
	private int positionX;
	private int positionY;

	public LouderSpeakerLayout(Context context)
	{
		super(context);
	}

	public LouderSpeakerLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LouderSpeakLayout);
		positionX = a.getDimensionPixelOffset(R.styleable.LouderSpeakLayout_positionX, 0);
		positionY = a.getDimensionPixelOffset(R.styleable.LouderSpeakLayout_positionY, 0);
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			child.offsetLeftAndRight(positionX);
			child.offsetTopAndBottom(positionY);
		}
	}
}
