package com.obreno.wawapak.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obreno.wawapak.Screens.click;
import static com.obreno.wawapak.Screens.idle;
import static com.obreno.wawapak.Screens.shown;
import static com.obreno.wawapak.Screens.waitFor;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obreno.stub.server.GameServer;
import com.obreno.stub.server.StandIn;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.Host;
import com.obreno.wawapak.Screens;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.hall.ServiceCenterActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/**
 * The hall's profile, service center, charge and settings, and the main menu's notices, against
 * the server stand-in on a free port. The hall's screens are opened as the hall opens them once
 * an account is logged on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallScreensTwoTest
{
	private GameServer server;
	private int userId;

	@Before
	public void startServer() throws Exception
	{
		freshProcess();
		server = StandIn.start();
	}

	@After
	public void tearDown()
	{
		StandIn.stop(server);
	}

	/** Forgets what an earlier start (or test) left in statics: the screen, the settings, the last tap. */
	private static void freshProcess() throws Exception
	{
		WaWaSystem.setActivity(null);
		WaWaSystem.showFirstTimeLoginInfo = false;
		GameHelp.setting = null;
		GameHelp.shock = false;
		Field last = ListenerUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/** GameHelp.personInfo and the hall's handling of its answer (HallActivity case 65821). */
	private PersonInfoActivity openProfile(int id) throws Exception
	{
		BytesReader info = Screens.answer(0x01011D, () -> GameHelp.personInfo(WaWaSystem.getActivity(), id));
		Intent intent = new Intent();
		intent.putExtra("page", 1);
		intent.putExtra("reader", info);
		return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
	}

	@Test
	public void ownProfileShowsNickAndHonoursAndAnothersIsReadOnly() throws Exception
	{
		userId = Screens.logOn(server);
		final PersonInfoActivity own = openProfile(userId);
		assertEquals(WaWaSystem.sysUser.getObjectValue(1),
				((TextView) own.findViewById(R.id.person_TextView_nickname)).getText().toString());
		assertEquals(View.VISIBLE, own.findViewById(R.id.person_imageView_nameChange).getVisibility());
		click(own.findViewById(R.id.person_relalive_achievement));
		waitFor(() -> {
			GridView g = own.findViewById(R.id.achievement_myGridView);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() == 1;
		});
		// the obtained tab, the one shown, is drawn chosen
		assertEquals(own.getResources().getColor(R.color.personinfo_title_choose_color),
				((TextView) own.findViewById(R.id.achievement_textView_latest)).getCurrentTextColor());
		// a tapped honour asks its progress (request-info type 31); the answer opens its dialog
		GridView honours = own.findViewById(R.id.achievement_myGridView);
		idle(1000);
		honours.performItemClick(honours.getAdapter().getView(0, null, honours), 0, 0);
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.achievement_textView_des) != null);
		assertEquals("初出茅庐", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.achievement_textView_des))
				.getText().toString());

		PersonInfoActivity other = openProfile(900001);
		assertEquals("雀神", ((TextView) other.findViewById(R.id.person_textView_mateNick)).getText().toString());
		assertEquals(View.GONE, other.findViewById(R.id.person_imageView_nameChange).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.person_editText_nickname).getVisibility());
	}

	@Test
	public void emptyNickIsRefusedAndANewOneIsSavedAndShownInTheHall() throws Exception
	{
		// a device with the hall's activity info cached: a fresh one stops on the first room list
		// (GameHelp.getMD5Str: the algorithm name is an emptied literal)
		RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
				.putString("finaltime", "" + (System.currentTimeMillis() + 3600000L))
				.putString("", RuntimeEnvironment.getApplication().getString(R.string.game_SP)).commit();
		final Host first = new Host();
		first.launch(LaunchActivity.class);
		assertTrue(first.pumpUntil(() -> first.top() instanceof HallActivity && WaWaSystem.sysUser.getIntValue(0) != 0, 15000));
		userId = WaWaSystem.sysUser.getIntValue(0);
		String before = StandIn.nick(server, userId);
		// the first hall's daily award: day 1, as credited; closed before the profile, as a player does
		assertTrue(first.pumpUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.award_tips1) != null, 8000));
		Dialog award = ShadowDialog.getLatestDialog();
		assertEquals("连续登录1天，可领取100蛙豆", ((TextView) award.findViewById(R.id.award_tips1)).getText().toString());
		assertEquals(5100, StandIn.beans(server, userId));
		click(award.findViewById(R.id.award_close));
		click(first.top().findViewById(R.id.img_hall_portrait));
		assertTrue(first.pumpUntil(() -> first.top() instanceof PersonInfoActivity, 5000));
		PersonInfoActivity own = (PersonInfoActivity) first.top();
		View change = own.findViewById(R.id.person_imageView_nameChange);
		EditText edit = own.findViewById(R.id.person_editText_nickname);

		click(change);
		edit.setText("");
		click(change);
		assertTrue(shown(own.getString(R.string.namechange_null)));
		first.pumpUntil(() -> false, 300);
		assertEquals(before, StandIn.nick(server, userId));

		click(change);
		edit.setText("新地主");
		click(change);
		assertEquals("新地主", ((TextView) own.findViewById(R.id.person_TextView_nickname)).getText().toString());
		assertTrue(first.pumpUntil(() -> "新地主".equals(StandIn.nick(server, userId)), 5000));

		// to the charge center and back (a charge credited there): the profile comes again with the new balance
		click(own.findViewById(R.id.person_imageView_wadouCharge));
		assertTrue(first.pumpUntil(() -> first.top() instanceof ChargeCenterActivity, 5000));
		WaWaSystem.sysUser.setIntValue(58, 7777);
		first.top().finish();
		assertTrue(first.pumpUntil(() -> first.top() == own, 5000));
		assertEquals("7777", ((TextView) own.findViewById(R.id.person_textView_wadouNumber)).getText().toString());
		click(own.findViewById(R.id.person_imageButton_back));
		assertTrue(first.pumpUntil(() -> first.top() instanceof HallActivity, 5000));
		assertEquals("新地主", ((TextView) first.top().findViewById(R.id.txt_hall_nickname)).getText().toString());

		// the hall's relief (as on its return with Component.hasResh): asks the bean menu, shows the give dialog
		HallActivity hall = (HallActivity) first.top();
		WaWaSystem.giveMenu = null;
		hall.initGiveBean();
		click(hall.findViewById(R.id.rl_hall_get_allowance));
		assertTrue(first.pumpUntil(() -> WaWaSystem.giveMenu != null && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.yes1_tv) != null, 5000));
		assertEquals(13, WaWaSystem.giveMenu.itemIDParent);

		// the next start logs on with the saved account and the hall shows the new name
		WaWaSystem.stopCommunication();
		freshProcess();
		final Host next = new Host();
		next.launch(LaunchActivity.class);
		assertTrue(next.pumpUntil(() -> next.top() instanceof HallActivity, 15000));
		assertEquals(userId, WaWaSystem.sysUser.getIntValue(0));
		assertEquals("新地主", ((TextView) next.top().findViewById(R.id.txt_hall_nickname)).getText().toString());
	}

	@Test
	public void emptyMessageCardIsRefusedAndAWrittenOneIsSent() throws Exception
	{
		userId = Screens.logOn(server);
		ServiceCenterActivity center = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
		click(center.findViewById(R.id.message_card));
		// its help page fails (no help server in tests): the wait over it ends
		waitFor(() -> !WaWaSystem.isShowWait());
		Dialog card = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ServiceDialog)
				card = d;
		EditText text = card.findViewById(R.id.game_base_service_ev);

		text.setText(" \n ");
		click(card.findViewById(R.id.service_dialog_send_message));
		assertTrue(card.isShowing());
		assertTrue(shown(center.getString(R.string.please_input_content)));

		text.setText("牌局卡住了");
		click(card.findViewById(R.id.service_dialog_send_message));
		assertFalse(card.isShowing());
		waitFor(() -> StandIn.messages(server, userId).size() == 1);
		assertTrue(StandIn.messages(server, userId).get(0).startsWith("Adr:牌局卡住了 V"));
	}

	/** A ready SIM of this operator; 46000 is China Mobile's, the operator of the build's MM channel. */
	private static void sim(String operator)
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setSimOperator(operator);
		ChargeMenu.MMInitFlag = false;
	}

	@Test
	public void mmChargeEndsUnpaidAndIsReportedAsFailed() throws Exception
	{
		sim("46000");
		userId = Screens.logOn(server);
		int beans = StandIn.beans(server, userId);

		GameHelp.showCharge();
		Intent opened = shadowOf(WaWaSystem.getActivity()).getNextStartedActivity();
		final ChargeCenterActivity charge = Robolectric.buildActivity(ChargeCenterActivity.class, opened).setup().get();
		final ListView list = charge.findViewById(R.id.lv_charge_center_money);
		waitFor(() -> list.getAdapter().getCount() == 3);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_charge_item_money));

		waitFor(() -> StandIn.orders(server, userId).size() == 1 && StandIn.orders(server, userId).get(0) != -1);
		assertEquals(Integer.valueOf(24), StandIn.orders(server, userId).get(0));
		assertEquals(beans, StandIn.beans(server, userId));
		idle(500);
		assertEquals(beans, WaWaSystem.sysUser.getIntValue(58));
		assertEquals(String.valueOf(beans),
				((TextView) charge.findViewById(R.id.tv_charge_center_wadou_count)).getText().toString());

		// the direct (full) charge reads "sp.serviceId" from the menu of 0x640117 and orders the same way
		AllMessage.sendFullChargeMoneyInfo(13);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ibtnCancel) != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.ibtnCancel));
		waitFor(() -> StandIn.orders(server, userId).size() == 2);
	}

	@Test
	public void shakeSwitchedOnIsReadBackByTheNextStart() throws Exception
	{
		userId = Screens.logOn(server);
		// as the hall's menu opens it
		GameHelp.gameSetting(WaWaSystem.getActivity(), -1);
		Dialog settings = ShadowDialog.getLatestDialog();
		ToggleButton shake = settings.findViewById(R.id.setting_toggle_shake);
		assertFalse(shake.isChecked());
		click(shake);
		click(settings.findViewById(R.id.setting_button_close));
		assertFalse(settings.isShowing());

		// the next start: the launcher and the main menu of a fresh process
		freshProcess();
		Robolectric.buildActivity(LaunchActivity.class).create();
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertTrue(GameHelp.shock);
		GameHelp.gameSetting(menu, -1);
		assertTrue(((ToggleButton) ShadowDialog.getLatestDialog().findViewById(R.id.setting_toggle_shake)).isChecked());
	}

	@Test
	public void mustUpdateProfileShowsTheVersionUpdateDialog() throws Exception
	{
		StandIn.offerUpdate(server, 2, "2.0.1", "新版本: 更快的出牌", "http://127.0.0.1:1/lord.apk");
		Robolectric.buildActivity(LaunchActivity.class).create();
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertTrue(((TextView) update.findViewById(R.id.tv_hint_version_update)).getText().toString().contains("2.0.1"));
		assertTrue(shown("新版本: 更快的出牌"));
		assertTrue(WaWaSystem.getCommunication() == null);
	}

	@Test
	public void mainMenuHelpWhosePageFailsEndsItsWait() throws Exception
	{
		Robolectric.buildActivity(LaunchActivity.class).create();
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(menu.findViewById(R.id.main_menu_help));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HelpDialog && d.isShowing()));
		// its page is asked of the help server, which tests don't have
		waitFor(() -> !WaWaSystem.isShowWait());
	}

	@Test
	public void antiAddictionNoticeShowsAtStartAndStays() throws Exception
	{
		Robolectric.buildActivity(LaunchActivity.class).create();
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		String notice = menu.get().getString(R.string.normalantiaddiction_tip);
		assertTrue(shown(notice));
		// the main menu leaving for the hall does not take it away
		menu.pause().stop();
		assertTrue(shown(notice));
	}

	@Test
	public void profileMembershipOpensItsDialogAndItsPurchaseEndsUnpaid() throws Exception
	{
		sim("46001");
		userId = Screens.logOn(server);
		PersonInfoActivity profile = openProfile(userId);
		for (String operator : new String[] { "46001", "46000" })
		{
			sim(operator);
			click(profile.findViewById(R.id.person_imageView_vip_icon));
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.member_imageView_buy) != null);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.member_imageView_buy));
		}
		// not China Mobile's card: the start's Party3Util.initApp has loaded the tip, and no order
		assertTrue(shown(WaWaSystem.getString(R.string.party3util_tip_cm_hint)));
		waitFor(() -> StandIn.orders(server, userId).size() == 1 && StandIn.orders(server, userId).get(0) != -1);
		assertEquals(Integer.valueOf(24), StandIn.orders(server, userId).get(0));
		assertFalse(MemberManager.isMember());
	}
}
