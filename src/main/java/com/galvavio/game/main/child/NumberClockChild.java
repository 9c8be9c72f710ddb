package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.SupportingScreenType;

/**
 * A countdown in whole seconds drawn with the red clock digits; it starts when the child is put
 * in the scene and stops at 0 or when the child is removed.
 */
public class NumberClockChild extends ChildBox {

	/** Seconds counted down (the first commit does not show the length; chosen here). */
	private static final int START = 15;
	private volatile int time = START;
	private volatile Thread ticker;

	public NumberClockChild(Context context) {
		super(context);
		setSupportScreenScaleType(SupportingScreenType.DEPPENDING_HEIGHT);
	}

	private Bitmap[] digits() {
		return GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_text_number_clock_red);
	}

	@Override
	public void addChilds() {
		NumberRow.add(this, mContext, digits(), String.valueOf(time), 0, 0, SupportingScreenType.DEPPENDING_HEIGHT);
	}

	@Override
	public int getHeigth() {
		Bitmap[] d = digits();
		return d == null ? 0 : (int) (d[0].getHeight() * Y_SCALE);
	}

	@Override
	public void wakeUp() {
		time = START;
		super.wakeUp();
		if (ticker != null) ticker.interrupt();
		ticker = new Thread(new Runnable() {
			@Override
			public void run() {
				while (time > 0 && isLife()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					if (ticker != Thread.currentThread()) return;
					time--;
					notifyChange();
				}
			}
		});
		ticker.start();
	}
}
