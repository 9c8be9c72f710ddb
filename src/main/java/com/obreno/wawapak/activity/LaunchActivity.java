package com.obreno.wawapak.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.galvavio.game.BActivity;
import com.galvavio.game.WSystem;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawapak.game.lord.SoundManager;
import com.obreno.wawapak.scene.WaWaSystem;

/** The launcher: starts the system, then opens the main menu. */
public class LaunchActivity extends BActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initWawaSystem(this);
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}

	/** Makes the system usable: user, settings, screen size and density, images and sounds. Safe to repeat. */
	public static void initWawaSystem(BActivity activity)
	{
		WaWaSystem.setContext(activity);
		WaWaSystem.getInstance().init(activity);
		WaWaSystem.getInstance().start();

		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WaWaSystem.screenWidth = Math.max(metric.widthPixels, metric.heightPixels);
		WaWaSystem.screenHeight = Math.min(metric.widthPixels, metric.heightPixels);
		WaWaSystem.density = metric.density > 0 ? metric.density : 1f;
		ImageFactory.getInstance();
		SoundManager.getInstance(activity);
		WSystem.autoCheckGameImage(activity);
	}
}
