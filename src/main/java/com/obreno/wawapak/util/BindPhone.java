/*
 * Asks the player to bind a phone number and, after they confirm on a device whose SIM is ready,
 * sends an SMS carrying the user ID and the caller's data. showDialog builds the tips dialog and
 * its right-button handler, which either calls bindPhone or shows an error tip and then closes the
 * dialog. bindPhone formats the message and hands it to ChargeTask for sending.
 */
package com.obreno.wawapak.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.communication.ChargeTask;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * 绑定手机帮助类
 * 
 */
public class BindPhone {

	public static boolean hasRequestCode = false;

	/**
	 * @descripiton 显示绑定号码对话框
	 */
	public static void showDialog(final String data) {
		final TelephonyManager tm = (TelephonyManager) WaWaSystem.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String str = WaWaSystem.getActivity().getString(
				R.string.bind_to_phone_number);
		final SimpleDialog simpleDialog = SimpleDialogHelper
				.showBasicDialogTips(WaWaSystem.getActivity(), str);
		simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View paramView) {
				// The SIM state is read when the button is pressed, not when the dialog opens; a
				// null TelephonyManager or any state other than ready leads to the error tip
				// instead.
				if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
					BindPhone.bindPhone(data);
				} else {
					SimpleDialogHelper.showBasicDialogTips(
							WaWaSystem.getActivity(), WaWaSystem.getActivity()
									.getString(R.string.bind_phone_error));
				}
				simpleDialog.dissmiss();
			}
		});
	}

	private static void bindPhone(String data) {
		ChargeTask sms = new ChargeTask(WaWaSystem.getActivity());
		String number = "13900000000";
		int uid = WaWaSystem.sysUser.getIntValue(0);
		// 短信内容格式：CW*用户ID*数据
		String mes = "CW*" + uid + "*" + data;
		sms.sendSMSMessage(number, mes);
	}
}
