package com.obreno.wawapak.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;

/**
 * RelativeLayout whose children are laid out for a base screen (base_width x base_height
 * pixels) and are scaled to the device's screen, held landscape: the fixed sizes and margins
 * of the children given in the layout file, and (strenchTextsize) their text sizes.
 * constraitRatio scales both axes by the smaller factor, resizeByHeight both by the height's.
 * strenchImage lets images fill their scaled size. scaleItSelf gives the layout itself
 * des_width x des_height base pixels, scaled the same way.
 */
public class PercentageLayout extends RelativeLayout
{
	private boolean strenchImage;
	private boolean strenchTextsize;
	private boolean scaleItSelf;
	private int desWidth;
	private int desHeight;
	private float scaleX = 1;
	private float scaleY = 1;

	public PercentageLayout(Context context)
	{
		super(context);
	}

	public PercentageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentageLayout);
		strenchImage = a.getBoolean(R.styleable.PercentageLayout_strenchImage, false);
		strenchTextsize = a.getBoolean(R.styleable.PercentageLayout_strenchTextsize, false);
		scaleItSelf = a.getBoolean(R.styleable.PercentageLayout_scaleItSelf, false);
		desWidth = a.getInt(R.styleable.PercentageLayout_des_width, 0);
		desHeight = a.getInt(R.styleable.PercentageLayout_des_height, 0);
		int baseWidth = a.getInt(R.styleable.PercentageLayout_base_width, 0);
		int baseHeight = a.getInt(R.styleable.PercentageLayout_base_height, 0);
		boolean constraitRatio = a.getBoolean(R.styleable.PercentageLayout_constraitRatio, false);
		boolean resizeByHeight = a.getBoolean(R.styleable.PercentageLayout_resizeByHeight, false);
		a.recycle();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (baseWidth > 0)
		{
			scaleX = Math.max(dm.widthPixels, dm.heightPixels) / (float) baseWidth;
		}
		if (baseHeight > 0)
		{
			scaleY = Math.min(dm.widthPixels, dm.heightPixels) / (float) baseHeight;
		}
		if (resizeByHeight)
		{
			scaleX = scaleY;
		}
		else if (constraitRatio)
		{
			scaleX = scaleY = Math.min(scaleX, scaleY);
		}
	}

	/** Scales the children of the layout file, once, when they are all in. */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++)
		{
			scale(getChildAt(i));
		}
	}

	private void scale(View child)
	{
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		if (lp.width > 0)
		{
			lp.width = Math.round(lp.width * scaleX);
		}
		if (lp.height > 0)
		{
			lp.height = Math.round(lp.height * scaleY);
		}
		lp.setMargins(Math.round(lp.leftMargin * scaleX), Math.round(lp.topMargin * scaleY),
				Math.round(lp.rightMargin * scaleX), Math.round(lp.bottomMargin * scaleY));
		if (strenchTextsize && child instanceof TextView)
		{
			TextView text = (TextView) child;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scaleY);
		}
		if (strenchImage && child instanceof ImageView)
		{
			((ImageView) child).setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (scaleItSelf && desWidth > 0)
		{
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(desWidth * scaleX), MeasureSpec.EXACTLY);
		}
		if (scaleItSelf && desHeight > 0)
		{
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(desHeight * scaleY), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends RelativeLayout.LayoutParams
	{
		public LayoutParams(int width, int height)
		{
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}
	}
}
