/*
 * Holds one charge menu as parallel per-item arrays, each count long, in server order. The
 * constructor allocates every non-static array field by reflection, so a new array field needs no
 * allocation code. chargeMenuBuilder copies one item into a one-item menu that keeps the same
 * header fields.
 */
package com.obreno.wawapak.scene;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A charge menu: count items kept in parallel arrays, in the order the server sends them.
 */
public class ChargeMenu implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * These are process-wide flags shared by all menus and not part of any instance's data.
	 */
	public static boolean MMInitFlag;
	public static boolean LTWOSHOPInitFlag;
	public static boolean SamsungInitFlag;

	/**
	 * Length of every item array; index i across the arrays is one item.
	 */
	public int count;
	public int itemIDParent;
	/**
	 * Index of the chosen item, read by the charge helpers to pick array slots.
	 */
	public int currSelect;
	public String title;
	public int drectConfirm;
	public String drectConfirmDes;
	public boolean isDrectFull;
	public boolean isApplyMember;
	public int fortune;

	public int[] itemID;
	public String[] name;
	public byte[][] icon;
	public int[] hot;
	public int[] cashType;
	public int[] chargeType;
	public int[] toUser;
	public String[] chargeCmd;
	public String[] menuData;
	public int[] menuFlag;
	public int[] money;
	public int[] moneyFen;
	public int[] sp;
	public int[] spServiceId;
	public String[] spServiceID;
	public int[] cash;
	public int[] donateCash;
	public String[] menuKey;
	public String[] description1;
	public String[] description2;
	public String[] description3;
	public int[] type;
	public int[] flag;
	public String[] sendTo;
	public String[] command;
	public String[] tips;
	public String[] desc;
	public int[] centerConfirm;
	public int[] smsType;
	public String[] smsOrder;
	public int[] menuType;
	public int[] magicID;
	public String[] wapURL;
	public int[] loopTimes;
	public boolean[] failTag;

	public ChargeMenu(int itemIDParent, int count)
	{
		this.itemIDParent = itemIDParent;
		this.count = count;
		try
		{
			// getComponentType gives byte[] for icon, so its array holds count null byte[] slots
			// until filled.
			for (Field f : itemFields())
				f.set(this, Array.newInstance(f.getType().getComponentType(), count));
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A one-item menu holding item index of this one, with this menu's own fields. */
	public ChargeMenu chargeMenuBuilder(int index)
	{
		ChargeMenu m = new ChargeMenu(itemIDParent, 1);
		m.title = title;
		m.drectConfirm = drectConfirm;
		m.drectConfirmDes = drectConfirmDes;
		m.isDrectFull = isDrectFull;
		m.isApplyMember = isApplyMember;
		m.fortune = fortune;
		try
		{
			// Array.get and Array.set box and unbox primitives. Reference elements such as the
			// icon bytes are shared, not copied. An index outside 0..count-1 throws.
			for (Field f : itemFields())
				Array.set(f.get(m), 0, Array.get(f.get(this), index));
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		return m;
	}

	private static Field[] itemFields()
	{
		java.util.ArrayList<Field> list = new java.util.ArrayList<Field>();
		for (Field f : ChargeMenu.class.getDeclaredFields())
			if (f.getType().isArray() && !Modifier.isStatic(f.getModifiers()))
				list.add(f);
		return list.toArray(new Field[list.size()]);
	}
}
