/*
 * Abstract splash view. The constructor inflates flash_view with WaWaSystem's current activity and
 * sets the logo drawable from the given cache. startFlashAnim fades the logo from 30% to full
 * opacity over three seconds, then calls the subclass's endAnimListener. The constructor needs
 * WaWaSystem.getActivity() to already return an activity.
 */
package com.obreno.wawapak.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

public abstract class FlashAnimView {
	private ImageCache mImageCache;

	private View flashView;
	
	private ImageView iv_flashLogo;

	private Animation startAnimation;

	private Animation endAnimation;

	/**
	 * Called on the UI thread once the logo fade has finished.
	 */
	public abstract void endAnimListener();

	public FlashAnimView(ImageCache mImageCache) {
		this.mImageCache = mImageCache;
		initFlashVIew();
	}

	public View getView() {
		return flashView;
	}

	public void startFlashAnim() {
		startAnim();

	}

	private void initFlashVIew() {
		flashView = LayoutInflater.from(WaWaSystem.getActivity()).inflate(R.layout.flash_view, null);
		initView();
	}

	private void initView() {
		iv_flashLogo = (ImageView) flashView.findViewById(R.id.flash_logo);
		iv_flashLogo.setBackgroundDrawable(mImageCache.getDrawable(WaWaSystem.getActivity(), R.drawable.logo_party3));
		initStartAnimation();
	}

	private void startAnim() {
		iv_flashLogo.startAnimation(startAnimation);
	}

	private void initStartAnimation() {
		startAnimation = getAlphaAnimation(0.3f, 1, 3000);
		startAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation before the callback leaves the logo at its normal, fully
				// opaque look.
				iv_flashLogo.clearAnimation();
				endAnimListener();
			}
		});
	}


	private void initEndAnimation() {
		endAnimation = getAlphaAnimation(0.1f, 1, 2000);
		endAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				endAnimListener();
			}
		});

	}

	/**
	 * Builds a fade between two alpha values, where 0 is transparent and 1 is opaque, lasting
	 * duration milliseconds.
	 */
	private AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, long duration) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		if (alphaAnimation != null) {
			alphaAnimation.setDuration(duration);
		}
		return alphaAnimation;
	}
}
