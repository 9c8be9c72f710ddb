/*
 * Holds one hall entry. Its id, name and order are fixed at construction, while every other field
 * starts at its default and is filled in later through setters. Several values have setters but no
 * getters (match id, gift, resume, mode, position, mjBase) and are read back only through
 * toString. canEnter is changed only through maskEnter, which inverts its argument.
 */
package com.obreno.wawapak.item;

import com.obreno.wawapak.util.BytesReader;

/**
 * A game entry or a room of the hall (WaWaSystem.allRoomDatas), and the room being played
 * (WaWaSystem.gameRoomInfo). Alone rooms are played offline against robots.
 */
public class Node
{
	/**
	 * Read only by toString.
	 */
	private final int id;
	private final String itemName;
	/**
	 * Starts true with the two-argument constructor; changed only through maskEnter.
	 */
	private boolean canEnter;
	private final int order;
	private boolean alone;

	/** 1 game type entry, 2 room entry. */
	private int mode;
	private int gameID;
	private int gameZoneID;
	/** 2 happy lord, 4 laizi lord. */
	private int playType;
	/** 1 and 1, the alone room's (HallActivity.playDanjiGame), until a room list sets them. */
	private int zoneWinType = 1;
	/**
	 * The same default as zoneWinType, used until a room list overrides it.
	 */
	private int zoneMulti = 1;
	/**
	 * Defaults to 0, with no special meaning in the code shown.
	 */
	private int zoneType;
	/** Beans needed to enter. */
	private int limination;
	private String liminationText;
	/** Most beans allowed, 0 for no limit. */
	private int fortuneMax;
	private String title;
	private String roomDesc;
	private String peopleNumber;
	private int superMatch;
	/**
	 * Set-only; it appears only in toString.
	 */
	private int matchID;
	private String matchName;
	/**
	 * Starts at -1, so a node whose match bouts were never set reads as having none.
	 */
	private int boutsNumber = -1;
	private boolean hasMoneyBox;
	/**
	 * Set-only; it appears only in toString.
	 */
	private boolean hasGift;
	/**
	 * Set-only; it appears only in toString.
	 */
	private boolean resume;
	private int gamePosition;
	private int mjBase;

	/**
	 * Public and with no accessors, so callers read and write these two directly.
	 */
	public int fortuneBase;
	public int pointBase;
	/** Data of the game to resume. */
	public BytesReader resumeData;

	/**
	 * Two-argument entries are enterable, have order 0 and are not alone.
	 */
	public Node(int id, String itemName)
	{
		this(id, itemName, true, 0, false);
	}

	public Node(int id, String itemName, boolean canEnter, int order, boolean alone)
	{
		this.id = id;
		this.itemName = itemName;
		this.canEnter = canEnter;
		this.order = order;
		this.alone = alone;
	}

	public String getItemName()
	{
		return itemName;
	}

	public int getGameID()
	{
		return gameID;
	}

	public void setGameID(int gameID)
	{
		this.gameID = gameID;
	}

	public int getGameZoneID()
	{
		return gameZoneID;
	}

	public void setGameZoneID(int gameZoneID)
	{
		this.gameZoneID = gameZoneID;
	}

	public int getPlayType()
	{
		return playType;
	}

	public void setPlayType(int playType)
	{
		this.playType = playType;
	}

	public int getZoneWinType()
	{
		return zoneWinType;
	}

	public void setZoneWinType(int zoneWinType)
	{
		this.zoneWinType = zoneWinType;
	}

	public int getZoneMulti()
	{
		return zoneMulti;
	}

	public void setZoneMulti(int zoneMulti)
	{
		this.zoneMulti = zoneMulti;
	}

	public int getZoneType()
	{
		return zoneType;
	}

	public void setZoneType(int zoneType)
	{
		this.zoneType = zoneType;
	}

	public int getLimination()
	{
		return limination;
	}

	public void setLimination(int limination)
	{
		this.limination = limination;
	}

	public String getLiminationText()
	{
		return liminationText;
	}

	public void setLiminationText(String liminationText)
	{
		this.liminationText = liminationText;
	}

	public int getFortuneMax()
	{
		return fortuneMax;
	}

	public void setFortuneMax(int fortuneMax)
	{
		this.fortuneMax = fortuneMax;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getRoomDesc()
	{
		return roomDesc;
	}

	public void setRoomDesc(String roomDesc)
	{
		this.roomDesc = roomDesc;
	}

	public String getPeopleNumber()
	{
		return peopleNumber;
	}

	public void setPeopleNumber(String peopleNumber)
	{
		this.peopleNumber = peopleNumber;
	}

	public int getSuperMatch()
	{
		return superMatch;
	}

	public void setSuperMatch(int superMatch)
	{
		this.superMatch = superMatch;
	}

	public int getOrder()
	{
		return order;
	}

	public String getMatchName()
	{
		return matchName;
	}

	public void setMatchName(String matchName)
	{
		this.matchName = matchName;
	}

	public void setMatchID(int matchID)
	{
		this.matchID = matchID;
	}

	/** Bouts of the match, negative for none. */
	public int getBoutsNumber()
	{
		return boutsNumber;
	}

	public void setBoutsNumber(int boutsNumber)
	{
		this.boutsNumber = boutsNumber;
	}

	public boolean getCanEnter()
	{
		return canEnter;
	}

	/** Marks the room closed to entering (true) or open (false). */
	public void maskEnter(boolean masked)
	{
		// The flag is inverted: maskEnter(true) makes getCanEnter return false, and
		// maskEnter(false) opens it again.
		canEnter = !masked;
	}

	public boolean isAlone()
	{
		return alone;
	}

	public void setAlone(boolean alone)
	{
		this.alone = alone;
	}

	public boolean hasMoneyBox()
	{
		return hasMoneyBox;
	}

	public void setHasMoneyBox(boolean hasMoneyBox)
	{
		this.hasMoneyBox = hasMoneyBox;
	}

	public void setHasGift(boolean hasGift)
	{
		this.hasGift = hasGift;
	}

	/** True for the room of a game to resume. */
	public void setResume(boolean resume)
	{
		this.resume = resume;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setGamePosition(int gamePosition)
	{
		this.gamePosition = gamePosition;
	}

	public void setMJBase(int mjBase)
	{
		this.mjBase = mjBase;
	}

	@Override
	public String toString()
	{
		// Shows the routing and state values. The title, description, people count, match name,
		// limits text, fortuneMax and bases are left out.
		return "Node[" + id + " " + itemName + " mode=" + mode + " game=" + gameID + " zone=" + gameZoneID
				+ " playType=" + playType + " multi=" + zoneMulti + " limit=" + limination + " alone=" + alone
				+ " resume=" + resume + " match=" + matchID + " gift=" + hasGift + " position=" + gamePosition
				+ " mjBase=" + mjBase + "]";
	}
}
