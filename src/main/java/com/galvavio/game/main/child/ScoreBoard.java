/*
 * Lays out a score board as two halves side by side, each with its value in white text centred on
 * it. setResult only stores the two values; notifyDataChange passes the change on through
 * notifyChange.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;

/** Two values (the room's stake and the score) on the two halves of the score board. */
public class ScoreBoard extends ChildBox {

	private int first, second;

	public ScoreBoard(Context context) {
		super(context);
	}

	public void setResult(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public void notifyDataChange() {
		notifyChange();
	}

	@Override
	public void addChilds() {
		GlobalSkins skins = GlobalSkins.getInstance(mContext);
		ChildObject left = new ChildObject(mContext);
		left.addBackground(skins.getOneBitmap(BitmapPaths.game_bg_scoreboard_1));
		left.setPosition(0, 0);
		addOneChild(left);
		ChildObject right = new ChildObject(mContext);
		right.addBackground(skins.getOneBitmap(BitmapPaths.game_bg_scoreboard_2));
		right.setPosition(left.getWidth(), 0);
		addOneChild(right);
		addValue(first, left.getWidth() / 2, left.getHeigth());
		// The second value centres on the right half, at left width plus half the right width.
		// With halves 100 and 80 wide, the centres are 50 and 140.
		addValue(second, left.getWidth() + right.getWidth() / 2, right.getHeigth());
	}

	private void addValue(int value, int centerX, int h) {
		SimpleTextChild t = new SimpleTextChild(mContext);
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		// Text size is half the height of its half, so a taller board gives larger numbers.
		p.setTextSize(h * 0.5f);
		t.setPaint(p);
		t.setText(String.valueOf(value));
		// x centres the text's width on centerX; y is half the height plus a third of the text
		// height. For example, h 40 and text 12 high give 24.
		t.setPosition(centerX - t.getWidth() / 2, h / 2 + t.getHeigth() / 3);
		addOneChild(t);
	}
}
