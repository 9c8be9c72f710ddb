package com.example.testanimation.util;

/** The same debug log as com.galvavio.game.util.LogWawa, under the name these callers import. */
public final class LogWawa
{
	private LogWawa()
	{
	}

	public static void i(Object message)
	{
		com.galvavio.game.util.LogWawa.i(message);
	}
}
