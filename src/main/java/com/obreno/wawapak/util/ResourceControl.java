package com.obreno.wawapak.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the bitmaps an owner creates, so that clear() recycles them all at once (when the owner's
 * screen or dialog closes).
 */
public class ResourceControl
{
	private static final HashMap<ResourceUserInterface, ResourceControl> controls = new HashMap<ResourceUserInterface, ResourceControl>();

	private final ResourceUserInterface owner;
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private ResourceControl(ResourceUserInterface owner)
	{
		this.owner = owner;
	}

	public static synchronized ResourceControl getThis(ResourceUserInterface owner)
	{
		ResourceControl control = controls.get(owner);
		if (control == null)
		{
			control = new ResourceControl(owner);
			controls.put(owner, control);
		}
		return control;
	}

	public synchronized void register(Bitmap bitmap)
	{
		if (bitmap != null && !bitmaps.contains(bitmap))
		{
			bitmaps.add(bitmap);
		}
	}

	public synchronized void register(Bitmap[] bitmaps)
	{
		if (bitmaps != null)
		{
			for (Bitmap bitmap : bitmaps)
			{
				register(bitmap);
			}
		}
	}

	/** Recycles every bitmap registered by the owner and forgets the owner. */
	public void clear()
	{
		synchronized (this)
		{
			for (Bitmap bitmap : bitmaps)
			{
				if (!bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
			bitmaps.clear();
		}
		synchronized (ResourceControl.class)
		{
			controls.remove(owner);
		}
	}
}
