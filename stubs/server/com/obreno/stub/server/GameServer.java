/*
 * Stand-in for the game server, which can't be had. A small program on 127.0.0.1 that speaks the
 * framing of README "Protocol framing" (and the HTTP fallback: POSTs of frames on the same port)
 * and answers the client's logon, hall and room messages from an in-memory state (Session).
 * It is not the real server: nothing outlives the run.
 */
package com.obreno.stub.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServer
{
	/** The port the app's server_netsock resource names. */
	public static final int DEFAULT_PORT = 9876;

	/** Accounts by user id, for the run only. */
	final Map<Integer, Account> accounts = new HashMap<Integer, Account>();
	/** The shop, exchange and roulette state of the run (HallScreens). */
	final HallScreens.Store hall = new HallScreens.Store();
	/** Profile, service, charge and award state of the run (HallDesk). */
	final HallDesk.State desk = new HallDesk.State();
	/** Notices {title, content, time}; the run starts with one. */
	final List<String[]> notices = new ArrayList<String[]>();
	private final Map<String, Session> httpSessions = new HashMap<String, Session>();
	private final ServerSocket server;

	public static void main(String[] args) throws IOException
	{
		GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("game server stand-in on 127.0.0.1:" + s.getPort());
	}

	/** Listens on 127.0.0.1:port (0: a free port) and serves until stop(). */
	public static GameServer start(int port) throws IOException
	{
		return new GameServer(port);
	}

	private GameServer(int port) throws IOException
	{
		notices.add(new String[] { "欢迎", "本服务器只为测试而开: 账号与娃豆在停止后不保留。",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) });
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread acceptor = new Thread("stand-in accept")
		{
			public void run()
			{
				while (!server.isClosed())
				{
					try
					{
						final Socket socket = server.accept();
						Thread client = new Thread("stand-in client")
						{
							public void run()
							{
								serve(socket);
							}
						};
						client.setDaemon(true);
						client.start();
					}
					catch (IOException e)
					{
						// closed by stop()
					}
				}
			}
		};
		// not a daemon: main() returns and the program serves on
		acceptor.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void stop()
	{
		try
		{
			server.close();
		}
		catch (IOException e)
		{
		}
	}

	private void serve(Socket socket)
	{
		try
		{
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			in.mark(4);
			byte[] head = new byte[4];
			new DataInputStream(in).readFully(head);
			if (new String(head, "ISO-8859-1").equals("GET "))
			{
				HallDesk.serveGet(in, out);
				return;
			}
			if (new String(head, "ISO-8859-1").equals("POST"))
			{
				serveHttp(in, out);
				return;
			}
			in.reset();
			DataInputStream data = new DataInputStream(in);
			Session session = new Session(this);
			session.socket = out;
			while (!session.closed)
			{
				byte[] request = new byte[data.readInt()];
				data.readFully(request);
				synchronized (session)
				{
					writeFrames(out, session.answer(request));
				}
			}
		}
		catch (EOFException e)
		{
			// the client closed the connection
		}
		catch (IOException e)
		{
			System.out.println("stand-in: " + e);
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/** One HTTP POST: the body holds frames, the reply body the answers' frames. */
	private void serveHttp(InputStream in, OutputStream out) throws IOException
	{
		int length = 0;
		String sessionId = "";
		String line;
		String target = readLine(in).trim(); // rest of the request line
		while ((line = readLine(in)).length() > 0)
		{
			int colon = line.indexOf(':');
			if (colon < 0)
				continue;
			String name = line.substring(0, colon).trim();
			String value = line.substring(colon + 1).trim();
			if (name.equalsIgnoreCase("Content-Length"))
				length = Integer.parseInt(value);
			else if (name.equalsIgnoreCase("Session"))
				sessionId = value;
		}
		DataInputStream data = new DataInputStream(in);
		byte[] body = new byte[length];
		data.readFully(body);
		if (target.startsWith("/push"))
		{
			PushStandIn.answer(notices, new String(body, "ISO-8859-1"), out);
			return;
		}
		Session session;
		synchronized (httpSessions)
		{
			session = httpSessions.get(sessionId);
			if (session == null || session.closed)
			{
				session = new Session(this);
				httpSessions.put(sessionId, session);
			}
		}
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		DataInputStream requests = new DataInputStream(new java.io.ByteArrayInputStream(body));
		while (requests.available() >= 4)
		{
			byte[] request = new byte[requests.readInt()];
			requests.readFully(request);
			for (byte[] reply : session.answer(request))
				writeFrame(frames, reply);
		}
		String header = "HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
				+ frames.size() + "\r\nConnection: close\r\n\r\n";
		out.write(header.getBytes("ISO-8859-1"));
		out.write(frames.toByteArray());
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
		{
			if (c != '\r')
				sb.append((char) c);
		}
		if (c < 0)
			throw new EOFException();
		return sb.toString();
	}

	/** The frames in one write, then a flush. */
	static void writeFrames(OutputStream out, List<byte[]> replies) throws IOException
	{
		ByteArrayOutputStream frames = new ByteArrayOutputStream();
		for (byte[] reply : replies)
			writeFrame(frames, reply);
		out.write(frames.toByteArray());
		out.flush();
	}

	/** A 4-byte big-endian length, then the bytes. */
	static void writeFrame(OutputStream out, byte[] data) throws IOException
	{
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n });
		out.write(data);
	}

	/** One account of the run. */
	static class Account
	{
		int id;
		String password;
		String nick;
		int gender;
		int beans;
		/** When the beans fell under the relief line (Session.RELIEF), or 0. */
		long poorSince;
		/** Consecutive logon days and the date ("yyyy-MM-dd") of the last logon. */
		int logonDays;
		String lastLogon;
		/** Games ended in a money box room, the beans of a box won and not opened, the win streak and the best. */
		int boxGames;
		int box;
		int streak;
		int bestStreak;
		/** Props owned, in the order of Table.PROPS. */
		final int[] props = new int[Table.PROPS.length];
	}
}
