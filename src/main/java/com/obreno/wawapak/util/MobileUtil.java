/*
 * Turns numbers into fixed-width byte arrays and supplies small helpers for strings, dates, times,
 * arrays and sleeping. The methods are static and keep no state except the shared Random used for
 * the random strings.
 */
package com.obreno.wawapak.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Byte and small helpers. The byte helpers fix the wire byte order (big-endian, high byte
 * first); BytesReader reads in the same order.
 */
public final class MobileUtil
{
	private static final String ASCII = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random random = new Random();

	private MobileUtil()
	{
	}

	public static byte[] intToBytes2(int value)
	{
		// Only the low 16 bits survive. For example, 0x1234 gives {0x12, 0x34}, and 0x12345 gives
		// the same two bytes.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] intToBytes4(int value)
	{
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16),
				(byte) (value >> 8), (byte) value };
	}

	public static byte[] longToBytes(long value)
	{
		byte[] data = new byte[8];
		// The loop fills the array from the last index, taking the low byte each round, so index 0
		// ends up holding the highest byte.
		for (int i = 7; i >= 0; i--)
		{
			data[i] = (byte) value;
			value >>= 8;
		}
		return data;
	}

	public static byte[] copyOf(byte[] src, int newLength)
	{
		byte[] copy = new byte[newLength];
		// The copy is cut short when newLength is smaller than src, and the extra cells stay zero
		// when it is larger.
		System.arraycopy(src, 0, copy, 0, Math.min(src.length, newLength));
		return copy;
	}

	public static String randomAsciiString(int len)
	{
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
		{
			sb.append(ASCII.charAt(random.nextInt(ASCII.length())));
		}
		return sb.toString();
	}

	/** Days from fromDate to toDate, both "yyyy-MM-dd"; 0 when either can't be read. */
	public static int getDifferDays(String fromDate, String toDate)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			long from = format.parse(fromDate).getTime();
			long to = format.parse(toDate).getTime();
			// Rounding lets a 23-hour or 25-hour day caused by a clock shift still count as one
			// day.
			return (int) Math.round((to - from) / 86400000.0);
		}
		catch (ParseException e)
		{
			return 0;
		}
	}

	/** Seconds as H:MM:SS. */
	public static String getTimeHMS(long time)
	{
		long h = time / 3600;
		// For example, 3725 seconds gives h = 1, m = 2 and s = 5, which prints as "1:02:05".
		long m = time / 60 % 60;
		long s = time % 60;
		return h + ":" + (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
	}

	public static int findIndexInArray(int value, int[] array)
	{
		if (array != null)
		{
			for (int i = 0; i < array.length; i++)
			{
				if (array[i] == value)
					return i;
			}
		}
		return -1;
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
