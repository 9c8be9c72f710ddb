/*
 * Static helpers that build and show SimpleDialog instances: plain tip dialogs, a network-loss
 * dialog whose buttons and actions depend on connectivity, and a chain of recharge dialogs.
 * showTypeDoubleConfirmDialog asks first, and its right button routes by charge type to
 * showTypeFullDialog, showTypeNoWadouDialog or showHKChargeDialog. Every charge dialog starts from
 * simpleDialogCreater and then attaches its own listeners. The charge paths share the static
 * fields menu, bundle, confirm and description, so a listener reads whatever the most recent call
 * stored, even when that call came from another dialog still on screen.
 */
package com.obreno.wawapak.dialog.simpledialog;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.charge.Secondcharge;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.HKAuth;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;

/** 
 * 简单对话框类功能实现, 适用于大多数基础对话框组件
 */

public class SimpleDialogHelper {

	/**
	 * 1: 直接支付<br/>
	 * 2: 需要时弹出二次确认框<br/>
	 * 3: 直接进入二次确认<br/>
	 */
	private static int confirm = 1;
	/**
	 * Second-confirmation text passed to Secondcharge; it is set only in showTypeFullDialog's
	 * right-button listener when a direct or center confirm flag is on, and otherwise keeps its
	 * earlier value.
	 */
	private static String description;
	/**
	 * Charge menu shared by all charge dialogs. showTypeFullDialog and showHKChargeDialog set it
	 * when the dialog is built. showTypeDoubleConfirmDialog and showTypeNoWadouDialog set it only
	 * at click time, and only if the object passed in is a ChargeMenu.
	 */
	private static ChargeMenu menu;
	/**
	 * Extras handed to ChargeManager.chargeUtil; it is replaced only when a Bundle is passed in,
	 * so a later call with a plain ChargeMenu still forwards the last bundle.
	 */
	private static Bundle bundle;

	/**
	 * 显示一个简单的【只有tips】的对话框
	 * @param mContext
	 * @param tips
	 */
	public static void showBasicDialogOnlyTips(Context mContext, String tips) {
		// Close button only, mini size, no title; the caller gets no handle to the dialog.
		final SimpleDialog simpleDialog = new SimpleDialog(mContext, tips, SimpleDialog.TYPE_Close,
				SimpleDialog.TYPE_SIZE_MINI);
		simpleDialog.setTipsGravity(Gravity.CENTER);
		simpleDialog.showDialog();
	}

	// 显示一个【只有右按钮】对话框
	public static SimpleDialog showBasicDialogTips(final Activity mContext, String tips) {
		// Right button plus close; the dialog is returned so callers can still attach a
		// right-button listener or dismiss it.
		final SimpleDialog simpleDialog = new SimpleDialog(mContext, tips, SimpleDialog.TYPE_Right
				| SimpleDialog.TYPE_Close, SimpleDialog.TYPE_SIZE_MINI);
		simpleDialog.setTitle(mContext.getResources().getString(R.string.simpledialog_title_tip));
		simpleDialog.setRighttext(mContext.getResources().getString(R.string.simpledialog_btn_confirm));
		simpleDialog.setTipsGravity(Gravity.CENTER);
		simpleDialog.showDialog();
		return simpleDialog;

	}

	/**
	 * 显示一个【包含底部View】的对话框
	 * 
	 * @param mContext
	 * @param tips
	 */
	public static void showBigDialogTipsAndHasBottomView(final Activity mContext, String tips) {

		final SimpleDialog simpleDialog = new SimpleDialog(mContext, tips, SimpleDialog.TYPE_Close,
				SimpleDialog.TYPE_SIZE_BIG);
		simpleDialog.setTipsGravity(Gravity.CENTER);
		simpleDialog.showBottomView(null);
		simpleDialog.showDialog();
	}

	// -------------------------------网络息屏掉线管理---------------------------------------------------------------------------//

	public static void showNetworkExceptionDialog(final Activity mContext, String tips) {
		final SimpleDialog simpleDialog;
		simpleDialog = new SimpleDialog(mContext, tips, SimpleDialog.TYPE_Left | SimpleDialog.TYPE_Right,
				SimpleDialog.TYPE_SIZE_MINI);
		simpleDialog.setTitle(mContext.getResources().getString(R.string.simpledialog_title_tip));
		simpleDialog.setTipsGravity(Gravity.CENTER);
		// 识别断网情况 修改左右按钮
		if (!WaWaSystem.isNetworkConnected()) {
			simpleDialog.setLefttext(mContext.getString(R.string.commondialog_btn_quit));
			simpleDialog.setRighttext(mContext.getString(R.string.commondialog_btn_set));

		} else {
			simpleDialog.setLefttext(mContext.getString(R.string.common_dialog_btn_cancel));
			simpleDialog.setRighttext(mContext.getString(R.string.commondialog_btn_retry));

		}

		// Offline case: the left button quits the whole app instead of just closing the dialog.
		if (!WaWaSystem.isNetworkConnected()) {
			simpleDialog.setOnleftClick(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					// Disabled at once so a second tap cannot start the shutdown sequence again.
					v.setEnabled(false);

					// 通知手机，亮度值可以变动了
					Settings.System.putInt(WaWaSystem.getActivity().getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, WaWaSystem.systemBrightness);
					// The saved brightness value from WaWaSystem.systemBrightness has just been
					// written back to the system setting, before the app goes away.
					simpleDialog.dissmiss();
					// 设置取消一切通知
					NotificationManager nManager = (NotificationManager) WaWaSystem.getActivity().getSystemService(
							Context.NOTIFICATION_SERVICE);
					// Cancels the notification posted under id 9999, then finishes the activity,
					// stops communication and ends the process with System.exit(0).
					nManager.cancel(9999);
					WaWaSystem.getActivity().finish();
					WaWaSystem.stopCommunication();
					System.exit(0);
					simpleDialog.dissmiss();
				}
			});

		} else {

			simpleDialog.setOnleftClick(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					// Online cancel: closes the dialog and, unless the main menu is already
					// showing, returns to the main menu frame via back2FrameMenu with false.
					if (!(WaWaSystem.getActivity() instanceof MainMenuActivity)) {
						// 如果不是主界面状态，退回到主界面框架
						WaWaSystem.back2FrameMenu(WaWaSystem.getActivity(), false);
					}

					simpleDialog.dissmiss();

				}
			});

		}

		if (!WaWaSystem.isNetworkConnected()) {
			simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {

					// Offline right button opens wireless settings: on API above 10 through the
					// standard settings action, otherwise by naming the settings component
					// explicitly with a VIEW action.
					Intent intent = null;
					// 判断手机系统的版本 即API大于10 就是3.0或以上版本
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					WaWaSystem.getActivity().startActivity(intent);
					simpleDialog.dissmiss();
				}
			});
		} else {

			simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {

					// Online retry on the main menu: if not registered locally and enterType is
					// not 1, the main menu is started again, then a logon is attempted. On other
					// screens it calls back2FrameMenu with true instead.
					if (WaWaSystem.getActivity() instanceof MainMenuActivity) {
						// 本地未注册时重新进入主菜单
						if (GameHelp.getRegister(WaWaSystem.getActivity()) == 0 && WaWaSystem.enterType != 1)
							WaWaSystem.getActivity().startActivity(
									new Intent(WaWaSystem.getActivity(), MainMenuActivity.class));

						v.setEnabled(false);
						// The account is user int slot 0 as text and the password is object slot
						// 7. A logon is sent only if the account has more than 4 characters and a
						// password exists: 12345 qualifies, 1234 does not. Otherwise ignoreWait
						// clears the waiting state.
						final String acc = Integer.toString(WaWaSystem.sysUser.getIntValue(0));
						final String pass = (String) WaWaSystem.sysUser.getObjectValue(7);

						// 账号密码有效时重新登录
						if (acc.length() > 4 && pass != null) {
							WaWaSystem.sendLogon(acc, pass, 0);

						} else {
							WaWaSystem.ignoreWait();
						}

					} else {
						WaWaSystem.back2FrameMenu(WaWaSystem.getActivity(), true);
					}

					simpleDialog.dissmiss();

				}
			});
		}
		simpleDialog.showDialog();

	}

	// ---------------------------------------------------------------------------------------------------------------------------------//
	// 显示一个【左右按钮都有】的简单对话框创建, 显示为标题默认是“提示”,左按钮默认显示“取消”，右按钮默认显示“充值”
	public static SimpleDialog simpleDialogCreater(Activity mContext, String tips) {
		// Mini two-button dialog with the tip title, a cancel left button and a recharge right
		// button. It is not shown here, so callers attach listeners first and then call
		// showDialog.
		final SimpleDialog simpleDialog = new SimpleDialog(mContext, tips, SimpleDialog.TYPE_Right
				| SimpleDialog.TYPE_Left, SimpleDialog.TYPE_SIZE_MINI);
		simpleDialog.setTitle(mContext.getResources().getString(R.string.simpledialog_title_tip));
		simpleDialog.setLefttext(mContext.getResources().getString(R.string.simpledialog_btn_cancle));
		simpleDialog.setRighttext(mContext.getResources().getString(R.string.commondialog_btn_recharge));
		simpleDialog.setTipsGravity(Gravity.CENTER);
		return simpleDialog;
	}

	/**
	 * 确认后根据充值类型显示对应的充值对话框
	 * 
	 * @param mContext
	 * @param tips
	 * @param object
	 * @param chargeType
	 */
	public static void showTypeDoubleConfirmDialog(final Activity mContext, String tips, final Object object,
			final int chargeType) {
		final SimpleDialog simpleDialog = simpleDialogCreater(mContext, tips);
		// Only the right button gets a listener here; the left button keeps SimpleDialog's own
		// behaviour.
		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {

				// menu is replaced only when object is a ChargeMenu; any other object leaves the
				// previously stored menu in use.
				if (object instanceof ChargeMenu) {
					menu = (ChargeMenu) object;
				}
				String chargeTips;
				// HK防检测
				if (WaWaSystem.getRegion().equals("hk")) {
					// In the hk region, the text after the first full-width exclamation mark is
					// kept whenever the mark is present. For example, "A！B" becomes "B", while "A"
					// stays "A".
					if (menu.tips[0].split("！").length > 1) {
						chargeTips = menu.tips[0].split("！")[1];
					} else {
						chargeTips = menu.tips[0];
					}
				} else {
					chargeTips = menu.tips[0];
				}
				// Types 20, 26 and 24 open the matching follow-up dialog with the trimmed tip. Any
				// other value only dismisses this dialog.
				switch (chargeType) {
				case 20:
					showTypeFullDialog(mContext, chargeTips, menu);
					break;
				case 26:
					showTypeNoWadouDialog(mContext, chargeTips, menu);
					break;
				case 24:
					showHKChargeDialog(mContext, chargeTips, menu);
					break;
				}

				simpleDialog.dissmiss();
			}
		});
		simpleDialog.showDialog();

	}

	/**
	 * 显示已吃满的逻辑，需要跳转场的 带确认功能 目前只展示是否跳转场&支付确认
	 * 
	 * @param mContext
	 * @param tips
	 * @param object
	 */
	public static void showTypeFullDialog(final Activity mContext, String tips, final Object object) {
		final SimpleDialog simpleDialog = simpleDialogCreater(mContext, tips);
		// 显示对话框之前停止动画等待
		if (GameManager.mainActivity != null)
			GameManager.mainActivity.mAnimalManager.egnoreWait();
		// A Bundle carries the menu under key "menu" and is kept in bundle for chargeUtil. Any
		// other object is cast straight to ChargeMenu, so an unrelated type throws
		// ClassCastException here.
		if (object instanceof Bundle) {
			bundle = (Bundle) object;
			menu = (ChargeMenu) bundle.getSerializable("menu");
		} else {
			menu = (ChargeMenu) object;
		}
		// Left button in the hk region: on the game screen, with user value 58 below the room
		// limit, it opens the hall with awardInfoGot and FLAG_ACTIVITY_CLEAR_TOP. Otherwise the
		// outcome depends on the ChargeForAlpay flags.
		simpleDialog.setOnleftClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// 港澳台地区尝试跳场效果
				if (WaWaSystem.getRegion().equals("hk") && WaWaSystem.getActivity() instanceof MainActivity
						&& WaWaSystem.sysUser.getIntValue(58) < WaWaSystem.gameRoomInfo.getLimination()) {
					Intent i = new Intent(WaWaSystem.getActivity(), HallActivity.class);
					i.putExtra("awardInfoGot", true);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					WaWaSystem.getActivity().startActivity(i);
					simpleDialog.dissmiss();
				} else {
					LogWawa.i("zhouss:ChargeForAlpayDialog=" + WaWaSystem.ChargeForAlpayDialog
							+ "ChargeForAlpayContinue=" + WaWaSystem.ChargeForAlpayContinue);
					// If ChargeForAlpayDialog is set and ChargeForAlpayContinue is not, both
					// dialog flags are cleared and the dialog simply closes.
					if (WaWaSystem.ChargeForAlpayDialog && !WaWaSystem.ChargeForAlpayContinue) {
						WaWaSystem.ChargeForAlpayDialog = false;
						WaWaSystem.ChargeisShowWaitDialog = false;
						// 执行关闭框的操作
						simpleDialog.dissmiss();
					} else {
						WaWaSystem.ChargeForAlpayContinue = false;
						WaWaSystem.ChargeisShowWaitDialog = false;
						// Otherwise, on the game screen when not speed matching and user value 58
						// is under the room limit, the hall is opened; in every other case the
						// dialog closes.
						if (WaWaSystem.getActivity() instanceof MainActivity) {
							System.out.println("当前直充显示在游戏界面内");
							if (!((MainActivity) WaWaSystem.getActivity()).isSpeedMatching()
									&& WaWaSystem.gameRoomInfo.getLimination() > WaWaSystem.sysUser
											.getIntValue(58)) {
								Intent i = new Intent(WaWaSystem.getActivity(), HallActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("awardInfoGot", true);
								WaWaSystem.getActivity().startActivity(i);
							} else {

								simpleDialog.dissmiss();
							}
						} else {
							System.out.println("当前直充未显示在游戏界面内");
							simpleDialog.dissmiss();
						}
					}
				}
			}
		});

		WaWaSystem.softKeyAction(-1, true, null);
		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// 防重复点击
				v.setEnabled(false);

				// confirm starts at 1 and keeps its last value across calls. The direct flag loads
				// drectConfirm and the center flag loads the entry at currSelect. If both flags
				// are set, the center values win because they are read second.
				if (Secondcharge.isDrectConfirm) {
					// 读取大直充流程
					confirm = menu.drectConfirm;
					description = menu.drectConfirmDes;
				}

				if (Secondcharge.isCenterConfirm) {
					// 读取中直充流程
					confirm = menu.centerConfirm[menu.currSelect];
					description = menu.description3[menu.currSelect];
				}

				// A value of 2 shows the second confirmation only when saveSecondConfirm returns
				// true, and 3 always shows it. Any other value charges directly, as does 2 when
				// saveSecondConfirm returns false.
				if ((confirm == 2 && Secondcharge.saveSecondConfirm(mContext, menu)) || confirm == 3) {
					// 显示二次确认对话框
					Secondcharge secondcharge = new Secondcharge(WaWaSystem.getActivity(), menu, description);
					secondcharge.showSecondChargeDialog();
				} else {
					WaWaSystem.ChargeForAlpayDialog = false;

					// Without a usable SIM on the game screen, when not speed matching and user
					// value 58 is under the room limit, the hall opens and the SIM error tip
					// appears 500 ms later. The method then returns before the final dismiss.
					if (!GameHelp.getSimCardState() && WaWaSystem.getActivity() instanceof MainActivity) {
						System.out.println("当前直充显示在游戏界面内");
						if (!((MainActivity) mContext).isSpeedMatching()
								&& WaWaSystem.gameRoomInfo.getLimination() > WaWaSystem.sysUser
										.getIntValue(58)) {
							Intent i = new Intent(WaWaSystem.getActivity(), HallActivity.class);
							i.putExtra("awardInfoGot", true);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							WaWaSystem.getActivity().startActivity(i);
							WaWaSystem.mainhandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									SimpleDialogHelper.showBasicDialogTips(mContext,
											Locale.get(mContext, R.string.sim_card_state_erro));
								}
							}, 500);
							return;
						}
					}
					// 直充的代码
					if (menu == null || menu.count != 1) {
						// Direct charging needs a menu whose count is exactly 1; otherwise the
						// listener returns here without reaching the dismiss below.
						return;
					}
					// 移动运营商未登录时先发送短信认证
					if (APNMatchTools.isYDOperator() && AllMessage.CMLogonFlag == false
							&& menu.flag[menu.currSelect] == 11
							&& System.currentTimeMillis() - WaWaSystem.lastSNSChargeTime >= 30000
							&& WaWaSystem.JDLogon == 1) {
						// The SMS is sent when the operator check passes, CMLogonFlag is false,
						// the selected flag is 11, JDLogon is 1, and at least 30000 ms have passed
						// since lastSNSChargeTime. It uses the first two comma-separated fields of
						// JDLogonData.
						HKAuth.sendSMSMessage2(WaWaSystem.JDLogonData.split(",")[0],
								WaWaSystem.JDLogonData.split(",")[1]);
					}
					LogWawa.i("toby:commonDialog------chargeUtil");
					// Charging uses the shared menu and bundle together with the current activity,
					// not mContext.
					ChargeManager.chargeUtil(WaWaSystem.getActivity(), menu, bundle);

				}
				simpleDialog.dissmiss();
			}
		});

		// The dialog is shown now and again after 500 ms on the main handler. Exceptions from the
		// delayed call are caught and only logged along with the current activity.
		WaWaSystem.mainhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					simpleDialog.showDialog();
				} catch (Exception e) {
					LogWawa.i("------WaWaSystem.getActivity()=" + WaWaSystem.getActivity());
				}
			}
		}, 500);

		simpleDialog.showDialog();

	}

	/**
	 * 显示豆不足的充值对话框, 检查SIM卡状态后进行充值
	 * 
	 * @param mContext
	 * @param tips
	 * @param object
	 */
	public static void showTypeNoWadouDialog(final Activity mContext, String tips, final Object object) {
		// Right button: if the SIM state is false, only the SIM error tip is shown and this dialog
		// stays open. Otherwise hkCharge runs and the dialog closes.
		final SimpleDialog simpleDialog = simpleDialogCreater(mContext, tips);
		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// 防重复点击
				v.setEnabled(false);
				if (object instanceof ChargeMenu) {
					menu = (ChargeMenu) object;
				}

				if (!GameHelp.getSimCardState()) {
					showBasicDialogTips(mContext, Locale.get(mContext, R.string.sim_card_state_erro));
				} else {
					ChargeManager.hkCharge(menu, WaWaSystem.getActivity());
					simpleDialog.dissmiss();
				}

			}
		});
		simpleDialog.showDialog();
	}

	/**
	 * 显示港澳台直充对话框
	 * 
	 * @param mContext
	 * @param tips
	 * @param object
	 */
	public static void showHKChargeDialog(final Activity mContext, String tips, final Object object) {
		final SimpleDialog simpleDialog = simpleDialogCreater(mContext, tips);
		// 显示对话框之前停止动画等待
		if (GameManager.mainActivity != null)
			GameManager.mainActivity.mAnimalManager.egnoreWait();
		// Menu and bundle loading works as in showTypeFullDialog. The right button then goes
		// straight to hkCharge with no SIM or confirm checks.
		if (object instanceof Bundle) {
			bundle = (Bundle) object;
			menu = (ChargeMenu) bundle.getSerializable("menu");
		} else {
			menu = (ChargeMenu) object;
		}
		// The button is disabled before charging, so repeated taps during the charge call do
		// nothing.
		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// 防重复点击
				v.setEnabled(false);
				// 直充的代码
				ChargeManager.hkCharge(menu, WaWaSystem.getActivity());

				simpleDialog.dissmiss();
			}
		});
		simpleDialog.showDialog();

	}

}
