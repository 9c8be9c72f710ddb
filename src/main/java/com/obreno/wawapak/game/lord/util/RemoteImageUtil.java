package com.obreno.wawapak.game.lord.util;

import com.obreno.wawapak.scene.WaWaSystem;

/**
 * The size code asked for with a remote image, by the screen's height: heads (types 2 and 17)
 * come in sizes 3..6, other images in 1 or 2 (720 px tall and up).
 */
public class RemoteImageUtil {
	public static int getImageSize(int imageType) {
		int h = Math.min(WaWaSystem.screenWidth, WaWaSystem.screenHeight);
		if (imageType == 2 || imageType == 17) {
			return h >= 720 ? 6 : h >= 480 ? 5 : h >= 320 ? 4 : 3;
		}
		return h >= 720 ? 2 : 1;
	}
}
