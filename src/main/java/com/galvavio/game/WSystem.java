package com.galvavio.game;

import android.graphics.Bitmap;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.util.LBitmapUtil;

/** Start-up of the engine: screen size, skin set and skin paths. */
public class WSystem {

	/**
	 * Takes the screen size (landscape), builds the skin paths (BitmapPaths.update()) and reads the
	 * skin's native size from its background.
	 */
	public static void autoCheckGameImage(BActivity activity) {
		BaseGameActivity.initScreen(activity);
		BitmapPaths.update();
		Bitmap bg = LBitmapUtil.decodeBitmapFromAssets(activity, BitmapPaths.game_bg);
		if (bg != null) {
			BaseGameActivity.BACKGROUND_WIDTH = bg.getWidth();
			BaseGameActivity.BACKGROUND_HEIGHT = bg.getHeight();
			bg.recycle();
		}
	}
}
