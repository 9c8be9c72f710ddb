package com.obreno.stub.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.scene.WaWaSystem;

/** The server stand-in for tests: started on a free port, and what it holds compared with the screens. */
public final class StandIn
{
	private StandIn()
	{
	}

	/** Starts the stand-in on a free port and points the client's TCP address at it. */
	public static GameServer start() throws IOException
	{
		GameServer s = GameServer.start(0);
		TCPCommunication.address = "127.0.0.1:" + s.getPort();
		return s;
	}

	/** Ends the client's connection and the stand-in. */
	public static void stop(GameServer s)
	{
		WaWaSystem.stopCommunication();
		TCPCommunication.address = null;
		s.stop();
	}

	/** Makes the logon profile offer a version (state 1 may, 2 must update). */
	public static void offerUpdate(GameServer s, int versionState, String version, String desc, String url)
	{
		s.desk.latestVersion = version;
		s.desk.versionDesc = desc;
		s.desk.downloadUrl = url;
		s.desk.versionState = versionState;
	}

	public static String nick(GameServer s, int userId)
	{
		synchronized (s.accounts)
		{
			return s.accounts.get(userId).nick;
		}
	}

	public static int beans(GameServer s, int userId)
	{
		synchronized (s.accounts)
		{
			return s.accounts.get(userId).beans;
		}
	}

	/** Sets the account's beans, as games lost would. */
	public static void setBeans(GameServer s, int userId, int beans)
	{
		synchronized (s.accounts)
		{
			s.accounts.get(userId).beans = beans;
		}
	}

	public static int crystals(GameServer s, int userId)
	{
		return purse(s, userId).crystals;
	}

	public static int coupons(GameServer s, int userId)
	{
		return purse(s, userId).coupons;
	}

	public static int addresses(GameServer s, int userId)
	{
		return purse(s, userId).addresses.size();
	}

	/** The message cards the user sent. */
	public static List<String> messages(GameServer s, int userId)
	{
		List<String> list = new ArrayList<String>();
		synchronized (s.desk)
		{
			for (Object[] m : s.desk.messages)
				if ((Integer) m[0] == userId)
					list.add((String) m[1]);
		}
		return list;
	}

	/** The reported result of each order of the user (-1 before a report). */
	public static List<Integer> orders(GameServer s, int userId)
	{
		List<Integer> list = new ArrayList<Integer>();
		synchronized (s.desk)
		{
			for (HallDesk.Order o : s.desk.orders)
				if (o.userId == userId)
					list.add(o.result);
		}
		return list;
	}

	private static HallScreens.Purse purse(GameServer s, int userId)
	{
		synchronized (s.hall)
		{
			return s.hall.purses.get(userId);
		}
	}
}
