package com.obreno.stub.server;

/** What the server stand-in holds for an account, for tests to compare with the screens. */
public final class StandIn
{
	private StandIn()
	{
	}

	public static int beans(GameServer s, int userId)
	{
		return s.accounts.get(userId).beans;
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

	private static HallScreens.Purse purse(GameServer s, int userId)
	{
		synchronized (s.hall)
		{
			return s.hall.purses.get(userId);
		}
	}
}
