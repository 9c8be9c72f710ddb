/*
 * Draws a trail of children that chase a moving point, plus a light overlay. start stores the
 * children and the point source, and draw moves each child one sampled point further back on every
 * frame. setPosition must run before draw, showStart or clearBackgroud, because the overlay is
 * created there. start must run before draw, because the point array is created there. The
 * children are drawn only while playing is true.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

import com.galvavio.game.objects.ChildObject;
import com.obreno.wawagame.jjlordfuhao.R;

import java.util.ArrayList;
import java.util.List;

public class BlinkButton extends ChildObject{
	
	public static interface PointGetter{
		public Point getPoint();
	}
	
	private PointGetter pointGetter;
	private Point[] points;
	private int SIZE = 10;
	private List<ChildObject> childs = new ArrayList<ChildObject>();
	public BlinkButton(Context context) {
		super(context);
	}
	
	public void start(List<ChildObject> childs,PointGetter getter){
		// SIZE is replaced by the list length, so the trail has one point per child.
		SIZE = childs.size();
		this.pointGetter = getter;
		this.childs.addAll(childs);
		points = new Point[SIZE];
		Point sp = getter.getPoint();
		for(int i=0;i<SIZE;i++){
			// Every slot holds the same first sampled Point, so all children start stacked.
			points[i] = sp;
			childs.get(i).setPosition(points[i].x, points[i].y);
		}
		playing = true;
	}
	private boolean playing = false;
	public void setPlaying(boolean p){
		this.playing = p;
	}

	private ChildObject start;
	@Override
	public void setPosition(int xPos, int yPos) {
		super.setPosition(xPos, yPos);
		
		// Each call builds a new overlay, placed 20% of its width to the right and 30% of its
		// height above the given point, and hidden with alpha 0.
		start = new ChildObject(mContext);
		start.addBackgroundRes(R.drawable.treasure_anim_light);
		start.setPosition(
				(int)(start.getWidth() * 0.2f) + xPos, 
				yPos - (int)(start.getHeigth() * 0.3f)
		);
		start.setAlpha(0);
	}
	
	public void showStart(int alpha){
		this.start.setAlpha(alpha);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// shift the trail: each child follows the previous point
		for(int i=SIZE - 1;i>0;i--){
			points[i] = points[i - 1];
			ChildObject child = childs.get(SIZE - i - 1);
			child.setPosition(points[i].x - child.getWidth() / 2, points[i].y - child.getHeigth() / 2);
		}
		// The point source is queried once per frame, and each child is centred on its point.
		points[0] = pointGetter.getPoint();
		ChildObject child = childs.get(SIZE - 1);
		child.setPosition(points[0].x - child.getWidth() / 2, points[0].y - child.getHeigth() / 2);
		
		start.draw(canvas);
		if(playing){
			for(ChildObject c: childs){
				c.draw(canvas);
			}
		}
	}
	
	@Override
	public void clearBackgroud() {
		super.clearBackgroud();
		start.clearBackgroud();
		for(ChildObject c: childs){
			c.clearBackgroud();
		}
	}
}
