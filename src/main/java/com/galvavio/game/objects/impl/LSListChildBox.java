package com.galvavio.game.objects.impl;

import android.content.Context;

import com.galvavio.game.listener.WClickMoveListener;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;

/**
 * A row of items taken from an adapter, laid out left to right with a gap; reports the index of
 * the item touched and, when scrolling is on, drags the row sideways.
 */
public class LSListChildBox extends ChildBox {

	/** What the list shows: one child per item. */
	public interface Adapter {
		public int getCount();

		public ChildObject getItem(int position);
	}

	private Adapter adapter;
	private int lineSpace = 0;
	private boolean scroll = false;
	private WItemClickListener itemClickListener;
	private int lastX;

	public LSListChildBox(Context context) {
		super(context);
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		notifyChange();
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
		// the scene hands moves only to children with a move listener; the row drags itself in
		// clickMove
		moveListener = scroll ? new WClickMoveListener() {
			@Override
			public void clickMove(ChildObject childObject) {
			}
		} : null;
	}

	public void setItemClickListener(WItemClickListener l) {
		itemClickListener = l;
	}

	@Override
	public void addChilds() {
		if (adapter == null) {
			return;
		}
		int x = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			ChildObject item = adapter.getItem(i);
			item.setPosition(x, 0);
			addOneChild(item);
			x += item.getWidth() + lineSpace;
		}
	}

	public int getCount() {
		return childs.size();
	}

	public ChildObject getChildObject(int position) {
		return childs.get(position);
	}

	public ChildObject getItemChild(int position) {
		return childs.get(position);
	}

	@Override
	public String getType() {
		return "adapter_childBox";
	}

	@Override
	public void clickDown(int x, int y) {
		lastX = x;
		super.clickDown(x, y);
	}

	@Override
	public void clickMove(int x, int y) {
		if (scroll) {
			int dx = x - lastX;
			lastX = x;
			synchronized (childs) {
				for (ChildObject c : childs) {
					c.move(dx, 0);
				}
			}
		}
		super.clickMove(x, y);
	}

	@Override
	public void clickUp(int x, int y) {
		super.clickUp(x, y);
		if (itemClickListener == null) {
			return;
		}
		for (int i = 0; i < childs.size(); i++) {
			ChildObject item = childs.get(i);
			if (item.getRect().contains(x, y)) {
				itemClickListener.itemClick(item, i, i);
				return;
			}
		}
	}
}
