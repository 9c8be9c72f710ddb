/*
 * Draws a battery gauge made of a skin background plus a filled bar whose width follows the charge
 * fraction. The inner receiver writes level, scale and the fraction into this object's fields, and
 * draw reads the fraction on each frame. Until a battery broadcast arrives the fraction stays 0.
 */
package com.galvavio.game.main.child;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;

public class BatteryChild extends ChildBox {

	private int level;
	private int scale;
	/**
	 * Charge fraction from the last broadcast; for example, level 45 and scale 100 give 0.45.
	 */
	private float persent;
	private Paint paint = new Paint();
	private Context context;

	public BatteryChild(Context context) {
		super(context);
		paint.setColor(0xFFCBBAC6);
		bgChild = new ChildObject(context);
		this.context = context;
		bgChild.addBackground(GlobalSkins.getInstance(context).getOneBitmap(BitmapPaths.game_bg_battery));
	}

	private ChildObject bgChild;
	@Override
	public void addChilds() {
		addOneChild(bgChild);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// fill bar proportional to the current battery level
		RectF rectF = new RectF();
		rectF.left = getPosition().x + 4 * BaseGameActivity.getScaleXBase800();
		rectF.top = getPosition().y + 4 * BaseGameActivity.getScaleYBase480();
		// The fill grows from a 4-unit inset by fraction times the inner width, minus 5 units; for
		// example, fraction 0.5 and width 200 give left + 100 - 5 scaled units.
		rectF.right = rectF.left + persent * getWidth() - 5 * BaseGameActivity.getScaleXBase800();
		rectF.bottom = rectF.top + getHeigth() - 6 * BaseGameActivity.getScaleYBase480();
		canvas.drawRect(rectF, paint);
	}
	
	
	@Override
	public int getWidth() {
		// The inner width is the background width less 8 base-800 units; the null check covers
		// calls made before bgChild is assigned.
		return bgChild != null? (int)(bgChild.getWidth() - 8 * BaseGameActivity.getScaleXBase800()):super.getWidth();
	}
	
	@Override
	public int getHeigth() {
		return bgChild != null? (int)(bgChild.getHeigth() - 2 * BaseGameActivity.getScaleYBase480()): super.getHeigth();
	}

	/**
	 * Only receives updates once registered for ACTION_BATTERY_CHANGED; as an inner class it
	 * writes the enclosing gauge's fields.
	 */
	public class BatterChangerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				level = intent.getIntExtra("level", 0);
				// A missing scale extra is read as 100, so the fraction becomes level / 100.
				scale = intent.getIntExtra("scale", 100);
				persent = level * 1.0f / scale;
			}
		}
	}
}
