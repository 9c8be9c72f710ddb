package com.obreno.wawapak.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvavio.game.BActivity;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;

/** The launcher: starts the system and the charge channels, then opens the main menu. */
public class LaunchActivity extends BActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initWawaSystem(this);
		Party3Util.initApp(this);
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}

	/** The main menu's start of the system, and the density GameActivity checks it by. Safe to repeat. */
	public static void initWawaSystem(BActivity activity)
	{
		MainMenuActivity.initWawaSystem(activity);
		WaWaSystem.density = activity.getResources().getDisplayMetrics().density;
	}
}
