package com.obreno.wawapak.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a view tree designed for a standard screen (size in pixels at a standard dpi) to the
 * screen of the device, held landscape: fixed sizes, margins, paddings and text sizes. Each
 * view is scaled as its type says (an OR of the TYPE_ bits); views without a type get all.
 */
public class DisplayAdapter
{
	public static final int TYPE_WIDTH = 1;
	public static final int TYPE_HEIGHT = 2;
	public static final int TYPE_MARGIN = 4;
	public static final int TYPE_PADDING = 8;
	public static final int TYPE_TEXT = 16;
	private static final int TYPE_ALL = 31;

	private final View root;
	private final Activity activity;
	private int standardDPI = DisplayMetrics.DENSITY_DEFAULT;
	private int standardWidth;
	private int standardHeight;
	private final SparseIntArray viewTypes = new SparseIntArray();

	/** Factors from the device's pixels to the screen's, set by adapt(). */
	private float scaleX, scaleY;
	/** Factor for text sizes in pixels, set by adapt(). */
	public float textSizeScalePX;

	public DisplayAdapter(View root, Activity activity)
	{
		this.root = root;
		this.activity = activity;
	}

	public DisplayAdapter setStandardDPI(int dpi)
	{
		standardDPI = dpi;
		return this;
	}

	public DisplayAdapter setStandardSize(int width, int height)
	{
		standardWidth = width;
		standardHeight = height;
		return this;
	}

	public DisplayAdapter addViewType(int viewId, int type)
	{
		viewTypes.put(viewId, type);
		return this;
	}

	public void adapt()
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
		int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
		// a device pixel is standardDPI / densityDpi pixels of the design screen
		float toDesign = standardDPI / (float) dm.densityDpi;
		scaleX = toDesign * screenWidth / standardWidth;
		scaleY = toDesign * screenHeight / standardHeight;
		textSizeScalePX = Math.min(scaleX, scaleY);
		adapt(root);
	}

	private void adapt(View view)
	{
		int type = view.getId() == View.NO_ID ? TYPE_ALL : viewTypes.get(view.getId(), TYPE_ALL);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null)
		{
			if ((type & TYPE_WIDTH) != 0 && lp.width > 0)
			{
				lp.width = Math.round(lp.width * scaleX);
			}
			if ((type & TYPE_HEIGHT) != 0 && lp.height > 0)
			{
				lp.height = Math.round(lp.height * scaleY);
			}
			if ((type & TYPE_MARGIN) != 0 && lp instanceof ViewGroup.MarginLayoutParams)
			{
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins(Math.round(mlp.leftMargin * scaleX), Math.round(mlp.topMargin * scaleY),
						Math.round(mlp.rightMargin * scaleX), Math.round(mlp.bottomMargin * scaleY));
			}
			view.setLayoutParams(lp);
		}
		if ((type & TYPE_PADDING) != 0)
		{
			view.setPadding(Math.round(view.getPaddingLeft() * scaleX), Math.round(view.getPaddingTop() * scaleY),
					Math.round(view.getPaddingRight() * scaleX), Math.round(view.getPaddingBottom() * scaleY));
		}
		if ((type & TYPE_TEXT) != 0 && view instanceof TextView)
		{
			TextView text = (TextView) view;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * textSizeScalePX);
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				adapt(group.getChildAt(i));
			}
		}
	}
}
