/*
 * Shows an operation hint as a rounded, feathered dark panel with yellow text wrapped into rows of
 * nine characters. setBoundary must run before addChilds to create the panel, and setType or
 * setText must supply the text. The static showed flags record which of the two hint types has
 * been displayed.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.imageFilters.FeatherFilter;
import com.obreno.wawagame.jjlordfuhao.R;

public class OperateTipChild extends ChildBox{

	/**
	 * Panel bitmap shared by all instances; it is rebuilt only when missing or recycled, so the
	 * first size given to setBoundary is kept for later tips.
	 */
	static Bitmap bmp;

	public static boolean[] showed = new boolean[2];
	
	ChildObject bg;
	String content;
	private int word_count = 9;
	private int line = 4;
	
	public OperateTipChild(Context context) {
		super(context);
	}
	
	public void setBoundary(int width,int heigth){

		if(bmp==null || bmp.isRecycled()){
			Bitmap temp = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
			
			Canvas c = new Canvas(temp);
			Paint p = new Paint();
			p.setColor(0xFF5F5F5F);
			// A grey outer rounded rect with a darker one inset by two scaled units gives a thin
			// border.
			c.drawRoundRect(new RectF(0,0,temp.getWidth(),temp.getHeight()), 10, 10, p);
			p.setColor(0xFF1F1F1F);
			c.drawRoundRect(new RectF(2*BaseGameActivity.getScaleYBase480(),2*BaseGameActivity.getScaleYBase480(),temp.getWidth()-2*BaseGameActivity.getScaleYBase480(),temp.getHeight()-2*BaseGameActivity.getScaleYBase480()), 2*BaseGameActivity.getScaleYBase480(), 2*BaseGameActivity.getScaleYBase480(), p);
			
			// The feathered copy is clipped to a rounded path with a radius of 10 scaled units,
			// and both intermediate bitmaps are recycled afterwards.
			Bitmap temp2 = new FeatherFilter(temp).imageProcess().getDstBitmap();
			
			Path path = new Path();
			path.addRoundRect(new RectF(0,0,temp2.getWidth(),temp2.getHeight()), 10*BaseGameActivity.getScaleYBase480(), 10*BaseGameActivity.getScaleYBase480(), Path.Direction.CCW);
			
			bmp = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
			c = new Canvas(bmp);
			c.setDrawFilter(ALIAS_DrawFilter);
			c.clipPath(path);
			c.drawBitmap(temp2, new Matrix(), p);
			
			temp.recycle();
			temp2.recycle();
		}
		
		bg = new ChildObject(mContext);
		bg.setAlpha(100);
		bg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		bg.setAntialias(true);	
		bg.addBackground(bmp);
	}
	
	public void setType(int type){
		
		// Type must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException before the
		// switch.
		showed[type] = true;
		
		switch (type) {
		case 0:
			setText(mContext.getString(R.string.Tip_Operate_MoveTurnOut));
			break;
			
		case 1:
			setText(mContext.getString(R.string.Tip_Operate_DoubleClick));
			break;
		}
	}
	
	public void setText(String text){
		content = text;
	}
	
	@Override
	public void addChilds() {		
		addOneChild(bg);
		
		// The line count is the length divided by word_count, rounded up: 20 characters give 2
		// full rows, plus 1 row for the remaining 2 characters.
		line = content.length() / word_count;
		if(content.length() % word_count > 0){
			line++;
		}
			
		SimpleTextChild item;
		String s;
		for(int i=0;i<line;i++){
			item = new SimpleTextChild(mContext);
			item.getPaint().setTextSize(20*BaseGameActivity.getScaleYBase480());
			item.getPaint().setColor(Color.YELLOW);
			// Every row except the last takes a full nine characters, and the last row takes the
			// rest.
			if((i+1) * word_count < content.length()){
				s = content.substring(word_count*i, (i+1)*word_count);
			}else{
				s = content.substring(word_count*i, content.length());
			}
			item.setText(s);
			// Rows are spaced by height/(line+2), starting at the second step; with 3 rows on a
			// 100-pixel panel they sit at 40, 60 and 80.
			item.setPosition(getWidth()/2 - item.getWidth()/2, (i+2) * getHeigth()/(line+2));
			addOneChild(item);
		}		
	}
	
	@Override
	public int getWidth() {
		return bg.getWidth();
	}
	
	@Override
	public int getHeigth() {
		return bg.getHeigth();
	}

}
