/*
 * Shows a crash screen in one of two layouts, chosen by whether the text_crash string resource
 * equals "true", ignoring case. The text layout shows the "crash" intent extra. The other layout
 * sets images and lets a phone icon open a confirm dialog whose yes button calls the service
 * number. In both layouts the main button starts MainMenuActivity and finishes this screen, and
 * init first registers a new image cache with ImageFactory.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawagame.jjlordfuhao.R;

public class CrashActivity extends Activity {
	protected ImageCache mImageChache;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init repeats this resource test, so both places must agree on which layout's view ids
		// exist.
		if (getString(R.string.text_crash).equalsIgnoreCase("true")) {
			setContentView(R.layout.text_crash);
		} else {
			setContentView(R.layout.crash);
		}
		init();
	}

	private void init() {
		mImageChache = ImageCache.create(this);
		ImageFactory.getInstance().registerImageCache(mImageChache);
		if (getString(R.string.text_crash).equalsIgnoreCase("true")) {
			String crash = getIntent().getStringExtra("crash");
			// An empty extra returns early, so in that case the crash_btn listener below is not
			// attached. A null extra reaches setText.
			if (crash != null && crash.length() < 1) {
				return;
			}
			TextView crash_txt = (TextView) findViewById(R.id.crash_txt);
			crash_txt.setText(crash);
		} else {
			findViewById(R.id.crash_root_view).setBackgroundResource(R.drawable.bj);
			findViewById(R.id.crash_img).setBackgroundResource(R.drawable.crash_img);
			findViewById(R.id.crash_tel).setBackgroundResource(R.drawable.icon_service_phone);
			findViewById(R.id.crash_btn).setBackgroundResource(R.drawable.yellow_button);
			findViewById(R.id.crash_tel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog(CrashActivity.this, R.string.crashactivity_tip_aresure);
				}
			});
		}

		// Both layouts reach this line, so each must contain crash_btn.
		findViewById(R.id.crash_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CrashActivity.this, MainMenuActivity.class));
				finish();
			}
		});
	}

	/**
	 * Builds a full-screen dialog from common_dialog_normal showing the given string resource.
	 * Each button disables itself on tap, so a second tap cannot repeat the call or the dismiss
	 * before the dialog closes.
	 */
	public void showDialog(Context context, int strres) {
		final Dialog dialog = new Dialog(context, R.style.Wawa_Dialog_Fullscreen);
		dialog.setContentView(R.layout.common_dialog_normal);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		TextView textView = (TextView) dialog.findViewById(R.id.textView);
		textView.setText(strres);
		dialog.findViewById(R.id.ibtnYes).setBackgroundResource(R.drawable.yellow_button);
		dialog.findViewById(R.id.ibtnYes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				callService();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.img_btnClose).setBackgroundResource(R.drawable.btn_close);
		dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void callService() {
		String number = getString(R.string.service_phone_number);
		// A blank or whitespace-only number turns the call into a no-op. ACTION_CALL dials
		// directly, which Android allows only with the call-phone permission.
		if (number.trim().length() == 0) {
			return;
		}
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("" + number));
		startActivity(phoneIntent);
	}
}
