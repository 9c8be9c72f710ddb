/*
 * Stand-in for the push server, which can't be had: GameServer hands it the POSTs to /push (the
 * app's pushaddress resource). A request whose LastID is below the run's newest notice gets that
 * notice as a message in the signed form the client checks: "sign=" + md5(data + key) + "&data="
 * + data, data being the URL-encoded JSON {PushID, Title, Content, ExpirationTime, ActionID}; PushID
 * is the notice's number. Otherwise the answer is empty. The key is the app's setting
 * push_rmd_key, read from its resource file.
 */
package com.obreno.stub.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PushStandIn
{
	/** The app's resource file with the signing key (the program runs from the repository root). */
	static final String KEY_FILE = "src/main/res/values/push.xml";
	/** Notices do not expire here (2100-01-01). */
	static final long NEVER = 4102444800000L;

	/** notices: {title, content, time}, the newest last; form: the request's URL-encoded body. */
	static void answer(List<String[]> notices, String form, OutputStream out) throws IOException
	{
		Matcher last = Pattern.compile("(?:^|&)LastID=(\\d+)").matcher(form);
		int lastId = last.find() ? Integer.parseInt(last.group(1)) : 0;
		String text = "";
		synchronized (notices)
		{
			if (notices.size() > lastId)
			{
				String[] n = notices.get(notices.size() - 1);
				String json = "{\"PushID\":" + notices.size() + ",\"Title\":\"" + n[0] + "\",\"Content\":\"" + n[1]
						+ "\",\"ExpirationTime\":" + NEVER + ",\"ActionID\":2}";
				String data = URLEncoder.encode(json, "UTF-8");
				text = "sign=" + md5(data + key()) + "&data=" + data;
			}
		}
		byte[] body = text.getBytes("ISO-8859-1");
		String header = "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(header.getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private static String key() throws IOException
	{
		String xml = new String(Files.readAllBytes(Paths.get(KEY_FILE)), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<string name=\"push_rmd_key\">(.*?)</string>").matcher(xml);
		if (!m.find())
			throw new IOException("push_rmd_key not in " + KEY_FILE);
		return m.group(1);
	}

	private static String md5(String s) throws IOException
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IOException(e);
		}
	}
}
