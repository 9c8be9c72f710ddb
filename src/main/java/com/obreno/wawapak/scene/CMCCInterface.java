package com.obreno.wawapak.scene;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.util.ChargeManager;

/**
 * China Mobile point charging. The user id and key come from the CMCC logon url; once known they
 * are kept per index. An instance fetches them and then runs its pending operation: int slot 1 is
 * the operation (3 point charge of slot 2, 4 balance, 6 details of slots 2-4 and object slot 5).
 */
public class CMCCInterface extends Component
{
	private static final String[] userID = new String[1];
	private static final String[] userKEY = new String[1];

	private final Activity activity;
	private final String loginUrl;

	public CMCCInterface(Activity activity, String loginUrl, Component parent)
	{
		this.activity = activity;
		this.loginUrl = loginUrl;
	}

	public static boolean checkKey(int index)
	{
		return userID[index] != null && userKEY[index] != null;
	}

	public static String getUserID(int index)
	{
		return userID[index];
	}

	public static String getUserKEY(int index)
	{
		return userKEY[index];
	}

	@Override
	public void start()
	{
		new Thread()
		{
			public void run()
			{
				fetchKey();
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (checkKey(0))
							runOperation();
						else
							WaWaSystem.showFailGetkeyDialog(activity, activity.getString(R.string.info_fail_full));
					}
				});
			}
		}.start();
	}

	/** The logon url answers lines "userid=..." and "userkey=...". */
	private void fetchKey()
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(loginUrl).openConnection();
			String id = null, key = null;
			BufferedReader in = null;
			try
			{
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
				for (String line; (line = in.readLine()) != null;)
				{
					line = line.trim();
					if (line.startsWith("userid="))
						id = line.substring(7);
					else if (line.startsWith("userkey="))
						key = line.substring(8);
				}
			}
			finally
			{
				if (in != null)
					in.close();
				c.disconnect();
			}
			userID[0] = id;
			userKEY[0] = key;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void runOperation()
	{
		switch (getIntValue(1))
		{
		case 3:
			ChargeManager.pointCharge(getIntValue(2));
			break;
		case 4:
			ChargeManager.sendBalanceReq();
			break;
		case 6:
			ChargeManager.sendPointDetailReq(getIntValue(2), getIntValue(3), (String) getObjectValue(5), getIntValue(4));
			break;
		}
	}
}
