package com.obreno.wawapak.communication;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;

/** The socket connection to the game server: frames out, a reader thread delivering frames in. */
public class TCPCommunication extends Communication
{
	/** The last connect failure (null after a connect that worked) and the address it tried. */
	public static Exception e_conn;
	public static String connIP;
	/** "host:port" used instead of the server_netsock resources when set (tests, the start command). */
	public static String address;

	private static final int CONNECT_TIMEOUT = 10000;

	private final Socket socket;
	private final OutputStream out;
	/** Writes off the caller's (UI) thread, in order. */
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private volatile boolean stopped;

	/** The socket, or the HTTP fallback when the socket can't be opened. */
	public static Communication open(Context context)
	{
		Communication c = connect(context);
		return c != null ? c : HttpCommunication.connect(context);
	}

	/** Opens the socket and starts the reader; null when it can't be opened (e_conn, connIP kept). */
	public static TCPCommunication connect(Context context)
	{
		String ip = address != null ? address : address(context, R.string.server_netsock,
				R.string.server_netsock_yidong, R.string.server_netsock_unicom);
		connIP = ip;
		Socket socket = new Socket();
		try
		{
			int colon = ip.lastIndexOf(':');
			socket.connect(new InetSocketAddress(ip.substring(0, colon),
					Integer.parseInt(ip.substring(colon + 1))), CONNECT_TIMEOUT);
			TCPCommunication c = new TCPCommunication(socket);
			e_conn = null;
			return c;
		}
		catch (Exception e)
		{
			LogWawa.e("connect " + ip + ": " + e);
			e_conn = e;
			try
			{
				socket.close();
			}
			catch (IOException e1)
			{
			}
			return null;
		}
	}

	private TCPCommunication(Socket socket) throws IOException
	{
		this.socket = socket;
		out = socket.getOutputStream();
		final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		Thread reader = new Thread("TCPCommunication")
		{
			public void run()
			{
				try
				{
					while (!stopped)
					{
						byte[] frame = new byte[in.readInt()];
						in.readFully(frame);
						if (!stopped)
							deliver(frame);
					}
				}
				catch (IOException e)
				{
					if (!stopped)
						LogWawa.e("connection closed: " + e);
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	public void send(byte[] data)
	{
		final byte[] frame = frame(data);
		writer.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					out.write(frame);
					out.flush();
				}
				catch (IOException e)
				{
					LogWawa.e("send: " + e);
				}
			}
		});
	}

	public void stop()
	{
		stopped = true;
		// closes after the writes already queued, so a last message (the logout) still goes out
		writer.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
				}
			}
		});
		writer.shutdown();
	}
}
