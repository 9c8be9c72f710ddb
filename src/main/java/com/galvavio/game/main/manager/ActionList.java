package com.galvavio.game.main.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;

/**
 * A row of action buttons (game_bg_play_btn with a label) centred above the own cards. A touch
 * reports the index of the button hit, unless that button is closed.
 */
public class ActionList extends ChildBox {

	/** Where the own clock sits while this list is shown: between its buttons. */
	public static Point clockPosition = new Point();

	private final String[] labels;
	private final boolean[] closed;
	private final ChildObject[] buttons;
	private WItemClickListener itemClickListener;

	public ActionList(Context context, String[] labels) {
		super(context);
		this.labels = labels;
		closed = new boolean[labels.length];
		buttons = new ChildObject[labels.length];
	}

	public void setItemClickListener(WItemClickListener l) {
		itemClickListener = l;
	}

	/** Greys the items out (closed) or brings them back. */
	public void setClosed(int[] items, boolean close) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(close ? 0 : 1);
		for (int i : items) {
			if (i >= 0 && i < closed.length) {
				closed[i] = close;
				if (buttons[i] != null) {
					buttons[i].setColorFilter(new ColorMatrixColorFilter(cm));
				}
			}
		}
	}

	@Override
	public void addChilds() {
		GlobalSkins skins = GlobalSkins.getInstance(mContext);
		int gap = (int) (20 * BaseGameActivity.getScaleXBase800());
		int x = 0;
		for (int i = 0; i < labels.length; i++) {
			ChildObject b = new ChildObject(mContext);
			b.addBackground(skins.getOneBitmap(BitmapPaths.game_bg_play_btn));
			b.setPosition(x, 0);
			addOneChild(b);
			SimpleTextChild t = new SimpleTextChild(mContext);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.WHITE);
			p.setTextSize(b.getHeigth() * 0.45f);
			t.setPaint(p);
			t.setText(labels[i]);
			t.setPosition(x + b.getWidth() / 2 - t.getWidth() / 2, b.getHeigth() / 2 + t.getHeigth() / 3);
			addOneChild(t);
			buttons[i] = b;
			// the clock goes in the middle of the row
			if (i == labels.length / 2) {
				x += b.getWidth() + gap;
			}
			x += b.getWidth() + gap;
		}
		for (int i = 0; i < closed.length; i++) {
			if (closed[i]) {
				setClosed(new int[] { i }, true);
			}
		}
	}

	/** Lays the row out centred on the screen at height y and records the clock's place. */
	public void place(int y) {
		int w = getWidth();
		setPosition(BaseGameActivity.screenWidth / 2 - w / 2, y);
		int h = buttons.length > 0 && buttons[0] != null ? buttons[0].getHeigth() : 0;
		ChildObject mid = buttons[labels.length / 2];
		int cx = mid != null ? mid.getPosition().x + mid.getWidth()
				+ (int) (20 * BaseGameActivity.getScaleXBase800()) + mid.getWidth() / 2 : BaseGameActivity.screenWidth / 2;
		clockPosition = new Point(labels.length > 1 ? cx : BaseGameActivity.screenWidth / 2, y + h / 2);
	}

	@Override
	public void clickDown(int x, int y) {
		super.clickDown(x, y);
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i].getRect().contains(x, y)) {
				if (!closed[i] && itemClickListener != null) {
					itemClickListener.itemClick(buttons[i], i, i);
				}
				return;
			}
		}
	}
}
