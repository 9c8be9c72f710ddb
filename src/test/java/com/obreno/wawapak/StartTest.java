package com.obreno.wawapak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.stub.server.GameServer;
import com.obreno.stub.server.StandIn;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.LaunchActivity;
import com.obreno.wawapak.activity.LogonDialog;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.communication.HttpCommunication;
import com.obreno.wawapak.communication.TCPCommunication;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.NoticeActivity;
import com.obreno.wawapak.scene.Component;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/** The start as a player goes through it, against the server stand-in (Host runs the activities). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest
{
	private GameServer server;
	private Host host = new Host();

	@Before
	public void setUp() throws Exception
	{
		// a new process: what earlier tests in this JVM left in the statics goes
		WaWaSystem.stopCommunication();
		WaWaSystem.sysUser = null;
		WaWaSystem.setActivity(null);
		WaWaSystem.mainhandler = null;
		GameHelp.setting = null;
		GameActivity.mImageChache = null;
		server = GameServer.start(0);
		TCPCommunication.address = "127.0.0.1:" + server.getPort();
		HttpCommunication.url = "http://127.0.0.1:" + server.getPort() + "/";
		// a device with the hall's activity info cached: a fresh one stops on the first room list
		// (GameHelp.getMD5Str: the algorithm name is an emptied literal)
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putString("finaltime", "" + (System.currentTimeMillis() + 3600000L)).putString("", RuntimeEnvironment.getApplication().getString(R.string.game_SP)).commit();
	}

	@After
	public void tearDown()
	{
		WaWaSystem.stopCommunication();
		server.stop();
		TCPCommunication.address = null;
		HttpCommunication.url = null;
	}

	private static String text(Activity a, int id)
	{
		View v = a.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	/** The title of the first happy room as the hall shows it, or null. */
	private static String firstRoom(Activity a)
	{
		View room = a instanceof HallActivity ? a.findViewById(R.id.happy_room_1) : null;
		View title = room == null ? null : room.findViewById(R.id.txt_hall_room_title);
		return title == null ? null : ((TextView) title).getText().toString();
	}

	/** Starts the app and waits for the hall with its rooms. */
	private HallActivity startToHall() throws Exception
	{
		host.launch(LaunchActivity.class);
		assertTrue(host.pumpUntil(() -> firstRoom(host.top()) != null && firstRoom(host.top()).length() > 0, 10000));
		return (HallActivity) host.top();
	}

	/** Presses the key as the system delivers it to the top activity. */
	private void back()
	{
		host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A player's tap: a moment after the last one, on a view that shows. */
	private void tap(View v) throws InterruptedException
	{
		host.pumpUntil(() -> false, 600);
		assertTrue(v.isShown());
		v.performClick();
	}

	/** The view with this id, or the text view with this text, that shows in a dialog; or null. */
	private static View inDialog(Object idOrText)
	{
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			View v = d.isShowing() ? find(d.getWindow().getDecorView(), idOrText) : null;
			if (v != null)
				return v;
		}
		return null;
	}

	private static View find(View v, Object idOrText)
	{
		if (v.isShown() && (idOrText.equals(v.getId())
				|| v instanceof TextView && idOrText.equals(((TextView) v).getText().toString())))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			View f = find(((ViewGroup) v).getChildAt(i), idOrText);
			if (f != null)
				return f;
		}
		return null;
	}

	/** The hall's exit dialog, "back": logs out and returns to the main menu. */
	private void exitHall() throws Exception
	{
		back();
		host.step();
		tap(inDialog(R.id.tv_back));
		assertTrue(host.pumpUntil(() -> host.top() instanceof MainMenuActivity, 5000));
	}

	/** The main menu's switch-account button opens LogonDialog; logs on with this password. */
	private void logon(String password) throws Exception
	{
		tap(host.top().findViewById(R.id.main_menu_logon));
		host.step();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LogonDialog);
		LogonDialog.passwordEidtText.setText(password);
		tap(inDialog(R.id.btn_yes));
	}

	@Test
	public void firstStartRegistersExitLogsOutAndTheNextStartLogsOnWithTheSavedAccount() throws Exception
	{
		HallActivity hall = startToHall();
		int id = WaWaSystem.sysUser.getIntValue(0);
		assertEquals(id + "," + WaWaSystem.sysUser.getObjectValue(7), TextUtils.join(",", MainMenuActivity.getAccount(false)));
		// the notices' count, the daily award after the first logon's gift, and the balance with it
		assertEquals("1", text(hall, R.id.textView_hall_notice_num));
		assertTrue(host.pumpUntil(() -> inDialog(R.id.award_tips1) != null, 8000));
		assertTrue(WaWaSystem.sysUser.getIntValue(58) > 5000);
		assertEquals(String.valueOf(WaWaSystem.sysUser.getIntValue(58)), text(hall, R.id.txt_hall_money_type));
		// and it draws: the main menu's end leaves the hall its bitmaps
		Canvas screen = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		hall.getWindow().getDecorView().draw(screen);
		inDialog(R.id.award_tips1).getRootView().draw(screen);
		tap(inDialog(R.id.award_close));
		exitHall();

		host.launch(LaunchActivity.class);
		assertTrue(host.pumpUntil(() -> host.top() instanceof HallActivity, 10000));
		assertEquals(id, WaWaSystem.sysUser.getIntValue(0));
	}

	@Test
	public void manualLogonRefusesAWrongPasswordAndTakesTheRightOne() throws Exception
	{
		startToHall();
		String password = (String) WaWaSystem.sysUser.getObjectValue(7);
		exitHall();
		logon(password + "x");
		assertTrue(host.pumpUntil(() -> inDialog("密码错误") != null, 5000));
		assertTrue(host.top() instanceof MainMenuActivity);
		tap(inDialog("确定"));

		logon(password);
		assertTrue(host.pumpUntil(() -> host.top() instanceof HallActivity, 5000));
		// the daily award, left at the first hall before it came, counts this first day
		assertTrue(host.pumpUntil(() -> inDialog(R.id.award_tips1) != null, 8000));
		assertEquals("连续登录1天，可领取100蛙豆", ((TextView) inDialog(R.id.award_tips1)).getText().toString());
		// closing it (request 55) leaves one tip of today's award, and no failure
		tap(inDialog(R.id.award_close));
		assertTrue(host.pumpUntil(() -> inDialog("今日已领取100哇豆") != null, 5000));
		host.pumpUntil(() -> false, 1000);
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), "今日已领取100哇豆") != null).count());
	}

	@Test
	public void aRoomTapOpensTheTableInThatRoomAndBackLeadsToTheHall() throws Exception
	{
		HallActivity hall = startToHall();
		tap(hall.findViewById(R.id.happy_choice_bg));
		tap(hall.findViewById(R.id.happy_room_2).findViewById(R.id.layout_hall_room_domain));
		assertTrue(host.pumpUntil(() -> host.top() instanceof MainActivity, 5000));
		Intent table = host.top().getIntent();
		assertEquals(1001, table.getIntExtra("gameId", 0));
		assertEquals(2, table.getIntExtra("playType", 0));
		assertEquals(100122, table.getIntExtra("gameZoneId", 0));
		assertEquals(2, table.getIntExtra("zoneMulti", 0));

		// back, and yes to leaving: the server agrees and the hall is in front again
		back();
		host.step();
		tap(inDialog(R.id.ibtnYes));
		assertTrue(host.pumpUntil(() -> host.top() == hall, 5000));

		// quick start, short of the 初级场's 1000 beans: the room without a limit, not the last one
		StandIn.setBeans(server, WaWaSystem.sysUser.getIntValue(0), 100);
		WaWaSystem.sysUser.setIntValue(58, 100);
		tap(hall.findViewById(R.id.btn_hall_fast_start));
		assertTrue(host.pumpUntil(() -> host.top() instanceof MainActivity, 5000));
		assertEquals(100121, host.top().getIntent().getIntExtra("gameZoneId", 0));
		back();
		host.step();
		tap(inDialog(R.id.ibtnYes));
		assertTrue(host.pumpUntil(() -> host.top() == hall, 5000));

		// the menu's name check (shown on some platforms) closes the menu as its other entries do
		tap(hall.findViewById(R.id.btn_hall_menu));
		host.pumpUntil(() -> false, 600);
		assertTrue(hall.findViewById(R.id.btn_hall_menu_i).performClick());
		assertTrue(host.pumpUntil(() -> !hall.findViewById(R.id.include_hall_menu_bar).isShown(), 2000));

		// the menu's alone entry deals an alone table
		tap(hall.findViewById(R.id.btn_hall_menu));
		tap(hall.findViewById(R.id.btn_hall_alone_game));
		assertTrue(host.pumpUntil(() -> host.top() instanceof MainActivity, 5000));
		assertTrue(host.top().getIntent().getBooleanExtra("alone", false));
	}

	@Test
	public void aDialogWaitingForLandscapeThatFailsToShowIsNotTriedAgain()
	{
		WaWaSystem.sysUser = new Component();
		Activity notices = Robolectric.buildActivity(NoticeActivity.class).create().get();
		final int[] tries = new int[1];
		GameHelp.dialogQueue.add(new Dialog(notices)
		{
			@Override
			public void show()
			{
				// fails as a dialog of a window that is gone does; the turn used to try it forever
				if (tries[0]++ > 0)
					throw new AssertionError("tried again");
				throw new IllegalStateException("no window");
			}
		});
		notices.onConfigurationChanged(notices.getResources().getConfiguration());
		assertTrue(GameHelp.dialogQueue.isEmpty());
	}

	@Test
	public void withoutANetworkTheMainMenuSaysSo() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		host.launch(LaunchActivity.class);
		assertTrue(host.pumpUntil(() -> inDialog(RuntimeEnvironment.getApplication().getString(R.string.no_wifi_gprs)) != null, 5000));
		assertTrue(host.top() instanceof MainMenuActivity);
	}

	@Test
	public void exitSendsTheLogoutBeforeTheConnectionCloses() throws Exception
	{
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		TCPCommunication.address = "127.0.0.1:" + server.getLocalPort();
		WaWaSystem.sysUser = new Component();
		WaWaSystem.sysUser.setIntValue(0, 7);
		WaWaSystem.startCommunication();
		Socket socket = server.accept();
		WaWaSystem.sendLogout();
		WaWaSystem.stopCommunication();
		DataInputStream in = new DataInputStream(socket.getInputStream());
		in.readInt();
		assertEquals(AllMessage.LOGOUT, new BytesReader(new byte[] { in.readByte(), in.readByte(), in.readByte() }).readInt3());
		socket.close();
		server.close();
	}

	@Test
	public void aPlayerShortOfBeansIsOfferedTheReliefInTheHallAndTakesIt() throws Exception
	{
		HallActivity hall = startToHall();
		assertFalse(hall.findViewById(R.id.rl_hall_get_allowance).isShown());
		int id = WaWaSystem.sysUser.getIntValue(0);
		assertTrue(host.pumpUntil(() -> inDialog(R.id.award_close) != null, 8000));
		tap(inDialog(R.id.award_close));
		exitHall();
		StandIn.setBeans(server, id, 100);

		host.launch(LaunchActivity.class);
		assertTrue(host.pumpUntil(() -> host.top() instanceof HallActivity, 10000));
		HallActivity poor = (HallActivity) host.top();
		assertTrue(host.pumpUntil(() -> text(poor, R.id.tv_hall_get_allowance_time).startsWith("等待时间"), 5000));
		assertTrue(host.pumpUntil(() -> poor.findViewById(R.id.tv_hall_get_allowance).isShown()
				&& "领取".equals(text(poor, R.id.tv_hall_get_allowance)), 8000));
		tap(poor.findViewById(R.id.rl_hall_get_allowance));
		assertTrue(host.pumpUntil(() -> inDialog(R.id.yes1_tv) != null, 8000));
		tap(inDialog(R.id.yes1_tv));
		assertTrue(host.pumpUntil(() -> "1100".equals(text(poor, R.id.txt_hall_money_type)), 5000));
	}
}
