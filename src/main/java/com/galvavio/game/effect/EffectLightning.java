/*
 * Shows one lightning flash near the top of the screen at a random horizontal spot. A non-looping
 * four-frame animation is added to the scene's effectsBox, and its end callback takes it out
 * again.
 */
package com.galvavio.game.effect;

import android.content.Context;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.gamescene.GameScene;
import com.galvavio.game.listener.WFramePlayListener;
import com.galvavio.game.objects.impl.AnimationSingleChild;

/** A lightning flash over the table: the frames of game_list_lightning (1 x 4) played once. */
public class EffectLightning implements EffectInteface {

	private static final int FRAMES = 4;
	private final Context mContext;

	public EffectLightning(Context context) {
		mContext = context;
	}

	@Override
	public void excuteEffect(final GameScene scene) {
		final AnimationSingleChild flash = new AnimationSingleChild(mContext);
		flash.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_list_lightning));
		flash.setRowAndCol(1, FRAMES);
		flash.setPlayBoundary(0, FRAMES, 0, 0);
		flash.setTimeArray(new int[] { 80 });
		flash.setLoop(false);
		// The centre falls between 20% and 80% of the screen width, then half the flash width is
		// subtracted. For example, on an 800-wide screen the centre lands between 160 and 640.
		flash.setPosition((int) (BaseGameActivity.screenWidth * (0.2f + 0.6f * (float) Math.random())) - flash.getWidth() / 2, 0);
		flash.setFramePlayListener(new WFramePlayListener() {
			@Override
			public void startPlay() {
			}

			@Override
			public void endPlay() {
				// Without this removal the finished flash would stay in effectsBox.
				scene.effectsBox.remove(flash);
			}
		});
		scene.effectsBox.add(flash);
		flash.wakeUp();
		flash.start();
	}
}
