/*
 * Draws the status-bar clock: the time icon followed by hour and minute as digit images, built in
 * addChilds from the values setTime stored.
 */
package com.galvavio.game.main.child;

import android.content.Context;

import java.util.Locale;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.SupportingScreenType;

/** The clock of the status bar: an icon and HH:MM from the time digits (sheet 1 x 11, ':' last). */
public class TimeChild extends ChildBox {

	private int hour, min;

	public TimeChild(Context context) {
		super(context);
	}

	public void setTime(int hour, int min) {
		this.hour = hour;
		this.min = min;
	}

	@Override
	public void addChilds() {
		ChildObject icon = new ChildObject(mContext);
		icon.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_icon_time));
		icon.setPosition(0, 0);
		addOneChild(icon);
		// Each field is zero-padded to two digits, so 9 and 5 give "09:05"; NumberRow maps ':' to
		// cell 10 of the 11-cell sheet.
		String text = String.format(Locale.US, "%02d:%02d", hour, min);
		// The digits start 2 px right of the icon; if the sheet cannot be read, cells is null and
		// only the icon shows.
		NumberRow.add(this, mContext, NumberRow.cells(mContext, BitmapPaths.game_text_num_time, 11), text,
				icon.getWidth() + 2, 0, SupportingScreenType.DEPPENDING_HEIGHT);
	}
}
