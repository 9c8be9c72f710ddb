package com.obreno.wawapak.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One-to-many map: every key holds a list of values, in the order they were put.
 */
public class OMMap<K, V>
{
	private final HashMap<K, ArrayList<V>> map = new HashMap<K, ArrayList<V>>();

	public void put(K key, V value)
	{
		ArrayList<V> list = map.get(key);
		if (list == null)
		{
			list = new ArrayList<V>();
			map.put(key, list);
		}
		list.add(value);
	}

	/** The key's list, or null when nothing was put under the key. */
	public ArrayList<V> get(K key)
	{
		return map.get(key);
	}

	public ArrayList<V> remove(K key)
	{
		return map.remove(key);
	}

	/** Removes the value from whichever list holds it; a list left empty goes with its key. */
	public void removeVal(V value)
	{
		for (Iterator<ArrayList<V>> it = map.values().iterator(); it.hasNext();)
		{
			ArrayList<V> list = it.next();
			if (list.remove(value) && list.isEmpty())
			{
				it.remove();
			}
		}
	}
}
