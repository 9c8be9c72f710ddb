package com.obreno.wawapak.util;

import java.io.Serializable;

/**
 * Growable byte buffer for building outgoing data. count is the number of valid bytes and never
 * exceeds buf.length.
 */
public final class BytesWriter implements Serializable
{
	private byte[] buf;
	private int count = 0;
	/**
	 * sendID travels with the writer but is never written into the buffer.
	 */
	private int sendID;

	/**
	 * 默认初始化缓冲区大小为128字节
	 */
	public BytesWriter()
	{
		this(128);
	}

	/**
	 * 构造函数（指定缓冲区大小）
	 * 
	 * @param size
	 *            指定缓冲区大小
	 */
	public BytesWriter(int size)
	{
		buf = new byte[size];
	}

	public int getSendID()
	{
		return sendID;
	}

	public void setSendID(int sendID)
	{
		this.sendID = sendID;
	}

	/**
	 * 获取字节输出流数据缓冲区
	 * 
	 * @return 返回字节输出流数据缓冲区
	 */
	public byte[] toByteArray()
	{
		// When the buffer is exactly full, the internal array itself is returned. Otherwise a
		// trimmed array is returned. An empty writer gives null, not a zero-length array.
		if (buf.length == count)
			return buf;
		return count == 0 ? null : MobileUtil.copyOf(buf, count);
	}

	/**
	 * 写入字节缓冲区数据（写入全部数据）
	 * 
	 * @param value
	 *            字节数组
	 * @return 当前字节输出流对象
	 */
	public BytesWriter write(byte[] value)
	{
		return write(value, 0, value == null ? 0 : value.length);
	}

	/**
	 * 写入字节数组（指定起始偏移位置及长度）
	 * 
	 * @param data
	 *            字节缓冲区
	 * @param off
	 *            起始位置的偏移量
	 * @param len
	 *            字节数组长度
	 * @return 当前字节输出流
	 */
	public BytesWriter write(byte[] data, int off, int len)
	{
		// Null data or len 0 writes nothing. off and len are not checked, so a bad range makes
		// arraycopy throw.
		if (data != null && len != 0)
		{
			int newcount = count + len;
			// Capacity doubles, or jumps straight to newcount if doubling is too small. For
			// example, count 128 plus len 300 grows the buffer to 428, not 256.
			if (newcount > buf.length)
			{
				buf = MobileUtil.copyOf(buf,
						Math.max(buf.length << 1, newcount));
			}
			System.arraycopy(data, off, buf, count, len);
			count = newcount;
		}
		return this;
	}

	/**
	 * 写入32位整数
	 * 
	 * @param value
	 *            32位整数
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeInt(int value)
	{
		return write(MobileUtil.intToBytes4(value));
	}

	/**
	 * 写入64位整数
	 * 
	 * @param value
	 *            64位整数
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeLong(long value)
	{
		return write(MobileUtil.longToBytes(value));
	}

	/**
	 * 写入16位整数
	 * 
	 * @param value
	 *            16位整数
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeShort(int value)
	{
		return write(MobileUtil.intToBytes2(value));
	}

	/**
	 * 写入字节数据
	 * 
	 * @param value
	 *            字节数据
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeByte(int value)
	{
		int newcount = count + 1;
		if (newcount > buf.length)
		{
			buf = MobileUtil.copyOf(buf,
					Math.max(buf.length << 1, newcount));
		}
		buf[count] = (byte) value;
		count = newcount;
		return this;
	}

	/**
	 * 写入Boolean类型
	 * 
	 * @param value
	 *            字节数据
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeBoolean(boolean value)
	{
		return writeByte(value ? 1 : 0);
	}

	/**
	 * 写入字节数组
	 * 
	 * @param value
	 *            字节数组
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeBytes(byte[] value)
	{
		int length = value == null ? 0 : value.length;
		// Lengths below 0xFFFF take a 2-byte prefix. Longer data gets the marker 0xFFFF and then a
		// 4-byte length: 70000 bytes are written as FFFF, 70000, then the data. Null writes a zero
		// length and no data.
		if (length >= 0xFFFF)
		{
			this.writeShort(0xFFFF);
			this.writeInt(length);
		}
		else
		{
			this.writeShort(length);
		}
		return write(value);
	}

	/**
	 * 写入字符串的UTF8编码数据
	 * 
	 * @param str
	 *            字符串
	 * @return 当前字节输出流对象
	 */
	public BytesWriter writeUTF(String str)
	{
		// Null and "" both encode as a bare zero length.
		if (str == null || str.length() == 0)
		{
			return writeShort(0);
		}
		byte[] utf8 = null;
		// If encoding fails, utf8 stays null and writeBytes writes a zero length. The string is
		// dropped without an error.
		try
		{
			utf8 = str.getBytes("UTF-8");
		}
		catch (Throwable error)
		{
		}
		return writeBytes(utf8);
	}
}
