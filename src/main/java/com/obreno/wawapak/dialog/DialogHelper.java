/*
 * Builds and shows a full-screen fast-charge dialog over the current activity, unless that
 * activity is the main menu. showChargeBeanDialog stores the tips and the payment object (a
 * ChargeMenu, or a Bundle holding one under "menu"), inflates the layout and lets setViewContent
 * fill it from the static ISJINNANG flag and WaWaSystem state. One shared click listener handles
 * close, cancel, get-more and confirm. Confirm takes the ISJINNANG path, opens a Secondcharge
 * confirmation, or calls charge, which hands the menu to ChargeManager.chargeUtil. After each
 * handled click the dialog is cancelled, and dismissing it clears ISJINNANG.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.activity.UMengManager;
import com.obreno.wawapak.charge.Secondcharge;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.BitmapUtil;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.HKAuth;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Each instance keeps the state of the last dialog it showed: showChargeBeanDialog sets the
 * fields, and the click listener reads them later.
 */
public class DialogHelper {
	/**
	 * 是否金囊
	 */
	public static boolean ISJINNANG = false;
	/**
	 * Used for strings, drawables and preferences, while the dialog window itself is built on
	 * WaWaSystem.getActivity().
	 */
	private Activity mContext;
	private Dialog mDialog;
	private String tips;
	Bundle bundle;
	
	/**
	 * Either a ChargeMenu or a Bundle carrying one under "menu"; it is resolved only when confirm
	 * is pressed.
	 */
	private Object object;
	ChargeMenu menu;
	public static final  int TYPE_HALL=1;
	public static final  int TYPE_OTHER=2;
	private int type;
	public static final String IS_FAST_CHARGE = "is_fast_charge";

	/**
	 * Unless ISJINNANG is set, setViewContent calls contains on tips, so tips must be non-null in
	 * that case.
	 */
	public void showChargeBeanDialog(final Activity context, int type,
			final String tips, Object object) {
		LogWawa.i("kim:now is in DialogHelper");
		mContext = context;
		this.tips = tips;
		this.object = object;
		this.type = type;
		// Runs before the main-menu check, so it happens even when no dialog is shown.
		WaWaSystem.ignoreWait();
		// On MainMenuActivity nothing is built, and mDialog keeps whatever dialog it held before.
		if(WaWaSystem.getActivity() instanceof MainMenuActivity){}
		else{
				View view=LayoutInflater.from(WaWaSystem.getActivity()).inflate(R.layout.dialog_fast_charge, null);
				mDialog = new Dialog(WaWaSystem.getActivity(),R.style.Wawa_Dialog_Fullscreen);
						mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				// 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
				mDialog.requestWindowFeature(1);
				// mDialog must already exist here, because setViewContent installs the key
				// listener on it.
				setViewContent(view);
				mDialog.setContentView(view);
				// If show throws, the exception is only printed, and the dismiss listener is still
				// attached afterwards.
				try {
					mDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cancelling also dismisses, so every way of closing resets ISJINNANG and the next
				// dialog defaults to a normal charge.
				mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ISJINNANG = false;
					}
				});
			}
	}

	private AnimationDrawable mAnimationDrawable;

	/**
	 * Does nothing to a dialog that is not showing, so calling it twice has no further effect.
	 */
	public void cancelChargeBeanDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
		if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
			mAnimationDrawable.stop();
		}
	}

	private void setViewContent(View view) {
		ImageView btnClose = (ImageView) view.findViewById(R.id.btn_close);
		btnClose.setBackgroundDrawable(BitmapUtil.getDrawable(WaWaSystem.getActivity(),R.drawable.btn_close));
		setOnButtonClick(btnClose);
		view.findViewById(R.id.iv_fast_charge_divider).setBackgroundDrawable(BitmapUtil.getDrawable(WaWaSystem.getActivity(),R.drawable.charge_other_pay_line));
		TextView tvBeanChargeTip = (TextView) view
				.findViewById(R.id.tv_bean_charge_tip);
		// Tip text is chosen in priority order: the jinNang description, then the after-charge
		// flags, then the room's limit.
		if(ISJINNANG){
		tvBeanChargeTip.setVisibility(View.VISIBLE);
		if(WaWaSystem.jinNangDesc[2]!=null){
			tvBeanChargeTip.setText(GameHelp.getRichString(WaWaSystem.jinNangDesc[2]));
			}
		}
		else if (WaWaSystem.AfterChargeFastForHall||WaWaSystem.afterChargeFastForGame) {
				tvBeanChargeTip.setVisibility(View.VISIBLE);
				tvBeanChargeTip.setText(Locale.get(mContext,
						R.string.charge_my_bean_no_enough));
		} else {
			// With no room info and none of the flags above set, the tip keeps its layout default.
			if (WaWaSystem.gameRoomInfo != null) {
				tvBeanChargeTip.setVisibility(View.VISIBLE);
				if(String.format(
						mContext.getResources().getString(
								R.string.charge_my_bean_tips),
						WaWaSystem.gameRoomInfo.getLimination())!=null){
				tvBeanChargeTip.setText(String.format(
						mContext.getResources().getString(
								R.string.charge_my_bean_tips),
						WaWaSystem.gameRoomInfo.getLimination()));
				}
			}
		}

		// These flags are cleared only after they have chosen the tip text above, so each of them
		// affects a single dialog.
		WaWaSystem.ChargeFastForHall = false;
		WaWaSystem.AfterChargeFastForHall = false;
		WaWaSystem.afterChargeFastForGame = false;
		WaWaSystem.pressEnter = false;
		if(ISJINNANG)
			view.findViewById(R.id.iv_icon_charge).setBackgroundDrawable(BitmapUtil.getDrawable(WaWaSystem.getActivity(),R.drawable.icon_fast_charge_bean_1));
				else
			view.findViewById(R.id.iv_icon_charge).setBackgroundDrawable(BitmapUtil.getDrawable(WaWaSystem.getActivity(),R.drawable.icon_fast_charge_bean));
		TextView tvChargeContent = (TextView) view
				.findViewById(R.id.tv_bean_charge_content);
		TextView  tvChargeContent_1= (TextView) view
				.findViewById(R.id.tv_bean_charge_content_1);
		TextView  tvChargeDescription= (TextView) view
				.findViewById(R.id.tv_bean_charge_description);
		LogWawa.i("dialog tips ="+tips);
		// jinNangDesc[0] is split on "@". A leading "@" makes an empty first element, so "@a@b@c"
		// gives ["", "a", "b", "c"] and ts[1..3] are used, while "a@b@c" uses ts[0..2]. Without
		// any "@", the three texts keep their layout defaults.
		if(ISJINNANG){
			view.findViewById(R.id.linear_charge_tips).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.linear_luck_package).setVisibility(
					View.GONE);
			LogWawa.i("jinNangDesc [0]="+WaWaSystem.jinNangDesc[0]);
			if (WaWaSystem.jinNangDesc[0] != null&&WaWaSystem.jinNangDesc[0].contains("@")) {
				if(WaWaSystem.jinNangDesc[0].startsWith("@")){
					String[] ts = WaWaSystem.jinNangDesc[0].split("@");
					tvChargeContent.setText(GameHelp.getRichString(ts[1]));
					tvChargeContent_1.setText(GameHelp.getRichString(ts[2]));
					tvChargeDescription.setText(GameHelp.getRichString(ts[3]));
				}
				else{
					String[] ts = WaWaSystem.jinNangDesc[0].split("@");
					tvChargeContent.setText(GameHelp.getRichString(ts[0]));
					tvChargeContent_1.setText(GameHelp.getRichString(ts[1]));
					tvChargeDescription.setText(GameHelp.getRichString(ts[2]));
				}
			}
			WaWaSystem.chargeFor5After = true;
		}
		else if (tips.contains("@")) {
			view.findViewById(R.id.linear_charge_tips).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.linear_luck_package).setVisibility(
					View.GONE);
			String[] ts = tips.split("@");
			tvChargeContent.setText(GameHelp.getRichString(ts[1]));
			tvChargeContent_1.setText(GameHelp.getRichString(ts[2]));
			tvChargeDescription.setText(GameHelp.getRichString(ts[3]));
		} else {
			view.findViewById(R.id.linear_charge_tips).setVisibility(View.GONE);
			view.findViewById(R.id.linear_luck_package).setVisibility(
					View.VISIBLE);
			TextView tvLuckPackageTips = (TextView) view
					.findViewById(R.id.tv_luck_package);
			tvLuckPackageTips.setText(GameHelp.getRichString(tips));
		}
		ImageView ivGetMoreBean = (ImageView) view
				.findViewById(R.id.iv_get_more_bean);
		TextView tvGetMoreBean = (TextView) view
				.findViewById(R.id.tv_get_more_bean);
		// INVISIBLE keeps the layout space. The link gets no listener in the game activity or when
		// room info is present.
		if ((WaWaSystem.getActivity() instanceof MainActivity) || WaWaSystem.gameRoomInfo != null) {
			tvGetMoreBean.setVisibility(View.INVISIBLE);
		} else {
			setOnButtonClick(tvGetMoreBean);
		}
		
		TextView tvChargeConfirm = (TextView) view
				.findViewById(R.id.tv_charge_confirm);
		tvChargeConfirm.setText(R.string.charge_confirm);
		tvChargeConfirm.setBackgroundDrawable(BitmapUtil.getDrawable(mContext,
				R.drawable.yellow_button));
		setOnButtonClick(tvChargeConfirm);
		TextView tvChargeCancel = (TextView) view
				.findViewById(R.id.tv_charge_cancel);
		tvChargeCancel.setBackgroundDrawable(BitmapUtil.getDrawable(mContext,
				R.drawable.blue_button));
		setOnButtonClick(tvChargeCancel);
		
		// Returning true consumes every key, so only Back does anything: it runs the close
		// follow-up and then dismisses the dialog.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回键
					onCloseDilog();
					mDialog.dismiss();
				}
				return true;
			}
		});
		LogWawa.i("xxxxxxxxxxxxxxxx="
				+ view.findViewById(R.id.iv_icon_charge).getVisibility());
		
	}

	/**
	 * For a user who has not recharged, when the first-recharge dialog has not been shown, that
	 * offer is shown first and the request is sent only if it closes without charging. Otherwise
	 * the request is sent at once. Both paths skip the request while ISJINNANG is set.
	 */
	private void onCloseDilog() {
		if (!FirstRechargeManager.isRechargeUser && !FirstRechargeManager.showStata) {
			FirstRechargeManager.getInstance().showChargeDialog(true, new FirstRechargeManager.OnCloseDialogAll() {
				@Override
				public void closeDialogNotCharge() {
					if(ISJINNANG)return;
					AllMessage.sendRequestInfo(-1, 38, 1001, 0);
				}

				@Override
				public void closeDialogLast() {

				}

				@Override
				public void closeDialogFinsh() {

				}

				@Override
				public void closeDialogCharge() {

				}
			}, -1);
		}else {
			if(ISJINNANG)return;
			AllMessage.sendRequestInfo(-1, 38, 1001, 0);
		}
	}

	private View.OnClickListener mViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Passes a 2000 ms delay for the clicked view to GameHelp.setClickDelay before acting
			// on the click.
			GameHelp.setClickDelay(v, 2000);
			switch (v.getId()) {
			case R.id.btn_close:
				// Close finishes the game activity when the value is at or below the room limit.
				// Cancel below uses a strict less-than, so an equal value keeps the game open on
				// cancel.
				if ((WaWaSystem.getActivity() instanceof MainActivity)
						&& WaWaSystem.sysUser.getIntValue(58) <= WaWaSystem.gameRoomInfo
								.getLimination()) {
					GameManager.mainActivity.finish();
				}
				onCloseDilog();
				// The event name depends on whether the dialog sits over the game activity or
				// anywhere else.
				if(!(WaWaSystem.getActivity()==null)&&(WaWaSystem.getActivity() instanceof MainActivity)){
					UMengManager.getInstance().onEvent("game_fast_charge_close");
				}else {
					UMengManager.getInstance().onEvent("hall_fast_charge_close");
				}
				break;
			case R.id.iv_get_more_bean:
			case R.id.tv_get_more_bean:
				GameHelp.showCharge();
				break;
			case R.id.tv_charge_cancel:
				if ((WaWaSystem.getActivity() instanceof MainActivity)
						&& WaWaSystem.sysUser.getIntValue(58) < WaWaSystem.gameRoomInfo
								.getLimination()) {
					GameManager.mainActivity.finish();
				}
				onCloseDilog();
				if(!(WaWaSystem.getActivity()==null) &&(WaWaSystem.getActivity() instanceof MainActivity)){
					UMengManager.getInstance().onEvent("game_fast_charge_cancel");
				}else {
					UMengManager.getInstance().onEvent("hall_fast_charge_cancel");
				}
				break;
			case R.id.tv_charge_confirm:
				if(!(WaWaSystem.getActivity()==null)&&(WaWaSystem.getActivity() instanceof MainActivity)){
					UMengManager.getInstance().onEvent("game_fast_charge_confirm");
				}else {
					UMengManager.getInstance().onEvent("hall_fast_charge_confirm");
				}
				// The menu is resolved again here because the ISJINNANG and second-confirm
				// branches read it before charge runs.
				if(object instanceof Bundle){
					bundle=(Bundle)object;
					menu=(ChargeMenu)bundle.getSerializable("menu");
				}else{
					menu=(ChargeMenu)object;
				}
				LogWawa.i("ISJINNANG" + ISJINNANG + "CMLogonFlag="
						+ AllMessage.CMLogonFlag);
				// This path charges nothing itself. It acts only when APNMatchTools.isYDOperator()
				// is true and YHChargeFor5 is non-zero: it sends the cmCpServiceId request, stores
				// today's date (yyyy-MM-dd) under JIN_NANG_SEND_MSG plus the user's value 0, and
				// refreshes the hall. The break then skips the normal charge.
				if (ISJINNANG) {
						if (APNMatchTools.isYDOperator()) {
							if (WaWaSystem.YHChargeFor5 != 0) {
								LogWawa.i("cmCpserviceId");
								AllMessage.sendRequestInfo(40, WaWaSystem.cmCpServiceId);
							}
						
							if (WaWaSystem.YHChargeFor5 != 0) {

								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd");
								String date = format.format(new Date(System
										.currentTimeMillis()));
								GameHelp.getSetting(mContext)
										.edit()
										.putString(
												HallActivity.JIN_NANG_SEND_MSG
														+ WaWaSystem.sysUser
																.getIntValue(0),
												date).commit();
								if (WaWaSystem.getActivity() instanceof HallActivity) {
									((HallActivity) WaWaSystem.getActivity())
											.showJinNang();
								}
							}
						
						}
					
					break;
				}
				// A second confirmation is shown when drectConfirm is 3, or when it is 2 and
				// saveSecondConfirm returns true. Any other case charges directly.
				if((menu.drectConfirm==2&&Secondcharge.saveSecondConfirm(mContext, menu))||menu.drectConfirm==3){
					Secondcharge charge=new Secondcharge(mContext,menu,menu.drectConfirmDes);
					charge.showSecondChargeDialog();
					break;
				}
				charge(v);
				break;
			}
			// Each break in the switch leads here, so every handled click resets this flag and
			// closes the dialog.
			ChargeManager.hasChargeContinueDialog = false;
			cancelChargeBeanDialog();
		}
	};

	/**
	 * Charges only when the resolved menu is non-null and its count is 1. The clicked view is
	 * disabled first so it cannot fire twice.
	 */
	private void charge(View v) {
		if (GameManager.mainActivity != null) {
			GameManager.mainActivity.mAnimalManager.egnoreWait();
		}
		if(object instanceof Bundle){
			bundle=(Bundle)object;
			menu=(ChargeMenu)bundle.getSerializable("menu");
		}else{
			menu=(ChargeMenu)object;
		}
		v.setEnabled(false);
		LogWawa.i("CMLogonFlag=" + AllMessage.CMLogonFlag);
		LogWawa.i("is charge success for charge");
		WaWaSystem.ChargeForAlpayDialog = false;
		if (menu != null && menu.count == 1) {
			// The SMS goes out only if at least 30000 ms have passed since lastSNSChargeTime. Its
			// two arguments are the first two comma-separated fields of JDLogonData, so "a,b"
			// sends ("a", "b").
			if(APNMatchTools.isYDOperator()
					&& !AllMessage.CMLogonFlag
					&&menu.flag[menu.currSelect]==11
					&& System.currentTimeMillis()-WaWaSystem.lastSNSChargeTime >=30000
					&& WaWaSystem.JDLogon==1){
			HKAuth.sendSMSMessage2(
					WaWaSystem.JDLogonData.split(",")[0],
					WaWaSystem.JDLogonData
							.split(",")[1]);
			}
			LogWawa.i("lee:DialogHelp------chargeUtil");
			ChargeManager.chargeUtil(mContext, menu, bundle);
		}
	}

	/**
	 * Reads the current activity's display metrics and returns the width and height in pixels.
	 */
	private Point getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) WaWaSystem.getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	

	/**
	 * Gives the view its pressed-state styling and routes its clicks to the shared listener.
	 */
	private void setOnButtonClick(View btnClose) {
		ChangeImageButtonStyle.setButtonStateChangeListener(btnClose);
		btnClose.setOnClickListener(mViewClickListener);

	}
}
