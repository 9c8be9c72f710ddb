package com.obreno.wawapak.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obreno.wawapak.scene.WaWaSystem;

/** Target of the ongoing notification: brings the running game to the front, or starts it. */
public class ShortCutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Activity current = WaWaSystem.getActivity();
		Intent intent;
		if (current != null && !current.isFinishing() && WaWaSystem.sysUser != null)
		{
			intent = new Intent(this, current.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		else
			intent = new Intent(this, LaunchActivity.class);
		startActivity(intent);
		finish();
	}
}
