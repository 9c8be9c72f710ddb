package com.galvavio.game.sprite.crash;

import android.graphics.Rect;

import com.galvavio.game.objects.ChildObject;

import java.util.Vector;

/** Keeps the rects of the scene's children as they were after the last frame. */
public class CrashOperate {

	private Rect[] boxes = new Rect[0];

	public void freshBox(Vector<ChildObject> objects) {
		synchronized (objects) {
			Rect[] r = new Rect[objects.size()];
			for (int i = 0; i < r.length; i++) {
				r[i] = objects.get(i).getRect();
			}
			boxes = r;
		}
	}
}
