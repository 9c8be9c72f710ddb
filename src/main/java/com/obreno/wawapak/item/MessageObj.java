package com.obreno.wawapak.item;

/**
 * Payload of the screen's own messages (what -1: show a wait dialog with this text).
 */
public class MessageObj
{
	public String message;
}
