package com.obreno.wawapak.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.ChargeCenterActivity;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * A charge outside the game server: by SMS (initSmsInfo, sendSMSMessage), the HK "three" charge
 * over HTTP (initThreeFeeInfoAll), or, when the caller gives it no job right after creating it,
 * the wap charge of the current menu (ChargeCenterActivity.nd91Menu's wapURL, opened in the browser).
 */
public class ChargeTask
{
	/** Shown once the SMS of initSmsInfo are sent. */
	public String fullTip;

	private final Activity activity;
	private boolean hasJob;

	public ChargeTask(Activity activity)
	{
		this.activity = activity;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (!hasJob)
					wapCharge();
			}
		});
	}

	private void wapCharge()
	{
		ChargeMenu menu = ChargeCenterActivity.nd91Menu;
		WaWaSystem.ignoreWait();
		if (menu != null && menu.wapURL[0] != null)
			WaWaSystem.platformRequest(menu.wapURL[0]);
	}

	/** Sends contents to each of the numbers (comma separated), loopTimes times, then shows fullTip. */
	public void initSmsInfo(String numbers, String contents, int loopTimes)
	{
		hasJob = true;
		for (int i = 0; i < Math.max(1, loopTimes); i++)
		{
			for (String number : numbers.split(","))
				sendSMSMessage(number.trim(), contents);
		}
		WaWaSystem.ignoreWait();
		if (fullTip != null && fullTip.length() > 0)
			SimpleDialogHelper.showBasicDialogOnlyTips(activity, fullTip);
	}

	public void sendSMSMessage(String number, String content)
	{
		hasJob = true;
		SmsManager sms = SmsManager.getDefault();
		for (String part : sms.divideMessage(content))
			sms.sendTextMessage(number, null, part, null, null);
	}

	/**
	 * The HK three charge: asks http://host[path] for the amount (type 12 or 13) and shows the
	 * site's answer. showWait: whether the caller left the wait to this task.
	 */
	public void initThreeFeeInfoAll(String host, String path, String amount, int type, boolean showWait)
	{
		hasJob = true;
		if (showWait)
			WaWaSystem.showWait(activity, null, null);
		String base = "http://" + host + (path == null ? "" : path);
		final String url;
		try
		{
			url = base + (base.indexOf('?') < 0 ? "?" : "&") + "amount=" + URLEncoder.encode(amount, "UTF-8")
					+ "&type=" + type + "&uid=" + WaWaSystem.sysUser.getIntValue(0);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		new Thread("ChargeTask")
		{
			public void run()
			{
				final String answer = get(url);
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						WaWaSystem.ignoreWait();
						if (answer == null)
							AllMessage.showNetErrorDialog();
						else
							SimpleDialogHelper.showBasicDialogOnlyTips(activity, answer);
					}
				});
			}
		}.start();
	}

	private static String get(String url)
	{
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8").trim();
		}
		catch (IOException e)
		{
			LogWawa.e("charge " + url + ": " + e);
			return null;
		}
		finally
		{
			if (c != null)
				c.disconnect();
		}
	}
}
