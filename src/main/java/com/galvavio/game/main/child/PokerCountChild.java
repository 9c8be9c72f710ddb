/*
 * Draws a player's remaining card count as digit images centred on the remainder-cards picture.
 * setCount stores the number and calls notifyChange.
 */
package com.galvavio.game.main.child;

import android.content.Context;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;

/** The number of cards a player still holds, on the remainder-cards picture. */
public class PokerCountChild extends ChildBox {

	private int count;
	private ChildObject bg;

	public PokerCountChild(Context context) {
		super(context);
		bg = new ChildObject(context);
		bg.addBackground(GlobalSkins.getInstance(context).getOneBitmap(BitmapPaths.game_bg_remainder_poker));
	}

	public void setCount(int count) {
		this.count = count;
		notifyChange();
		setAlpha(alpha);
	}

	@Override
	public void addChilds() {
		bg.setPosition(0, 0);
		addOneChild(bg);
		String text = String.valueOf(count);
		// The sheet is split into 10 cells holding digits 0-9, so NumberRow.add skips any other
		// character, such as the '-' of a negative count.
		android.graphics.Bitmap[] cells = NumberRow.cells(mContext, BitmapPaths.gd_text_num_pokercount, 10);
		// If the sheet cannot be loaded, only the background picture is shown.
		if (cells == null) {
			return;
		}
		// This width estimate scales each cell by height, to match DEPPENDING_HEIGHT. For example,
		// count 17 with 20-px cells at scale 1.5 gives w = 60, so the row starts 30 px left of the
		// picture's centre.
		int w = (int) (cells[0].getWidth() * BaseGameActivity.getDefaultScaleY() * text.length());
		int h = (int) (cells[0].getHeight() * BaseGameActivity.getDefaultScaleY());
		NumberRow.add(this, mContext, cells, text, bg.getWidth() / 2 - w / 2, bg.getHeigth() / 2 - h / 2,
				SupportingScreenType.DEPPENDING_HEIGHT);
	}

	@Override
	public int getWidth() {
		return bg.getWidth();
	}
}
