package com.obreno.wawapak.communication;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;

/**
 * The fallback when the socket can't be opened: each message is POSTed as one frame to the
 * server_http address; the reply body holds the answers' frames, delivered as TCPCommunication
 * delivers them. The "Session" header ties the posts of one connection together.
 */
public class HttpCommunication extends Communication
{
	/** Used instead of the server_http resources when set (tests, the start command). */
	public static String url;

	private static final int TIMEOUT = 20000;

	private final String target;
	private final String session = Long.toHexString(new Random().nextLong());
	/** Posts off the caller's (UI) thread, in order. */
	private final ExecutorService poster = Executors.newSingleThreadExecutor();
	private volatile boolean stopped;

	public static HttpCommunication connect(Context context)
	{
		return new HttpCommunication(url != null ? url : address(context, R.string.server_http,
				R.string.server_http_yidong, R.string.server_http_unicom));
	}

	private HttpCommunication(String target)
	{
		this.target = target;
	}

	public void send(byte[] data)
	{
		final byte[] frame = frame(data);
		poster.execute(new Runnable()
		{
			public void run()
			{
				post(frame);
			}
		});
	}

	private void post(byte[] frame)
	{
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) new URL(target).openConnection();
			c.setConnectTimeout(TIMEOUT);
			c.setReadTimeout(TIMEOUT);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/octet-stream");
			c.setRequestProperty("Session", session);
			c.setFixedLengthStreamingMode(frame.length);
			OutputStream out = c.getOutputStream();
			out.write(frame);
			out.close();
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			while (!stopped)
			{
				int n;
				try
				{
					n = in.readInt();
				}
				catch (EOFException e)
				{
					break;
				}
				byte[] reply = new byte[n];
				in.readFully(reply);
				if (!stopped)
					deliver(reply);
			}
			in.close();
		}
		catch (IOException e)
		{
			LogWawa.e("post " + target + ": " + e);
		}
		finally
		{
			if (c != null)
				c.disconnect();
		}
	}

	public void stop()
	{
		stopped = true;
		poster.shutdown();
	}
}
