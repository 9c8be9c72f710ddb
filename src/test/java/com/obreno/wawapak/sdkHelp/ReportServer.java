/*
 * Opens a one-connection loopback server on a free port, points TCPCommunication.address at it and
 * starts WaWaSystem's communication, then blocks in the constructor until the app connects. Tests
 * read the app's frames through next and must close the server, which stops communication and
 * clears the address.
 */
package com.obreno.wawapak.sdkHelp;

import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A loopback server the app connects to (WaWaSystem.startCommunication); reads what it sends. */
final class ReportServer implements Closeable
{
	private final ServerSocket server;
	private final Socket socket;
	private final DataInputStream in;

	ReportServer() throws IOException
	{
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Five-second timeouts make accept and later reads throw rather than hang a test when the
		// app never connects or never sends.
		server.setSoTimeout(5000);
		TCPCommunication.address = "127.0.0.1:" + server.getLocalPort();
		WaWaSystem.startCommunication();
		socket = server.accept();
		socket.setSoTimeout(5000);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	}

	/** The body of the next message with this id; messages before it are skipped. */
	BytesReader next(int id) throws IOException
	{
		while (true)
		{
			// Each frame is a 4-byte length followed by that many bytes.
			byte[] frame = new byte[in.readInt()];
			in.readFully(frame);
			BytesReader r = new BytesReader(frame);
			// readInt3 consumes the 3-byte id, so the reader returned sits at the first body byte.
			if (r.readInt3() == id)
				return r;
		}
	}

	public void close() throws IOException
	{
		WaWaSystem.stopCommunication();
		TCPCommunication.address = null;
		socket.close();
		server.close();
	}
}
