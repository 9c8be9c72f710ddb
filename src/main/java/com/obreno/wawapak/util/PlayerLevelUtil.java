/*
 * Maps a player's level title to an ARGB display colour for two game modes. Each mode's title
 * array is loaded lazily from string resources into a static field on first use. The colour comes
 * from the parallel colour table at the same index as the matching title.
 */
package com.obreno.wawapak.util;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

/***
 * 根据玩家等级名称获取对应的显示颜色
 * 
 */
public class PlayerLevelUtil {
	/**
	 * Read in step with happyAllLevel: entry i is the colour for title i, so index 0 gives
	 * 0xffb46d37.
	 */
	public static int[] happyAllLevelColor = { 0xffb46d37, 0xff0a80a4,
			0xff0a80a4, 0xff0a80a4, 0xff0a80a4, 0xff0a80a4, 0xff36ce00,
			0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00,
			0xff36ce00, 0xffe2e212, 0xffe2e212, 0xffe2e212, 0xffe2e212,
			0xffe2e212, 0xffe2e212 };

	public static String[] happyAllLevel;
	/**
	 * Read in step with laiziAllLevel in the same way, entry i colouring title i.
	 */
	public static int[] laiziAllLevelColor = { 0xffb46d37, 0xff0a80a4,
			0xff0a80a4, 0xff0a80a4, 0xff0a80a4, 0xff0a80a4, 0xff0a80a4,
			0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00, 0xff36ce00,
			0xff36ce00, 0xff36ce00, 0xff36ce00, 0xffe2e212, 0xffe2e212,
			0xffe2e212, 0xffe2e212, 0xffe2e212, 0xffe2e212, 0xffe2e212 };

	public static String[] laiziAllLevel;

	// playType: 2 为欢乐斗地主，4 为癞子斗地主
	public static int getPlayerLevelColor(String level, int playType) {
		// A cached array with fewer than two entries counts as not loaded and is fetched again; if
		// the resource still has fewer than two titles, the method returns -1.
		if (playType == 2
				&& (happyAllLevel == null || happyAllLevel.length < 2)) {
			happyAllLevel = WaWaSystem
					.getStringArray(R.array.playerlevelutil_happy_alllevel);
			if (happyAllLevel == null || happyAllLevel.length < 2) {
				return -1;
			}
		}

		if (playType == 4
				&& (laiziAllLevel == null || laiziAllLevel.length < 2)) {
			laiziAllLevel = WaWaSystem
					.getStringArray(R.array.playerlevelutil_laizi_alllevel);

			if (laiziAllLevel == null || laiziAllLevel.length < 2) {
				return -1;
			}
		}

		// Titles are matched with level.equals, so level must not be null for mode 2 or 4. An
		// unknown title, or any playType other than 2 or 4, falls through to -1.
		if (playType == 2) {
			for (int i = 0; i < happyAllLevel.length; i++) {
				if (level.equals(happyAllLevel[i])) {
					return happyAllLevelColor[i];
				}
			}
		} else if (playType == 4) {
			for (int i = 0; i < laiziAllLevel.length; i++) {
				if (level.equals(laiziAllLevel[i])) {
					return laiziAllLevelColor[i];
				}
			}
		}
		return -1;
	}
}
