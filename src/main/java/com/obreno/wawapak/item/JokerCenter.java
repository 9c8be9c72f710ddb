package com.obreno.wawapak.item;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Jokes for the loading screen: the lines of the asset file jokes.txt (UTF-8, one joke a line).
 */
public class JokerCenter
{
	private static final String FILE = "jokes.txt";

	private final Context context;

	public JokerCenter(Context context)
	{
		this.context = context;
	}

	/** The jokes, or null when the program has none. */
	public String[] getJokers()
	{
		ArrayList<String> jokes = new ArrayList<String>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), "UTF-8")))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.trim().length() > 0)
				{
					jokes.add(line);
				}
			}
		}
		catch (IOException e)
		{
			return null;
		}
		return jokes.isEmpty() ? null : jokes.toArray(new String[jokes.size()]);
	}
}
