package com.galvavio.game.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import java.util.Vector;

/**
 * A child made of children. addChilds() builds them, positioned relative to the box; addOneChild
 * shifts each to absolute screen pixels. The box draws its own bitmap, then the children in order.
 */
public abstract class ChildBox extends ChildObject {

	protected Vector<ChildObject> childs = new Vector<ChildObject>();

	public ChildBox(Context context) {
		super(context);
	}

	/** Builds the children; runs on wakeUp() and on notifyChange(). */
	public abstract void addChilds();

	public void addOneChild(ChildObject child) {
		child.move(mPoint.x, mPoint.y);
		childs.add(child);
		child.wakeUp();
	}

	public void removeOneChild(ChildObject child) {
		childs.remove(child);
	}

	/** Drops the children (they may be reused) and builds them again. */
	public void notifyChange() {
		childs.clear();
		addChilds();
	}

	/** Builds the children afresh (MenuListManager relies on it: its list is rebuilt when added). */
	@Override
	public void wakeUp() {
		super.wakeUp();
		notifyChange();
	}

	/** Leaving the scene: the children are cleared too. */
	@Override
	public void clearBackgroud() {
		super.clearBackgroud();
		synchronized (childs) {
			for (ChildObject c : childs) {
				c.clearBackgroud();
			}
			childs.clear();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		super.draw(canvas);
		synchronized (childs) {
			for (ChildObject c : childs) {
				c.draw(canvas);
			}
		}
	}

	@Override
	public void setPosition(int xPos, int yPos) {
		int dx = xPos - mPoint.x, dy = yPos - mPoint.y;
		super.setPosition(xPos, yPos);
		synchronized (childs) {
			for (ChildObject c : childs) {
				c.move(dx, dy);
			}
		}
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		super.setColorFilter(filter);
		synchronized (childs) {
			for (ChildObject c : childs) {
				c.setColorFilter(filter);
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		synchronized (childs) {
			for (ChildObject c : childs) {
				c.setAlpha(alpha);
			}
		}
	}

	/** Own bitmap and children together, in screen pixels. */
	private Rect bounds() {
		Rect r = new Rect(mPoint.x, mPoint.y, mPoint.x + super.getWidth(), mPoint.y + super.getHeigth());
		synchronized (childs) {
			for (ChildObject c : childs) {
				Rect cr = c.getRect();
				if (!cr.isEmpty()) {
					r.union(cr);
				}
			}
		}
		return r;
	}

	@Override
	public int getWidth() {
		return bounds().right - mPoint.x;
	}

	@Override
	public int getHeigth() {
		return bounds().bottom - mPoint.y;
	}

	// the children's own animations step with the box
	@Override
	public void moveTo() {
		super.moveTo();
		for (Object c : childs.toArray()) {
			((ChildObject) c).moveTo();
		}
	}

	@Override
	public void scaleTo() {
		super.scaleTo();
		for (Object c : childs.toArray()) {
			((ChildObject) c).scaleTo();
		}
	}

	@Override
	public void alphaTo() {
		super.alphaTo();
		for (Object c : childs.toArray()) {
			((ChildObject) c).alphaTo();
		}
	}
}
