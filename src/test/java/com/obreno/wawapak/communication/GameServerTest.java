/*
 * Drives the StandIn game server on a free port through the client's own send calls, with an Inbox
 * installed as the main handler to collect the replies. Each test gets a fresh server and inbox,
 * so accounts made by one test are not seen by another. The tests cover registering and then
 * logging on with the right and wrong password, and a room list request answered once per play
 * type.
 */
package com.obreno.wawapak.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obreno.stub.server.GameServer;
import com.obreno.stub.server.StandIn;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

/** The server stand-in on a free port, spoken to through the client's own layer. */
@RunWith(RobolectricTestRunner.class)
public class GameServerTest
{
	private GameServer server;
	private Inbox inbox;

	@Before
	public void setUp() throws Exception
	{
		WaWaSystem.mContext = RuntimeEnvironment.getApplication();
		inbox = new Inbox();
		server = StandIn.start();
	}

	@After
	public void tearDown()
	{
		StandIn.stop(server);
	}

	/** userID and userPwdCTOL of a 0x020102 profile. */
	private static Object[] profile(BytesReader r)
	{
		// Walks the profile in order: 5 skipped bytes, the int id, a string, 10 fixed bytes, four
		// strings, and then the string that is returned. The reader is left past these fields.
		r.skip(5);
		int id = r.readInt();
		r.readUTF();
		r.skip(2 + 4 + 4);
		for (int i = 0; i < 4; i++)
			r.readUTF();
		return new Object[] { id, r.readUTF() };
	}

	@Test
	public void registeredAccountLogsOnAndWrongPasswordIsRefused() throws Exception
	{
		WaWaSystem.sendRegister("secret", null, 2, null);
		Object[] registered = profile(inbox.next(0x020102));
		// The profile returned by a register carries back the password that was sent.
		assertEquals("secret", registered[1]);
		// Registering must also produce a 0x020118 message, and next fails if none comes within 5
		// s.
		inbox.next(0x020118);

		// Logon takes the numeric id as its decimal text.
		WaWaSystem.sendLogon(String.valueOf(registered[0]), "secret", 0);
		assertEquals(registered[0], profile(inbox.next(0x020102))[0]);

		WaWaSystem.sendLogon(String.valueOf(registered[0]), "wrong", 0);
		// A refused logon arrives as message id 3 with a non-empty text.
		assertTrue(inbox.next(3).readUTF().length() > 0);
	}

	@Test
	public void roomListRequestGetsOneListPerPlayType() throws Exception
	{
		WaWaSystem.sendRegister("secret", null, 1, null);
		inbox.next(0x020102);
		// as HallActivity.requestGameDatas(1001, 2) builds it, header emptied
		BytesWriter writer = new BytesWriter(30);
		writer.write(new byte[] {});
		// The body is 2+4+2+2+1 = 11 bytes: short 1, game 1001, short 2, short 0 and a zero byte.
		// With the empty header, AllMessage.send gets these bytes only.
		writer.writeShort(1).writeInt(1001).writeShort(2).writeShort(0).writeByte(0);
		AllMessage.send(writer.toByteArray());
		List<Integer> playTypes = new ArrayList<Integer>();
		// Two 0x060124 replies are expected. Each one echoes the 1 and 1001 and then, after fields
		// read only to skip them, ends with a play type.
		for (int i = 0; i < 2; i++)
		{
			BytesReader r = inbox.next(0x060124);
			assertEquals(1, r.readUnsignedShort());
			assertEquals(1001, r.readInt());
			r.readInt();
			assertTrue(r.readUnsignedShort() > 0);
			r.skip(4);
			r.readUTF();
			r.skip(2);
			r.readUTF();
			r.skip(4);
			playTypes.add(r.readUnsignedShort());
		}
		// The replies must come in this order: play type 2 first, then 4.
		assertEquals(Arrays.asList(2, 4), playTypes);
	}
}
