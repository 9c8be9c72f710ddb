/*
 * Runs three carrier purchase flows against ReportServer. handleCharge sends an LX_MONEY order
 * request whose opType shows which channel was chosen, handle640112 feeds in the server's order
 * reply, and the failed payment produces an AFTER_CHARGE report. Each test sets its operator or
 * subscriber id on both telephony shadows before charging; tearDown clears the activity and both
 * ChargeMenu init flags so the next test starts its SDK from scratch.
 */
package com.obreno.wawapak.sdkHelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Carrier SMS purchases through Party3Util and the billing stand-ins: order request, the
 * server's order reply, then the helper's failed branch reports 24 to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UnpaidChargeTest
{
	private Activity activity;
	/** The application's and the activity's telephony (APNMatchTools reads one, GameHelp the other). */
	private ShadowTelephonyManager[] phones;

	@Before
	public void setUp()
	{
		Application app = RuntimeEnvironment.getApplication();
		// Granted before any telephony read so the operator and subscriber id can be read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		WaWaSystem.setActivity(activity);
		phones = new ShadowTelephonyManager[] {
				shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)),
				shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)) };
		for (ShadowTelephonyManager p : phones)
			p.setSimState(TelephonyManager.SIM_STATE_READY);
	}

	@After
	public void tearDown()
	{
		WaWaSystem.setActivity(null);
		ChargeMenu.MMInitFlag = false;
		ChargeMenu.LTWOSHOPInitFlag = false;
	}

	private static ChargeMenu menu(String command)
	{
		ChargeMenu menu = new ChargeMenu(13, 1);
		// Only slot 0 is filled; price 600, sp 9001 and service id 77 reappear in the report that
		// assertFailed checks.
		menu.money[0] = 600;
		menu.sp[0] = 9001;
		menu.spServiceId[0] = 77;
		menu.command[0] = command;
		menu.chargeCmd[0] = command;
		menu.name[0] = "Gold";
		return menu;
	}

	/** The order request's opType; the reader is left after it. */
	private static int opType(BytesReader order)
	{
		// A byte, two ints, a string and a byte come before opType and are skipped.
		order.readByte();
		order.readInt();
		order.readInt();
		order.readUTF();
		order.readByte();
		return order.readByte();
	}

	/** Checks the failure report up to its channel; returns the reader at sdkVersion. */
	private static BytesReader assertFailed(BytesReader r, String orderId, int channel)
	{
		// Report fields in order: 6, the sp 9001, service id 77 as a string, 1, status 24, the
		// order id, an unchecked string, then the channel.
		assertEquals(6, r.readInt());
		assertEquals(9001, r.readInt());
		assertEquals("77", r.readUTF());
		assertEquals(1, r.readByte());
		assertEquals(24, r.readByte());
		assertEquals(orderId, r.readUTF());
		r.readUTF();
		assertEquals(channel, r.readByte());
		return r;
	}

	@Test
	public void mmPurchaseEndsUnpaid() throws Exception
	{
		for (ShadowTelephonyManager p : phones)
			p.setSimOperator("46000");
		// Cleared so handleCharge runs smsInit; its INIT_OK callback is posted to the main looper,
		// and the idle below lets it send the order request.
		ChargeMenu.MMInitFlag = false;
		try (ReportServer server = new ReportServer())
		{
			// SDK init, whose callback asks the server for an order
			Party3Util.handleCharge(activity, 14, menu("APPID,APPKEY,PAYCODE"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(15, opType(server.next(AllMessage.LX_MONEY)));

			Party3Util.handle640112(14, "ORDER1");
			shadowOf(Looper.getMainLooper()).idle();
			BytesReader r = assertFailed(server.next(AllMessage.AFTER_CHARGE), "ORDER1", 14);
			// After the channel come the SDK version and the SDK result, here SMSPurchase.NOT_PAID
			// (1200) as a string.
			assertEquals("1.2.3", r.readUTF());
			assertEquals(String.valueOf(SMSPurchase.NOT_PAID), r.readUTF());
		}
	}

	@Test
	public void telecomPurchaseEndsUnpaid() throws Exception
	{
		for (ShadowTelephonyManager p : phones)
			p.setSubscriberId("460030123456789");
		try (ReportServer server = new ReportServer())
		{
			Party3Util.handleCharge(activity, 15, menu("10086,CT123456789"));
			// Unlike the MM flow, opType 8 arrives without draining the main looper first.
			assertEquals(8, opType(server.next(AllMessage.LX_MONEY)));

			// the reply's last 9 digits are the Egame user id
			Party3Util.handle640112(15, "10086,CT123456789");
			shadowOf(Looper.getMainLooper()).idle();
			// From the reply 10086,CT123456789 only the last nine digits, 123456789, appear as the
			// report's order id.
			BytesReader r = assertFailed(server.next(AllMessage.AFTER_CHARGE), "123456789", 15);
			assertEquals("V2.2", r.readUTF());
			assertEquals("failed", r.readUTF());
		}
	}

	@Test
	public void unicomWoStorePurchaseEndsUnpaid() throws Exception
	{
		for (ShadowTelephonyManager p : phones)
			p.setSimOperator("46001");
		try (ReportServer server = new ReportServer())
		{
			Party3Util.handleCharge(activity, 16, menu("90211"));
			// opType 11 marks the Unicom WoStore channel, chosen from operator 46001.
			assertEquals(11, opType(server.next(AllMessage.LX_MONEY)));

			Party3Util.handle640112(16, "ORDER1");
			shadowOf(Looper.getMainLooper()).idle();
			BytesReader r = assertFailed(server.next(AllMessage.AFTER_CHARGE), "ORDER1", 16);
			assertEquals("1.2.0", r.readUTF());
			// 2 is the PAY_FAILED result that Utils.pay posts, reported as a string.
			assertEquals("2", r.readUTF());
		}
	}
}
