package com.obreno.wawapak.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when it scrolls and when it reaches the bottom.
 */
public class LzScrollView extends ScrollView
{
	public interface ScrollListener
	{
		void onScrolling();

		void onBottom();
	}

	private ScrollListener scrollListener;

	public LzScrollView(Context context)
	{
		super(context);
	}

	public LzScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener)
	{
		scrollListener = listener;
	}

	/** Content that fits (or is scrolled to its end) counts as read to the bottom. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (scrollListener != null && !canScrollVertically(1))
		{
			scrollListener.onBottom();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener == null || getChildCount() == 0)
		{
			return;
		}
		View child = getChildAt(0);
		if (t + getHeight() >= child.getMeasuredHeight())
		{
			scrollListener.onBottom();
		}
		else
		{
			scrollListener.onScrolling();
		}
	}
}
