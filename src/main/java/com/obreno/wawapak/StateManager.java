package com.obreno.wawapak;

/** Global UI state flags. */
public class StateManager
{
	/** Relief beans may be fetched / were received. */
	public static boolean getbean;
}
