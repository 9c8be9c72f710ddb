/*
 * Round-trips ints, shorts, bytes, a 3-byte value, a long, length-prefixed arrays and UTF strings
 * through BytesWriter and BytesReader, and checks position, length, reset and the exception on
 * reading past the end.
 */
package com.obreno.wawapak.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BytesReaderTest
{
	@Test
	public void readsBackWhatBytesWriterWrote()
	{
		// 70000 bytes is more than an unsigned short can count, so the length prefix must be
		// wider; the last byte 7 shows the tail arrived.
		byte[] big = new byte[70000];
		big[69999] = 7;
		BytesWriter writer = new BytesWriter(4);
		writer.writeInt(-123456789).writeShort(0xFFFE).writeShort(-2).writeByte(0xF1)
				.write(new byte[] { 0x12, 0x34, 0x56 }).writeLong(-5L << 40)
				.writeBytes(new byte[] { 1, 2 }).writeBytes(big).writeUTF("").writeUTF("斗地主 ok");
		BytesReader reader = new BytesReader(writer.toByteArray());
		assertEquals(-123456789, reader.readInt());
		// 0xFFFE reads back unsigned as 65534, while -2, written at the same width, reads back
		// signed.
		assertEquals(0xFFFE, reader.readUnsignedShort());
		assertEquals(-2, reader.readShort());
		assertEquals(0xF1, reader.read());
		// The three raw bytes 0x12 0x34 0x56 read back big-endian as one 3-byte int.
		assertEquals(0x123456, reader.readInt3());
		assertEquals(-5L << 40, reader.readLong());
		assertArrayEquals(new byte[] { 1, 2 }, reader.readBytes());
		assertArrayEquals(big, reader.readBytes());
		assertEquals("", reader.readUTF());
		assertEquals("斗地主 ok", reader.readUTF());
		assertEquals(reader.length(), reader.position());
		reader.reset();
		assertEquals(-123456789, reader.readInt());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void readPastTheEndThrows()
	{
		// Only two bytes exist, so a four-byte readInt runs off the array.
		BytesReader reader = new BytesReader(new BytesWriter().writeShort(3).toByteArray());
		reader.readInt();
	}
}
