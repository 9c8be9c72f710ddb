/*
 * Shows a charge screen as a window sized to a fraction of the display, with a close button and a
 * pointer image whose left margin comes from the launching intent. It also offers two static
 * helpers that serialize a charge request and pass the bytes to AllMessage.send. onCreate runs
 * initWindow, initViews and initPointer in that order. initWindow must come first because it
 * records displayWidth and displayHeight, which setViewLayoutParams uses to scale the pointer
 * image. The send helpers read no activity state and can be called without an instance.
 */
package com.obreno.wawapak.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.CMCCInterface;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.util.BytesWriter;

public class ChargeSceneActivity extends GameActivity {

	View chargeDialogView;

	float dialogWidth = (float) 0.9375;
	float dialogHeight = (float) 0.78125;

	/**
	 * Pixel size of the default display, set by initWindow. They stay 0 before that, so scaling
	 * done earlier would give zero sizes.
	 */
	int displayWidth, displayHeight;

	int leftMargin;

	public static String tempPhone;

	public static String fullPhone;

	public static boolean isGetPhone;

	/**
	 * GridViewAdapter reads this menu's count, so setting it to null makes the adapter report no
	 * items.
	 */
	public ChargeMenu chargeMenu = new ChargeMenu(0, 8);

	/**
	 * Only TYPE_BEAN changes the request: sendFull writes byte 1 for it and 0 for any other value,
	 * TYPE_CASH included.
	 */
	public static final int TYPE_CASH = 12;

	public static final int TYPE_BEAN = 13;

	private static int type = TYPE_BEAN;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initPointer, because it sets the content view and the display size that
		// initPointer's findViewById and scaling rely on.
		initWindow();
		initViews();
		initPointer();
	}

	public void initWindow() {
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(R.layout.charge_scene);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayHeight = dm.heightPixels;
		displayWidth = dm.widthPixels;
		// The window gets 93.75% of the width and 78.125% of the height, so an 800x480 display
		// gives a 750x375 window.
		getWindow().getAttributes().width = (int) (0.9375F * displayWidth);
		getWindow().getAttributes().height = (int) (0.78125F * displayHeight);
	}

	public void initViews() {
		ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				finish();
			}

		});
	}

	public void initPointer() {
		ImageView imageView = (ImageView) findViewById(R.id.bg_charge_down);
		setViewLayoutParams(imageView);
		// The margin defaults to 0 when the extra is absent. It replaces the scaled left margin
		// set just above and is not scaled itself, so it is taken as raw pixels.
		int pointer = getIntent().getIntExtra("pointer", 0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		params.leftMargin = pointer;
		imageView.setLayoutParams(params);
	}

	// Scales layout sizes designed for an 800x480 screen to the actual display
	public void setViewLayoutParams(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		float mWidth = params.width;
		float mHeight = params.height;
		float mLeftMargin = params.leftMargin;
		float mTopMargin = params.topMargin;
		// For example, a width of 100 on a 1280x720 display becomes (100/800)*1280 = 160, and a
		// height of 48 becomes (48/480)*720 = 72. The int cast drops any fraction.
		int realWidth = (int) ((mWidth / 800f) * displayWidth);
		int realHeight = (int) ((mHeight / 480F) * displayHeight);
		int realLeftMargin = (int) ((mLeftMargin / 800f) * displayWidth);
		int realTopMargin = (int) ((mTopMargin / 480f) * displayHeight);
		params.width = realWidth;
		params.height = realHeight;
		params.leftMargin = realLeftMargin;
		params.topMargin = realTopMargin;
		view.setLayoutParams(params);
	}

	/**
	 * Writes menuID, money, the user ID and key for index 0, the bean flag, a constant byte 1 and
	 * player_id as a short, then sends the bytes. The receiver depends on this field order.
	 */
	public static void sendFull(int menuID, int u_money, int type, int player_id) {
		byte[] b = new byte[] {};
		System.out.println("sendChargeUpReq menuID=" + menuID + " money=" + u_money + " type=" + type + " userID="
				+ CMCCInterface.getUserID(0) + " userkey=" + CMCCInterface.getUserKEY(0));
		BytesWriter out = new BytesWriter();
		out.write(b);
		out.writeInt(menuID);
		out.writeInt(u_money);
		out.writeUTF(CMCCInterface.getUserID(0));
		out.writeUTF(CMCCInterface.getUserKEY(0));
		out.writeByte((type == TYPE_BEAN) ? 1 : 0);
		out.writeByte(1);
		out.writeShort(player_id);
		AllMessage.send(out.toByteArray());
	}

	/**
	 * Uses the same layout as the four-argument overload but stops after the bean flag, without
	 * the constant byte or the player id.
	 */
	public static void sendFull(int menuID, int u_money, int type) {
		byte[] b = new byte[] {};
		System.out.println("sendChargeUpReq menuID=" + menuID + " money=" + u_money + " type=" + type + " userID="
				+ CMCCInterface.getUserID(0) + " userkey=" + CMCCInterface.getUserKEY(0));
		BytesWriter out = new BytesWriter();
		out.write(b);
		out.writeInt(menuID);
		out.writeInt(u_money);
		out.writeUTF(CMCCInterface.getUserID(0));
		out.writeUTF(CMCCInterface.getUserKEY(0));
		out.writeByte((type == TYPE_BEAN) ? 1 : 0);
		AllMessage.send(out.toByteArray());
	}

	/**
	 * Reports one item per chargeMenu entry, or none when chargeMenu is null, and uses each item's
	 * position as its id.
	 */
	class GridViewAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return chargeMenu == null ? 0 : chargeMenu.count;
		}

	}

	static class ViewHolder {
		ImageView icon;
		ImageView text;
	}
}
