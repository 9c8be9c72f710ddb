package com.galvavio.game.objects;

/**
 * How a child's bitmap follows the screen: NO_CHANGE keeps its pixels, the others scale it
 * uniformly by BaseGameActivity.getDefaultScaleX() or getDefaultScaleY().
 */
public enum SupportingScreenType {
	NO_CHANGE, DEPPENDING_WIDTH, DEPPENDING_HEIGHT
}
