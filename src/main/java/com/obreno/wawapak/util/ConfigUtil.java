package com.obreno.wawapak.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Values kept by key in a file on external storage, so that they outlive a re-install (key 69,
 * XPlayer.KEY_MACADDRESS_OBJ: the MAC address bound to the account).
 */
public final class ConfigUtil
{
	private static final String FILE = "wawagame/config.properties";

	private ConfigUtil()
	{
	}

	private static File file()
	{
		return new File(Environment.getExternalStorageDirectory(), FILE);
	}

	private static Properties load()
	{
		Properties properties = new Properties();
		File file = file();
		if (file.exists())
		{
			try (FileInputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return properties;
	}

	/** The value kept under the key, or null. */
	public static synchronized String getConfigFromSdcard(int key)
	{
		return load().getProperty(String.valueOf(key));
	}

	public static synchronized void setConfigToSdcard(int key, String value)
	{
		Properties properties = load();
		properties.setProperty(String.valueOf(key), value);
		File file = file();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
