/*
 * Shows a short anti-addiction notice as a bare view added through the WindowManager near the
 * bottom centre of the screen, and removes it after ten seconds. showNoticeTipDialog and
 * dismissNoticeTipDialog share the winManager and view fields, so dismissing does nothing until a
 * notice has been shown once.
 */
package com.obreno.wawapak.anti;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

public class NormalAntiAddiction implements AntiAddictionManager.IAntiAddiction {

	/**
	 * Set by showNoticeTipDialog and read by dismissNoticeTipDialog; removing the view does not
	 * clear either field.
	 */
	private WindowManager winManager;
	private View view;

	@Override
	public void showNoticeTipDialog() {
		// Each call removes any previously shown view before inflating and storing a new one.
		dismissNoticeTipDialog();
		view = LayoutInflater.from(WaWaSystem.getActivity()).inflate(
				R.layout.fang_chenmi_tip, null);
		TextView tvNoticeTip = (TextView) view
				.findViewById(R.id.tv_fang_chenmi_tip);
		tvNoticeTip.setText(R.string.normalantiaddiction_tip);

		winManager = (WindowManager) WaWaSystem.getActivity().getSystemService(
				"window");
		WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();
		winParams.format = 1;
		winParams.flags = 8 | 32;
		winParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		winParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Lifts the notice off the bottom edge by one twenty-fifth of the screen height, e.g. a
		// height of 1000 px gives a 40 px gap.
		winParams.y = WaWaSystem.screenHeight / 25;
		winManager.addView(view, winParams);
		// Captures this particular view so the delayed task can tell whether a later show has
		// replaced it.
		final View shownView = view;
		WaWaSystem.mainhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// If another notice was shown within the ten seconds, view points to the newer
				// one, so this older timer leaves it alone and the newer notice waits for its own
				// timer.
				if (view == shownView) {
					dismissNoticeTipDialog();
				}
			}
		}, 10 * 1000);
	}

	@Override
	public void dismissNoticeTipDialog() {
		if (winManager != null && view != null) {
			// removeView throws for a view that is not attached, such as one already removed; the
			// exception is printed and ignored.
			try {
				winManager.removeView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showWriteNameInfosDialog() {

	}

	@Override
	public void showOnlineTimeTipDialog() {

	}

	private void submitFangchenmiInfo(String name, String identify) {

	}

	/**
	 * Makes a dialog full screen and centred, dims what lies behind it to half strength and gives
	 * it a transparent background so only its content shows.
	 */
	private static void setDialogWindow(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow
				.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f; // 背景变黑0~1
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private Animation loadAnimation() {
		Animation animIn = AnimationUtils.loadAnimation(
				WaWaSystem.getActivity(), R.anim.push_up_in);
		// Keeps the final frame of the slide-in after it ends instead of jumping back to the start
		// state.
		animIn.setFillAfter(true);
		animIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		return animIn;
	}

}
