/*
 * Splits the content into lines of itemLength characters and stacks them as text children. One- or
 * two-line texts are pushed down by two or one line heights. Width and height come from the
 * paint's font metrics. setContent and setLineWordSize must be called before addChilds to take
 * effect.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.PaintUtil;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

public class ChatChild extends ChildBox{

	int itemLength = 10;

	public ChatChild(Context context) {
		super(context);
	}
	
	private String content = WaWaSystem.getString(R.string.chatchild_content);
	public void setContent(String content)
	{
		this.content = content;
	}

	public void setLineWordSize(int size)
	{
		this.itemLength = size;
	}

	@Override
	public void addChilds() {
		
		int x = 0;
		int y = 0;
		// split content into lines of itemLength characters, vertically centred for short texts
		for(int i=0;i<=content.length()/itemLength;i++)
		{
			String itemString = "";
			if((i + 1)*itemLength > content.length())
			{
				itemString = content.substring(itemLength*i, content.length());
			}else
			{
				itemString = content.substring(itemLength*i, (i+1)*itemLength);
			}
			SimpleTextChild txt = new SimpleTextChild(mContext);
			txt.setText(itemString);
			txt.setPaint(getPaint());
			// For example, 15 characters at 10 per line give a ratio of 1.5, so each line is
			// offset by one line height.
			if(content.length()*1.0f/itemLength <= 1)
			{
					txt.setPosition(x, 2*txt.getHeigth() + y);
			}
			else if(content.length()*1.0f/itemLength <= 2)
			{
					txt.setPosition(x, txt.getHeigth() + y);
			}else
			{
				txt.setPosition(x, y );
			}
			
			
			addOneChild(txt);
			y = (i+1) * txt.getHeigth();
		}
	}
	
	public void setPaint(Paint p)
	{
		mPaint = p;
		// Applies this box's colour filter to the passed Paint object itself.
		mPaint.setColorFilter(mColorFilter);
	}
	
	@Override
	public int getWidth() {
		// Width is the smaller of the content length and itemLength, times the font width.
		return content.length()<itemLength ? 
				(int)(content.length()*PaintUtil.getFontWidth(getPaint()))
				: (int)(itemLength*PaintUtil.getFontWidth(getPaint()));
	}
	
	public int getLines()
	{
		// Ceiling division; for example, 25 characters at 10 per line give 3 lines.
		int lines = content.length()/itemLength;
		if(content.length()%itemLength != 0)
			lines++;
		return lines;
	}
	
	@Override
	public int getHeigth() {
		return getLines() * (int)PaintUtil.getFontHeigth(getPaint());
	}
}
