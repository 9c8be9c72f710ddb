/*
 * Sets a view's rotation in degrees through the platform's own setter.
 */
package com.obreno.wawapak.util;

import android.view.View;

/**
 * View property helpers.
 */
public final class ViewHelper
{
	private ViewHelper()
	{
	}

	public static void setRotation(View view, float degrees)
	{
		view.setRotation(degrees);
	}
}
