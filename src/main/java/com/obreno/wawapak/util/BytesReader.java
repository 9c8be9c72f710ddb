/*
 * Reads one message body as a cursor over a slice of a byte array, the slice fixed at
 * construction. Each read advances the cursor, and multi-byte values are big-endian. Byte arrays
 * and strings carry a length prefix: a two-byte count, or 0xFFFF followed by a four-byte count.
 */
package com.obreno.wawapak.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import com.galvavio.game.util.LogWawa;

/**
 * Reader over one received message body, the mirror of BytesWriter (big-endian, as MobileUtil
 * writes). Reading past the end throws ArrayIndexOutOfBoundsException.
 */
public final class BytesReader implements Serializable
{
	private final byte[] buf;
	private final int start;
	private final int end;
	/**
	 * Absolute index into buf. start and end bound the slice, and position() reports pos relative
	 * to start.
	 */
	private int pos;

	public BytesReader(byte[] data)
	{
		this(data, 0, data == null ? 0 : data.length);
	}

	public BytesReader(byte[] data, int offset, int length)
	{
		buf = data == null ? new byte[0] : data;
		start = offset;
		end = offset + length;
		pos = offset;
	}

	private int next()
	{
		if (pos >= end)
			throw new ArrayIndexOutOfBoundsException("read past the end: " + (pos - start));
		// Masking gives 0..255, so the shifts in callers never sign-extend a byte.
		return buf[pos++] & 0xFF;
	}

	public int read()
	{
		return next();
	}

	public byte readByte()
	{
		return (byte) next();
	}

	public int readUnsignedByte()
	{
		return next();
	}

	public short readShort()
	{
		return (short) readUnsignedShort();
	}

	public int readUnsignedShort()
	{
		return (next() << 8) | next();
	}

	public int readInt3()
	{
		return (next() << 16) | (next() << 8) | next();
	}

	public int readInt()
	{
		return (next() << 24) | (next() << 16) | (next() << 8) | next();
	}

	public long readLong()
	{
		// Masks the low half so its sign bit cannot fill the high 32 bits.
		return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
	}

	public byte[] readBytes()
	{
		int length = readUnsignedShort();
		// A prefix of 00 05 reads five bytes. FF FF escapes to the following four-byte count.
		if (length == 0xFFFF)
			length = readInt();
		// Catches a negative count from readInt and any count longer than the bytes left.
		if (length < 0 || length > end - pos)
			throw new ArrayIndexOutOfBoundsException("read past the end: " + length);
		byte[] data = new byte[length];
		System.arraycopy(buf, pos, data, 0, length);
		pos += length;
		return data;
	}

	public String readUTF()
	{
		try
		{
			return new String(readBytes(), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	public void skip(int n)
	{
		if (n > end - pos)
			throw new ArrayIndexOutOfBoundsException("skip past the end: " + n);
		pos += n;
	}

	/** Back to the start of the body. */
	public void reset()
	{
		pos = start;
	}

	public int position()
	{
		return pos - start;
	}

	public int length()
	{
		return end - start;
	}

	public void printAfterRead(int from)
	{
		StringBuilder sb = new StringBuilder();
		// from is relative to start, like position().
		for (int i = start + from; i < end; i++)
			sb.append(String.format("%02x ", buf[i]));
		LogWawa.d(sb.toString());
	}
}
