package com.obreno.wawapak.item;

import java.util.List;

/**
 * An award or recharge package: game cash plus items.
 */
public class PropInfo
{
	/** Amount of game cash, as decimal text. */
	public String gameCash;
	/** The items, or null. */
	public List<PropItem> items;

	public static class PropItem
	{
		public int fid;
		public int magicId;
		public String magicName;
		public int magicCount;
		/** True once the item's picture has arrived. */
		public boolean isRecvImage;
	}
}
