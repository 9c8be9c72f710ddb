package com.obreno.wawapak.communication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obreno.wawapak.MyApplication;

/** Network and operator facts: the active network, the SIM operator, the device's addresses. */
public final class APNMatchTools
{
	public static final String CMWAP = "cmwap";

	private static final Uri PREFERRED_APN = Uri.parse("content://telephony/carriers/preferapn");

	private APNMatchTools()
	{
	}

	private static NetworkInfo activeNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager) MyApplication.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static String simOperator()
	{
		TelephonyManager tm = (TelephonyManager) MyApplication.mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}

	/** "wifi" on wifi; otherwise the active network's APN, "mobile", or "none". */
	public static String checkNetState()
	{
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected())
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		String name = getNetworkName();
		return name == null ? "mobile" : name;
	}

	/** The APN (lower case) of the active mobile network, "wifi" on wifi, null when unknown. */
	public static String getNetworkName()
	{
		NetworkInfo info = activeNetwork();
		if (info == null)
			return null;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		String apn = info.getExtraInfo();
		return apn == null ? null : apn.toLowerCase();
	}

	/** China Telecom's APN type, "ctwap" or "ctnet", from the preferred APN's user name. */
	public static String getCTApnType(Context c)
	{
		Cursor cursor = null;
		try
		{
			cursor = c.getContentResolver().query(PREFERRED_APN, null, null, null, null);
			if (cursor != null && cursor.moveToFirst())
			{
				String user = cursor.getString(cursor.getColumnIndex("user"));
				if (user != null && user.toLowerCase().startsWith("ctwap"))
					return "ctwap";
				if (user != null && user.toLowerCase().startsWith("ctnet"))
					return "ctnet";
			}
		}
		catch (RuntimeException e)
		{
			// no access to the APN table
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return getNetworkName();
	}

	/** China Mobile. */
	public static boolean isYDOperator()
	{
		String op = simOperator();
		return op.equals("46000") || op.equals("46002") || op.equals("46007");
	}

	/** China Unicom. */
	public static boolean isLTOperator()
	{
		String op = simOperator();
		return op.equals("46001") || op.equals("46006");
	}

	/** China Telecom. */
	public static boolean isDXOperator()
	{
		String op = simOperator();
		return op.equals("46003") || op.equals("46005") || op.equals("46011") || op.equals("20404");
	}

	public static boolean isMobileConnected()
	{
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** Whether the active network goes through the given APN. */
	public static boolean isNetworkCMWAPAvailable(String apn)
	{
		return isMobileConnected() && apn.equalsIgnoreCase(getNetworkName());
	}

	/** The device id, "" when unknown. */
	public static String getIMEI()
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) MyApplication.mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}

	/** The first non-loopback IPv4 address, "" when none. */
	public static String getIpAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
				{
					if (!a.isLoopbackAddress() && a instanceof Inet4Address)
						return a.getHostAddress();
				}
			}
		}
		catch (Exception e)
		{
			// no interfaces to read
		}
		return "";
	}

	/** The wifi MAC address, "" when unknown. */
	public static String getMacAddress()
	{
		WifiManager wifi = (WifiManager) MyApplication.mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
