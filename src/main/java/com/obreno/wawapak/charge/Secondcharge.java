/*
 * Runs the confirmation step before a paid recharge. The constructor builds the prompt text from a
 * ChargeMenu, showSecondChargeDialog shows a dialog with that text, and the Yes button starts the
 * charge through drectCharge or centerCharge according to the static isDrectConfirm and
 * isCenterConfirm flags. saveSecondConfirm tells callers whether confirmation is still needed by
 * looking up the menu's ID in a comma-separated list in default SharedPreferences, and
 * putSecondConfirm adds that ID once the user says yes. Cancel or close calls zengDou instead.
 */
package com.obreno.wawapak.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCardActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.util.BitmapUtil;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.HKAuth;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;

public class Secondcharge implements ImageTools.ImageUser {

	/**
	 * Process-wide mode switches read by the constructor, the preference methods and the Yes
	 * handler; direct mode uses flag and spServiceID, centre mode uses chargeType and sp.
	 */
	public static boolean isDrectConfirm = false; // 判断是否需要二次确认
	public static boolean isCenterConfirm = false;
	/**
	 * Preference keys, one per mode, each holding a comma-separated list of IDs already confirmed,
	 * e.g. "A,B".
	 */
	public static String KEY_DRECT_CONFIRM = "drectconfirm";
	public static String KEY_CENTER_CONFIRM = "centerconfirm";

	/**
	 * Created on the first show and reused afterwards, so onCreate and its layout setup run only
	 * once per Secondcharge.
	 */
	private SecondChargeDialog chargeDialog = null;

	private String dialogtips; // 二次确认的提示
	private ChargeMenu menu; // 充值的信息
	private Activity mContext;
	private Dialog dialog;

	public Secondcharge(Activity mContext, ChargeMenu menu, String dialogtips) {
		this.mContext = mContext;
		this.menu = menu;
		this.dialogtips = dialogtips;
		// Both branches replace the dialogtips argument with a formatted string, so the value
		// passed in is never shown.
		if (!isDrectConfirm) {
			String typeTip = mContext
					.getString(R.string.hall_liminaiton_end_wadou);
			// Centre mode: the amount is money[0] divided by 100 and the credit is cash plus
			// donateCash, e.g. money 600, cash 60 and donateCash 6 give "6" and "66"; cashType 12
			// or 1 switches typeTip to the hall_limination_end_wabi string.
			if (menu.cashType[0] == 12 || menu.cashType[0] == 1) {
				typeTip = mContext
						.getString(R.string.hall_limination_end_wabi);
			}
			String tips = String
					.format(mContext.getResources().getString(
							R.string.second_charge_tips),
							menu.money[0] / 100 + "",
							(menu.cash[0] + menu.donateCash[0]) + "", typeTip);
			this.dialogtips = tips;
		} else {
			String typeTip = mContext
					.getString(R.string.hall_liminaiton_end_wadou);
			// Direct mode passes money[0] unscaled together with menu.fortune, and only type 12
			// selects the hall_limination_end_wabi string.
			if (menu.type[0] == 12) {
				typeTip = mContext
						.getString(R.string.hall_limination_end_wabi);
			}
			String tips = String.format(mContext.getResources().getString(
					R.string.second_charge_tips), menu.money[0] + "",
					menu.fortune + "", typeTip);
			this.dialogtips = tips;
		}

		// The cache is registered with ImageFactory in initDialog and recycled when the dialog is
		// dismissed.
		mImageCache = ImageCache.create(mContext);
	}

	public void showSecondChargeDialog() {
		// Shows nothing when the tip text is null or empty.
		if (this.dialogtips != null && this.dialogtips.length() > 0) {
			if (chargeDialog == null) {
				chargeDialog = new SecondChargeDialog(mContext);
			}
			chargeDialog.show();
		}
	}

	/**
	 * Last Bundle passed to drectCharge; handed on to ChargeManager.chargeUtil together with the
	 * menu.
	 */
	private Bundle bundle;

	public void drectCharge(Object object) {
		if (GameManager.mainActivity != null) {
			GameManager.mainActivity.mAnimalManager.egnoreWait();
		}
		LogWawa.i("CMLogonFlag=" + AllMessage.CMLogonFlag);

		// Accepts either a Bundle carrying the menu under "menu" or a ChargeMenu itself; with a
		// ChargeMenu the bundle field keeps whatever an earlier call stored.
		if (object instanceof Bundle) {
			bundle = (Bundle) object;
			menu = (ChargeMenu) bundle.getSerializable("menu");
		} else
			this.menu = (ChargeMenu) object;
		// 如果在二次充值的时候那么就要把他设置成false；
		LogWawa.i("is charge success for charge");
		WaWaSystem.ChargeForAlpayDialog = false;

		// When GameHelp reports a bad SIM state while a game screen that is not speed matching is
		// on top, and the room's limination exceeds sysUser.getIntValue(58), the charge is
		// dropped: the hall comes back with CLEAR_TOP and the SIM error tip appears 500 ms later.
		if (!GameHelp.getSimCardState()) {

			if (WaWaSystem.getActivity() instanceof MainActivity) {
				System.out.println("当前直充显示在游戏界面内");
				if (!((MainActivity) (mContext)).isSpeedMatching()) {

					if (WaWaSystem.gameRoomInfo.getLimination() > WaWaSystem.sysUser
							.getIntValue(58)) {
						Intent intent = new Intent(WaWaSystem.getActivity(),
								HallActivity.class);
						intent.putExtra("awardInfoGot", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						WaWaSystem.getActivity().startActivity(intent);

						WaWaSystem.mainhandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								SimpleDialogHelper.showBasicDialogTips(
										mContext,
										Locale.get(mContext,
												R.string.sim_card_state_erro));
							}
						}, 500);

						return;
					}
				}
			}
		}
		// Charges only when the menu holds exactly one entry; otherwise nothing happens past the
		// steps above.
		if (menu != null && menu.count == 1) {
			// Before charging, for the YD operator with CMLogonFlag unset, flag 11 on the selected
			// entry and at least 30000 ms since lastSNSChargeTime, HKAuth.sendSMSMessage2 gets the
			// first two comma-separated fields of JDLogonData, but only when JDLogon is 1.
			if (APNMatchTools.isYDOperator()
					&& !AllMessage.CMLogonFlag
					&& menu.flag[menu.currSelect] == 11
					&& System.currentTimeMillis() - WaWaSystem.lastSNSChargeTime >= 30000) {
				if (WaWaSystem.JDLogon == 1) {
					HKAuth.sendSMSMessage2(WaWaSystem.JDLogonData.split(",")[0],
							WaWaSystem.JDLogonData.split(",")[1]);
				}
			}
			LogWawa.i("toby:DialogHelp------chargeUtil");
			ChargeManager.chargeUtil(mContext, menu, bundle);
		}
	}

	/**
	 * 中心计费充值 二次确认之后的充值
	 * 
	 * @param tempChargeMenu
	 */
	public void centerCharge(ChargeMenu tempChargeMenu) {
		// Dispatches on the charge type of the selected entry; 3, 61, 62 and 63 all open the card
		// screen, and any type not listed goes to Party3Util.handleCharge.
		switch (tempChargeMenu.chargeType[tempChargeMenu.currSelect]) {
		case 3:
		case 61:
		case 62:
		case 63:
			Intent intent = new Intent();
			intent.putExtra("chargeMenu", tempChargeMenu);
			intent.setClass(mContext, ChargeCardActivity.class);
			// Builds the card screen's title from three string resources before the activity
			// starts.
			tempChargeMenu.title = WaWaSystem
					.getString(R.string.secondcharge_prepaidcard)
					+ mContext
							.getResources()
							.getString(R.string.hall_liminaiton_end_wadou)
					+ WaWaSystem.getString(R.string.secondcharge_recharge);
			mContext.startActivity(intent);
			mContext.overridePendingTransition(R.anim.push_down_in, 0);
			break;
		case 5:// wap充值
			WaWaSystem.openWapExplorer(
					tempChargeMenu.sendTo[tempChargeMenu.currSelect],
					tempChargeMenu.name[tempChargeMenu.currSelect]);
			break;
		case 12:// 谷歌充值
			Party3Util.handleGoogleMessage(WaWaSystem.getActivity(), tempChargeMenu);
			break;
		case 11:// 短信充值
			ChargeManager.smsCharge(tempChargeMenu, mContext);
			break;
		case 9:// 直充
			// Type 9 sends the menu through the direct path, including its SIM and single-entry
			// checks.
			drectCharge(tempChargeMenu);
			break;
		default:// 其他第三方充值
			Party3Util.handleCharge(mContext,
					tempChargeMenu.chargeType[tempChargeMenu.currSelect],
					tempChargeMenu);
			break;
		}
	}

	/**
	 * Called by the Cancel and close buttons; sends a fixed request through
	 * AllMessage.sendRequestInfo.
	 */
	public void zengDou() {
		AllMessage.sendRequestInfo(-1, 38, 1001, 0);
	}

	/**
	 * 是否需要二次确认 true 需要二次确认 false不需要二次确认
	 * 
	 * @param mContext
	 * @param menu
	 * @return
	 */
	public static boolean saveSecondConfirm(Context mContext, ChargeMenu menu) {

		// Returns true only when the first entry carries the mode's 11 marker and its ID is
		// missing from the stored list or the list is empty; e.g. stored "A,B" with spServiceID
		// "B.x" looks up "B", finds it and returns false. Entries without the marker never need
		// confirmation.
		boolean isSecondConfirm = false;
		SharedPreferences secondConfirm = PreferenceManager
				.getDefaultSharedPreferences(mContext);

		String drectComfirm = "";
		String centerComfirm = "";
		boolean isConfirm = false;

		if (isDrectConfirm) {
			// 直充二次确认
			if (menu.flag[0] == 11) {
				drectComfirm = secondConfirm
						.getString(KEY_DRECT_CONFIRM, "");
				// Only the part before the first dot is compared, so IDs that differ only after
				// the dot share one confirmation.
				String[] sp = menu.spServiceID[0].split("\\.");
				if (drectComfirm != null && drectComfirm.length() > 0) {
					for (int i = 0; i < drectComfirm.split(",").length; i++) {
						if (drectComfirm.split(",")[i].equals(sp[0])) {
							isConfirm = true;
							break;
						}
					}
					if (!isConfirm) {
						isConfirm = false;
						isSecondConfirm = true;
					} else {
						isConfirm = true;
						isSecondConfirm = false;
					}
				} else {
					isSecondConfirm = true;
				}
			}
		} else {
			// 计费中心二次确认
			if (menu.chargeType[0] == 11) {
				centerComfirm = secondConfirm.getString(KEY_CENTER_CONFIRM,
						"");
				if (centerComfirm != null && centerComfirm.length() > 0) {
					for (int i = 0; i < centerComfirm.split(",").length; i++) {
						if (centerComfirm.split(",")[i].equals(Integer
								.toString(menu.sp[0]))) {
							isConfirm = true;
							break;
						}
					}
					if (!isConfirm) {
						isConfirm = false;
						isSecondConfirm = true;
					} else {
						isConfirm = true;
						isSecondConfirm = false;
					}
				} else {
					isSecondConfirm = true;
				}
			}
		}
		return isSecondConfirm;
	}

	/**
	 * 保存已经确认的按钮运营商ID
	 * 
	 * @param menu
	 */
	public void putSecondConfirm(ChargeMenu menu) {
		// Stores the same ID that saveSecondConfirm looks up, appending it after a comma only if
		// absent, so repeated confirmations add no duplicates; an empty list becomes the bare ID.
		SharedPreferences secondConfirm = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = secondConfirm.edit();
		String drectComfirm = "";
		String centerComfirm = "";
		boolean isConfirm = false;
		if (isDrectConfirm) {
			// 直充二次确认
			if (menu.flag[0] == 11) {
				drectComfirm = secondConfirm
						.getString(KEY_DRECT_CONFIRM, "");
				String[] sp = menu.spServiceID[0].split("\\.");
				if (drectComfirm != null && drectComfirm.length() > 0) {
					for (int i = 0; i < drectComfirm.split(",").length; i++) {
						if (drectComfirm.split(",")[i].equals(sp[0])) {
							isConfirm = true;
							break;
						}
					}
					if (!isConfirm) {
						editor.putString(KEY_DRECT_CONFIRM, drectComfirm
								+ "," + sp[0]);
					}
				} else {
					editor.putString(KEY_DRECT_CONFIRM, sp[0]);
				}
			}
		} else {
			// 计费中心二次确认
			if (menu.chargeType[0] == 11) {
				centerComfirm = secondConfirm.getString(
						KEY_CENTER_CONFIRM, "");
				if (centerComfirm != null && centerComfirm.length() > 0) {
					for (int i = 0; i < centerComfirm.split(",").length; i++) {
						if (centerComfirm.split(",")[i].equals(Integer
								.toString(menu.sp[0]))) {
							isConfirm = true;
							break;
						}
					}
					if (!isConfirm) {
						editor.putString(KEY_CENTER_CONFIRM, centerComfirm
								+ "," + menu.sp[0]);
					}
				} else {
					editor.putString(KEY_CENTER_CONFIRM, "" + menu.sp[0]);
				}
			}
		}
		// commit writes synchronously, so the next saveSecondConfirm already sees the new ID; when
		// nothing was put, an empty edit is committed.
		editor.commit();
	}

	/**
	 * Inner dialog that reads the outer dialogtips, mImageCache and mViewClickListener, so it
	 * always shows the state of the Secondcharge that created it.
	 */
	class SecondChargeDialog extends Dialog implements ImageTools.ImageUser {

		Activity mContext;

		public SecondChargeDialog(Activity context) {
			super(context);

			this.mContext = mContext;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// initDialog must run first because it sets the content view; without it the
			// findViewById calls below would return null.
			initDialog();

			FrameLayout btnClose = (FrameLayout) findViewById(R.id.btnClose);
			setOnButtonClick(btnClose);

			TextView tvSecondChargeTip = (TextView) findViewById(R.id.textView);
			tvSecondChargeTip.setGravity(Gravity.CENTER);
			tvSecondChargeTip.setText(GameHelp
					.getRichString(dialogtips));

			Button btnYes = (Button) findViewById(R.id.ibtnYes);
			btnYes.setBackgroundDrawable(BitmapUtil.getDrawable(WaWaSystem.getActivity(),
					R.drawable.bg_btn_green_1));
			ChangeImageButtonStyle.setButtonStateChangeListener(btnYes);
			setOnButtonClick(btnYes);

			Button btnCancel = (Button) findViewById(R.id.ibtnCancel);
			btnCancel.setBackgroundDrawable(BitmapUtil.getDrawable(
					WaWaSystem.getActivity(), R.drawable.bg_btn_green_1));
			ChangeImageButtonStyle.setButtonStateChangeListener(btnCancel);
			setOnButtonClick(btnCancel);
		}

		public void initDialog() {

			View commonDialogView = getLayoutInflater().inflate(
					R.layout.second_charge_dialog, null);
			getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			// requestWindowFeature must come before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// 这里需要把width、height指定为对话框的具体大小
			int width = (int) (Math.max(getWindow().getWindowManager()
					.getDefaultDisplay().getWidth(), getWindow()
					.getWindowManager().getDefaultDisplay().getHeight()) * 0.555f);
			int height = (int) (Math.min(getWindow().getWindowManager()
					.getDefaultDisplay().getWidth(), getWindow()
					.getWindowManager().getDefaultDisplay().getHeight()) * 0.60f);

			setContentView(commonDialogView, new ViewGroup.LayoutParams(width, height));

			RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativelayout_commondialog);
			// The outer object's cache must be registered before ImageFactory builds the titled
			// background.
			ImageFactory.getInstance().registerImageCache(mImageCache);
			layout.setBackgroundDrawable(ImageFactory
					.getInstance()
					.getTipDialogBg(this,
							WaWaSystem.getString(R.string.secondcharge_tip),
							440, 266, new Point(10, 5)).getDrawable());
			// On dismiss, the image users are released and the cache recycled; the dialog is
			// reused and onCreate does not run again, so this listener is set only once.
			setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface paramDialogInterface) {
					ImageFactory.notifyDestroy(Secondcharge.this);
					if (mImageCache != null) {
						mImageCache.recycle();
					}
				}
			});
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}

		public void setOnButtonClick(View view) {
			ChangeImageButtonStyle.setButtonStateChangeListener(view);
			// Every button shares mViewClickListener, which tells them apart by view id.
			view.setOnClickListener(mViewClickListener);
		}

	}

	private ImageCache mImageCache;

	private ListenerUtil.OnClickListener mViewClickListener = new ListenerUtil.OnClickListener() {

		@Override
		public void onClickSingle(View v) {
			switch (v.getId()) {
			case R.id.ibtnYes:
				if (isDrectConfirm) {
					// Disabling Yes stops a second tap from starting another direct charge while
					// the dialog is still up.
					v.setEnabled(false);
					drectCharge(menu);
				}
				// The two flags are checked separately, so with both set one tap runs both charge
				// paths.
				if (isCenterConfirm) {
					centerCharge(menu);
				}
				// Recording the ID makes saveSecondConfirm return false for it next time, so the
				// dialog is skipped.
				putSecondConfirm(menu);
				chargeDialog.dismiss();
				break;
			case R.id.ibtnCancel:
				zengDou();
				chargeDialog.dismiss();
				break;
			// Any other id, such as the close frame, is handled like Cancel.
			default:
				zengDou();
				chargeDialog.dismiss();
				break;
			}

		}
	};
}
