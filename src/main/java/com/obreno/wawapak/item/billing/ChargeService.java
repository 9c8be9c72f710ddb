package com.obreno.wawapak.item.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service of in-app billing. No billing library is in the program, so it offers no binding.
 */
public class ChargeService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
