package com.obreno.wawapak.item.billing;

/**
 * State of an in-app billing purchase.
 */
public class ChargeSecurity
{
	/** Product id of the purchase being made. */
	public static String productID;
}
