package com.obreno.wawapak.item;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * "Scroll for more" for a grid: when the grid is scrolled to its last row and the data is not
 * all loaded, it shows the footer and asks its listener for more; idle() ends that load.
 */
public class SfmLoader implements AbsListView.OnScrollListener
{
	public interface OnLoadDataListener
	{
		void onLoadData();
	}

	private final Activity activity;
	private final View footer;
	private OnLoadDataListener listener;
	private boolean loading;
	private boolean loadOver;
	private boolean reachBottom;

	public SfmLoader(Activity activity, View footer, GridView grid)
	{
		this.activity = activity;
		this.footer = footer;
		grid.setOnScrollListener(this);
	}

	public void setOnLoadDataListener(OnLoadDataListener listener)
	{
		this.listener = listener;
	}

	/** Ends the current load: hides the footer; the next scroll to the bottom may load again. */
	public void idle()
	{
		loading = false;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				footer.setVisibility(View.GONE);
			}
		});
	}

	/** True when everything is loaded: no more loads start. */
	public void setLoadOver(boolean loadOver)
	{
		this.loadOver = loadOver;
	}

	public void setReachBottom(boolean reachBottom)
	{
		this.reachBottom = reachBottom;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		reachBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == SCROLL_STATE_IDLE && reachBottom && !loading && !loadOver && listener != null)
		{
			loading = true;
			footer.setVisibility(View.VISIBLE);
			listener.onLoadData();
		}
	}
}
