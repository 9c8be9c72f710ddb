package com.obreno.wawapak.game.lord.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Press feedback of the views used as buttons.
 */
public class ChangeImageButtonStyle {
	private static final int PRESSED = Color.rgb(150, 150, 150);

	/** The button darkens while it is pressed; the click itself goes on as usual. */
	public static void setButtonStateChangeListener(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					darken(view, true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					darken(view, false);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/** The same for menu buttons whose look is their background: it goes half transparent while pressed. */
	public static void setButtonStateChangeListener1(View v) {
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				Drawable bg = view.getBackground();
				if (bg != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						bg.setAlpha(128);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						bg.setAlpha(255);
					}
					view.invalidate();
				}
				return false;
			}
		});
	}

	/** Called in a click handler: the button flashes dark once. */
	public static void setButtonStateChangeListener2(final View v) {
		darken(v, true);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				darken(v, false);
			}
		}, 150);
	}

	private static void darken(View v, boolean pressed) {
		if (v instanceof ImageView) {
			if (pressed) {
				((ImageView) v).setColorFilter(PRESSED, PorterDuff.Mode.MULTIPLY);
			} else {
				((ImageView) v).clearColorFilter();
			}
		}
		Drawable bg = v.getBackground();
		if (bg != null) {
			if (pressed) {
				bg.setColorFilter(PRESSED, PorterDuff.Mode.MULTIPLY);
			} else {
				bg.clearColorFilter();
			}
		}
		v.invalidate();
	}
}
