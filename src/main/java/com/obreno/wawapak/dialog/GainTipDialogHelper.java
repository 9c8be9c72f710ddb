/*
 * Builds a full-screen, dimmed dialog when constructed, and the layout depends on the type passed
 * in: one for TYPE_CHIP and another for TYPE_WAKA. Drawables are loaded from a per-helper
 * ImageCache before the view is inflated, because initView assigns them to the layout's image
 * views. The cache is recycled when the dialog is cancelled or dismissed. Callers then only need
 * showDialog, which does nothing while the dialog is already showing.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;

public class GainTipDialogHelper {
	private Dialog mDialog;
	/**
	 * Chooses both the layout that getView inflates and the set of image views that initView
	 * fills; it is compared against the TYPE_ constants below.
	 */
	private int mType = 0;
	private Activity mActivity;
	private ImageCache mCache;
	
	// 图片资源
	private Drawable imageBg;
	private Drawable imageBtn;
	private Drawable imagePoke;
	private Drawable imageChip;

	public static final int TYPE_WAKA = 0;
	public static final int TYPE_CHIP = 1;
	public static final int TYPE_JINGSHI = 2;

	public GainTipDialogHelper(Activity activity, int type) {
		mActivity = activity;
		mType = type;
		init();
	}

	/**
	 * The order matters: loadDrawables must create mCache and the drawables before getView runs,
	 * because initView reads them, and both listeners below use mCache.
	 */
	private void init() {
		loadDrawables();
		View view = getView();
		mDialog = new Dialog(mActivity, R.style.Wawa_Dialog_Fullscreen);
		// Dialog.cancel() calls the cancel listener and then dismisses, so closing with the close
		// button reaches the recycle call in both listeners.
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mCache.recycle();
			}
		});
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mCache.recycle();
			}
		});
		setDialogWindow(mDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void loadDrawables() {
		mCache = ImageCache.create(mActivity);
		imageBtn = mCache.getDrawable(mActivity, R.drawable.btn_close);
		imagePoke = mCache.getDrawable(mActivity, R.drawable.room_title);
		imageChip = mCache.getDrawable(mActivity, R.drawable.chouma_gameover);
	}

	public void showDialog() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Static because it only changes the given dialog's window: full screen, centred, the screen
	 * behind dimmed by half, and a transparent window background so only the layout shows.
	 */
	private static void setDialogWindow(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);
		dialogWindow
				.setBackgroundDrawableResource(android.R.color.transparent);
	}

	private View getView() {
		// 动态加载
		LayoutInflater inflator = LayoutInflater.from(mActivity);
		View view = null;
		switch (mType) {
		case TYPE_CHIP:
			view = inflator.inflate(R.layout.dialog_tip_gain_chip, null);
			break;

		case TYPE_WAKA:
			view = inflator.inflate(R.layout.dialog_tip_gain_waka, null);
			break;

		default:
			break;
		}
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The chip layout has two iv_poke and two iv_chip views; the other layout has three
		// iv_poke views and no chip views.
		if (mType == TYPE_CHIP) {
			view.findViewById(R.id.iv_poke_1)
					.setBackgroundDrawable(imagePoke);
			view.findViewById(R.id.iv_poke_2)
					.setBackgroundDrawable(imagePoke);
			view.findViewById(R.id.iv_chip_1)
					.setBackgroundDrawable(imageChip);
			view.findViewById(R.id.iv_chip_2)
					.setBackgroundDrawable(imageChip);
		} else {
			view.findViewById(R.id.iv_poke_1)
					.setBackgroundDrawable(imagePoke);
			view.findViewById(R.id.iv_poke_2)
					.setBackgroundDrawable(imagePoke);
			view.findViewById(R.id.iv_poke_3)
					.setBackgroundDrawable(imagePoke);
		}

		ImageView btnClose = (ImageView) view
				.findViewById(R.id.img_btnClose);
		btnClose.setImageDrawable(imageBtn);
		ChangeImageButtonStyle.setButtonStateChangeListener(btnClose);
		btnClose.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				// Uses cancel() rather than dismiss() so that the cancel listener runs as well as
				// the dismiss listener.
				mDialog.cancel();
			}

		});
	}

}
