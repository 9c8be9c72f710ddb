package com.obreno.wawapak.item;

/**
 * A prop usable at the table (WaWaSystem.GamePropInfoList), found by propFid.
 */
public class GamePropInfo
{
	public int propFid;
	public int propId;
	public String propName;
	public int propPrice;
	/** How many the player owns. */
	public int propCount;
	/** Validity text. */
	public String propDate;
	public String propDesc;
}
