package com.obreno.wawapak.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

/**
 * ViewFlipper of the hall's room pages that can also jump to a page without animation.
 */
public class SfmViewFlipper extends ViewFlipper
{
	public SfmViewFlipper(Context context)
	{
		super(context);
	}

	public SfmViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Shows the child at index at once, without the in/out animations. */
	public void setCurrentChildIndex(int index)
	{
		Animation in = getInAnimation();
		Animation out = getOutAnimation();
		setInAnimation(null);
		setOutAnimation(null);
		setDisplayedChild(index);
		setInAnimation(in);
		setOutAnimation(out);
	}
}
