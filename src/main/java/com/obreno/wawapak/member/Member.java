package com.obreno.wawapak.member;

/**
 * The player's membership: member or not, and the days left.
 */
public class Member
{
	public boolean memberIdentity;
	public int memberPeriod;
}
