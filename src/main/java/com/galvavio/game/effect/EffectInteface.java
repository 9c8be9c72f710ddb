package com.galvavio.game.effect;

import com.galvavio.game.gamescene.GameScene;

/** A scene-wide effect, run by GameScene.excuteEffect(). */
public interface EffectInteface {
	public void excuteEffect(GameScene scene);
}
