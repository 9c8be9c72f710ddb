/*
 * Builds a black full-screen view in code, fades it from transparent to opaque over 600 ms, and
 * finishes the activity when it is tapped.
 */
package com.example.testanimation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/** A full-screen page that fades in and closes when touched. */
public class AnimationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout content = new FrameLayout(this);
		content.setBackgroundColor(Color.BLACK);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(600);
		content.startAnimation(fade);
		setContentView(content);
	}
}
