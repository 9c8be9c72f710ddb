/*
 * Checks the client's TCP framing and its fallback to HTTP against sockets on the loopback
 * address. The first test plays the server itself: it reads the length-prefixed request the client
 * sends and answers with two frames written together, which must reach the Inbox handler split and
 * stripped of their headers. The second test points TCP at a port with no listener, so that a
 * register call ends up on HttpCommunication served by a local GameServer. TCPCommunication keeps
 * the refused connection's exception and address in its statics.
 */
package com.obreno.wawapak.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obreno.stub.server.GameServer;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

@RunWith(RobolectricTestRunner.class)
public class CommunicationTest
{
	private Inbox inbox;

	@Before
	public void setUp()
	{
		WaWaSystem.mContext = RuntimeEnvironment.getApplication();
		inbox = new Inbox();
	}

	/**
	 * The address and url fields are static, so they are cleared after each test so that the next
	 * one starts from nothing.
	 */
	@After
	public void tearDown()
	{
		WaWaSystem.stopCommunication();
		TCPCommunication.address = null;
		HttpCommunication.url = null;
	}

	@Test
	public void requestGoesOutFramedAndFramedRepliesReachTheHandler() throws Exception
	{
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
		// client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// With a 5 s timeout, accept throws if the client never connects, so the test fails
		// instead of hanging.
		server.setSoTimeout(5000);
		TCPCommunication.address = "127.0.0.1:" + server.getLocalPort();
		// Started after the address is set, so the connection goes to this server.
		WaWaSystem.startCommunication();
		AllMessage.sendRequestInfo(7, 38, 1001, 0);
		Socket socket = server.accept();
		socket.setSoTimeout(5000);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// Each frame is a 4-byte big-endian length followed by that many body bytes.
		byte[] request = new byte[in.readInt()];
		in.readFully(request);
		BytesReader r = new BytesReader(request);
		// Body layout, traced from the arguments: a 3-byte id, the int 7, one byte 38, the int
		// 1001, then the int 0. That makes 3+4+1+4+4 = 16 bytes.
		assertEquals(AllMessage.REQUEST_INFO, r.readInt3());
		assertEquals(7, r.readInt());
		assertEquals(38, r.readUnsignedByte());
		assertEquals(1001, r.readInt());
		assertEquals(0, r.readInt());
		// The position equals the length only if nothing trails the last field.
		assertEquals(r.length(), r.position());

		// two frames in one write: id 0x020118 with 6 body bytes, then id 3 with a string
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		// The first length is 9, which is 3 id bytes (0x020118) plus int 5 and short 9. The second
		// length is 7, which is 3 id bytes (3) plus a 2-byte length 2 and the chars 'n' and 'o'.
		// The client must cut the stream at these lengths.
		out.write(new byte[] { 0, 0, 0, 9, 2, 1, 0x18, 0, 0, 0, 5, 0, 9, 0, 0, 0, 7, 0, 0, 3, 0, 2, 'n', 'o' });
		out.flush();
		BytesReader award = inbox.next(0x020118);
		// The handler gets the body alone, so 6 bytes and not 9.
		assertEquals(6, award.length());
		assertEquals(5, award.readInt());
		assertEquals(9, award.readShort());
		assertEquals("no", inbox.next(3).readUTF());
		socket.close();
		server.close();
	}

	@Test
	public void refusedSocketFallsBackToHttpAndKeepsTheFailure() throws Exception
	{
		int closedPort;
		// Binding and then closing leaves a port number that nothing listens on, so the TCP
		// connect is refused.
		ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closedPort = probe.getLocalPort();
		probe.close();
		GameServer server = GameServer.start(0);
		try
		{
			TCPCommunication.address = "127.0.0.1:" + closedPort;
			HttpCommunication.url = "http://127.0.0.1:" + server.getPort() + "/";
			// This is the first send with no connection running, so it makes the connection
			// attempt and, on refusal, the switch to HTTP.
			WaWaSystem.sendRegister("pw", null, 1, null);
			assertTrue(WaWaSystem.getCommunication() instanceof HttpCommunication);
			assertTrue(TCPCommunication.e_conn instanceof ConnectException);
			assertEquals("127.0.0.1:" + closedPort, TCPCommunication.connIP);
			BytesReader profile = inbox.next(0x020102);
			// The user id follows 5 leading bytes of the profile, and a registered account is
			// expected to get a positive one.
			profile.skip(5);
			assertTrue(profile.readInt() > 0);
		}
		finally
		{
			server.stop();
		}
	}
}
