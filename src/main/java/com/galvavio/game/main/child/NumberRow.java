package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.util.LBitmapUtil;

import java.util.HashMap;

/** Digits cut from a 1 x n number sheet (cells 0-9, then any signs), shared by the children. */
class NumberRow {

	private static final HashMap<String, Bitmap[]> sheets = new HashMap<String, Bitmap[]>();

	static Bitmap[] cells(Context context, String path, int count) {
		synchronized (sheets) {
			Bitmap[] c = sheets.get(path);
			if (c == null) {
				Bitmap sheet = GlobalSkins.getInstance(context).getOneBitmap(path);
				if (sheet == null) {
					return null;
				}
				c = LBitmapUtil.split(sheet, 1, count, 1f);
				sheets.put(path, c);
			}
			return c;
		}
	}

	/**
	 * Adds one child per character of text (digits, and ':' as cell 10) to the box, from x, y in
	 * box coordinates; returns the x after the last one.
	 */
	static int add(ChildBox box, Context context, Bitmap[] cells, String text, int x, int y,
			SupportingScreenType type) {
		if (cells == null) {
			return x;
		}
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int idx = ch == ':' ? 10 : ch - '0';
			if (idx < 0 || idx >= cells.length) {
				continue;
			}
			ChildObject d = new ChildObject(context);
			d.setSupportScreenScaleType(type);
			d.addBackground(cells[idx]);
			d.setPosition(x, y);
			box.addOneChild(d);
			x += d.getWidth();
		}
		return x;
	}
}
