package com.obreno.wawapak.sdkHelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A Unicom WoStore payment through the SDK stand-in ends unpaid and is reported as failed (24). */
@RunWith(RobolectricTestRunner.class)
public class LTSMSHelpTest
{
	@Test
	public void unpaidWoStorePaymentIsReportedAsFailed() throws Exception
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		WaWaSystem.setActivity(a);
		ChargeMenu menu = new ChargeMenu(13, 1);
		menu.money[0] = 600;
		menu.sp[0] = 9001;
		menu.spServiceId[0] = 77;
		menu.command[0] = "90211";
		menu.name[0] = "Gold";
		try (ReportServer server = new ReportServer())
		{
			LTSMSHelp help = new LTSMSHelp();
			help.initSDK(a);
			help.sendCTSMS(menu, "ORDER1");
			shadowOf(Looper.getMainLooper()).idle();

			BytesReader r = server.next(AllMessage.AFTER_CHARGE);
			assertEquals(6, r.readInt());
			assertEquals(9001, r.readInt());
			assertEquals("77", r.readUTF());
			assertEquals(1, r.readByte());
			assertEquals(24, r.readByte());
			assertEquals("ORDER1", r.readUTF());
			r.readUTF();
			assertEquals(16, r.readByte());
			assertEquals("1.2.0", r.readUTF());
			assertEquals("2", r.readUTF());
		}
	}
}
