package com.obreno.wawapak.scene;

import android.app.Activity;
import android.telephony.SmsManager;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.LogonDialog;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.item.MessageObj;

/** Hong Kong build: phone number matching, register-and-logon, and the logon SMS. */
public class HKAuth
{
	/** Tells the user the phone number (MDN) does not match the account. */
	public void matchHKDialog(Activity a, MessageObj obj)
	{
		WaWaSystem.ignoreWait();
		SimpleDialogHelper.showBasicDialogTips(a, obj.message);
	}

	/** Opens the account dialog to register or log on. */
	public void registerAndLoginDialog(Activity a)
	{
		WaWaSystem.ignoreWait();
		new LogonDialog(a, R.style.Wawa_Dialog_Fullscreen).show();
	}

	public static void sendSMSMessage2(String number, String content)
	{
		SmsManager.getDefault().sendTextMessage(number, null, content, null, null);
	}
}
