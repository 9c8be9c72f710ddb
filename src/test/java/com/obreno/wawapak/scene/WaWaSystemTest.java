/*
 * Drives WaWaSystem's static state: execute decodes bodies built with BytesWriter into the shared
 * sysUser Component, and transferMessage forwards a Message to whichever Handler mainhandler
 * names. Each test sets those static fields itself before use, so the tests do not depend on each
 * other's order. Delivery goes through the main looper, which the tests drain with the Robolectric
 * shadow before checking what each Screen received.
 */
package com.obreno.wawapak.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

@RunWith(RobolectricTestRunner.class)
public class WaWaSystemTest
{
	/** A screen's handler: keeps what reaches it. */
	private static class Screen extends Handler
	{
		final List<Message> got = new ArrayList<Message>();

		Screen()
		{
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg)
		{
			// The looper recycles the message it passes in once handleMessage returns, so a copy
			// is kept; keeping msg itself would leave a cleared object in the list.
			got.add(Message.obtain(msg));
		}
	}

	/** Person info (0x01011D) in the layout PersonInfoActivity.handleInfo reads, one game entry. */
	private static byte[] personInfo(int userId)
	{
		BytesWriter w = new BytesWriter();
		// The user id comes first and decides whose data this is; the nick carries spaces that the
		// test expects trimmed to Nick.
		w.writeInt(userId).writeUTF(" Nick ").writeUTF("a").writeUTF("b").writeUTF("c").writeUTF("d");
		// The bytes 1 and 2 and the ints 300 and 5000 are the values later expected in slots 33,
		// 30, 49 and 58.
		w.writeByte(1).writeByte(2).writeInt(1001).writeInt(100101).writeInt(300).writeInt(5000).writeShort(7);
		w.writeInt(0).writeInt(0).writeInt(0);
		for (int i = 0; i < 6; i++)
			w.writeUTF("s" + i);
		w.writeShort(1).writeInt(1001).writeShort(2).writeInt(10).writeShort(1).writeUTF("title").writeInt(1).writeInt(2).writeInt(0);
		w.writeByte(0).writeInt(1001).writeUTF(null).writeInt(0).writeUTF(null).writeInt(0).writeUTF(null).writeUTF(null)
				.writeUTF(null);
		w.writeByte(0).writeByte(0).writeUTF(null).writeUTF(null).writeUTF(null).writeInt(0).writeUTF(null).writeInt(0)
				.writeShort(0);
		// 42 and 88 here are the values expected in slots 31 and 73.
		w.writeInt(42).writeByte(1).writeShort(30).writeUTF(null).writeInt(88).writeUTF(null);
		return w.toByteArray();
	}

	@Test
	public void executeFillsTheUserFromItsOwnUserData()
	{
		WaWaSystem.sysUser = new Component();
		// Slot 0 holds the user id; the body below carries the same 777, while the later call with
		// id 5 leaves the nick unchanged.
		WaWaSystem.sysUser.setIntValue(0, 777);

		assertTrue(WaWaSystem.execute(WaWaSystem.MSG_PERSON_INFO, new BytesReader(personInfo(777))));
		assertEquals("Nick", WaWaSystem.sysUser.getObjectValue(1));
		assertEquals(1, WaWaSystem.sysUser.getIntValue(33));
		assertEquals(2, WaWaSystem.sysUser.getIntValue(30));
		assertEquals(300, WaWaSystem.sysUser.getIntValue(49));
		assertEquals(5000, WaWaSystem.sysUser.getIntValue(58));
		assertEquals(42, WaWaSystem.sysUser.getIntValue(31));
		assertEquals(88, WaWaSystem.sysUser.getIntValue(73));

		// another player's data leaves the user alone; a relief result (type 8) sets the beans
		WaWaSystem.execute(WaWaSystem.MSG_PERSON_INFO, new BytesReader(personInfo(5)));
		assertEquals("Nick", WaWaSystem.sysUser.getObjectValue(1));
		// An int, result type 8, a byte, a null string, then 1234, the bean count expected
		// afterwards in slot 58.
		BytesWriter relief = new BytesWriter().writeInt(0).writeByte(8).writeByte(0).writeUTF(null).writeInt(1234);
		assertTrue(WaWaSystem.execute(WaWaSystem.MSG_RESULT_INFO, new BytesReader(relief.toByteArray())));
		assertEquals(1234, WaWaSystem.sysUser.getIntValue(58));
	}

	@Test
	public void transferMessageReachesTheScreenNowCurrent()
	{
		Screen left = new Screen();
		Screen current = new Screen();
		BytesReader body = new BytesReader(new byte[] { 1 });

		WaWaSystem.mainhandler = current;
		// The message is obtained from left but must reach current, the handler mainhandler names
		// at the call.
		WaWaSystem.transferMessage(left.obtainMessage(0x020118, body));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, current.got.size());
		assertEquals(0x020118, current.got.get(0).what);
		assertSame(body, current.got.get(0).obj);

		// still the sender's handler: it waits for the next screen to register
		Screen next = new Screen();
		WaWaSystem.mainhandler = left;
		WaWaSystem.transferMessage(left.obtainMessage(3, body));
		// After 100 ms nothing has been delivered, since mainhandler is still the sender's own
		// handler.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		WaWaSystem.mainhandler = next;
		// Once next is registered, the further 300 ms lets the pending message reach it, and
		// left's list stays empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, left.got.size());
		assertEquals(1, next.got.size());
		assertEquals(3, next.got.get(0).what);
	}
}
