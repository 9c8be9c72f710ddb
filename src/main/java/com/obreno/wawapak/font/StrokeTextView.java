/*
 * Draws a TextView's own layout twice per frame. First its paint is switched to a round-joined
 * stroke in strokeColor and the layout is drawn where TextView places the text; then the normal
 * TextView drawing runs. The paint's style, width and colour are put back between the passes, so
 * the normal pass uses the original paint.
 */
package com.obreno.wawapak.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;

/**
 * TextView with an outline: the text is drawn once as a stroke in the stroke colour, then as
 * usual on top. Layout attributes (StrokeTextView styleable): strokeColor, strokeWidth,
 * enableStroke.
 */
public class StrokeTextView extends TextView
{
	private int strokeColor = Color.BLACK;
	private float strokeWidth;
	private boolean enableStroke = true;

	public StrokeTextView(Context context)
	{
		super(context);
		// The default is 2 dp in pixels: density 1.5 gives 3 px.
		strokeWidth = 2 * getResources().getDisplayMetrics().density;
	}

	public StrokeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
		strokeColor = a.getColor(R.styleable.StrokeTextView_strokeColor, Color.BLACK);
		strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeWidth, 2 * getResources().getDisplayMetrics().density);
		enableStroke = a.getBoolean(R.styleable.StrokeTextView_enableStroke, true);
		a.recycle();
	}

	public void setStrokeColor(int color)
	{
		strokeColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Layout layout = getLayout();
		// There is no layout before the first measure, so the outline pass is skipped then.
		if (enableStroke && strokeWidth > 0 && layout != null)
		{
			TextPaint paint = getPaint();
			int color = paint.getColor();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(strokeColor);
			canvas.save();
			// Shifts the canvas to the text's top-left inside the paddings, so the outline lines
			// up with the text that super.onDraw draws.
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
			layout.draw(canvas);
			canvas.restore();
			paint.setStyle(Paint.Style.FILL);
			// FILL and width 0 restore normal text drawing, and the saved colour is put back
			// because setColor changed the paint super.onDraw uses.
			paint.setStrokeWidth(0);
			paint.setColor(color);
		}
		super.onDraw(canvas);
	}

	/** Where TextView puts the text in the box for the vertical gravity. */
	private int verticalOffset(Layout layout)
	{
		int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
		int text = layout.getHeight();
		// Text as tall as the box or taller starts at the top.
		if (gravity == Gravity.TOP || text >= box)
		{
			return 0;
		}
		// Bottom gravity puts the text at the box's end; otherwise it is centred: box 100 and text
		// 40 give 30.
		return gravity == Gravity.BOTTOM ? box - text : (box - text) >> 1;
	}
}
