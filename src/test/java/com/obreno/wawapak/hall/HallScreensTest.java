package com.obreno.wawapak.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obreno.wawapak.Screens.click;
import static com.obreno.wawapak.Screens.idle;
import static com.obreno.wawapak.Screens.shown;
import static com.obreno.wawapak.Screens.waitFor;

import java.lang.reflect.Field;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obreno.stub.server.GameServer;
import com.obreno.stub.server.StandIn;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.Screens;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.dialog.DisclaimerDlg;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/**
 * The hall's shop, exchange center, rank and roulette against the server stand-in on a free
 * port, each opened as the hall opens it, after a new account has logged on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HallScreensTest
{
	private GameServer server;
	/**
	 * Id of the account created at log-on. The StandIn queries take it to read that account's
	 * beans, coupons, addresses and crystals.
	 */
	private int userId;

	@Before
	public void logOn() throws Exception
	{
		server = StandIn.start();
		userId = Screens.logOn(server);
	}

	@After
	public void tearDown()
	{
		System.clearProperty("robolectric.useRealSpinnerSelection");
		System.clearProperty("javax.xml.parsers.SAXParserFactory");
		// RouletteLogic is shared through getInstance, so it is destroyed here.
		RouletteLogic.getInstance().destroy();
		StandIn.stop(server);
	}

	@Test
	public void buyingTakesTheBeansWhenTheyCoverThePriceAndIsRefusedOtherwise() throws Exception
	{
		// setup() runs the activity through create, start and resume. The male grid holding both
		// its items shows the store reply has arrived.
		final ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		final GridView male = shop.findViewById(R.id.grid_shop_portraitA);
		waitFor(() -> male.getAdapter().getCount() == 2);
		// the first store reply fills each sub tab's cells with their names and prices
		int[] tabs = { 0, R.id.btn_shop_female_tab, R.id.btn_shop_other_tab };
		int[] grids = { R.id.grid_shop_portraitA, R.id.grid_shop_portraitB, R.id.grid_shop_portraitC };
		String[] cells = { "墨镜少年 800", "长发少女 800", "小丑 1500" };
		for (int i = 0; i < tabs.length; i++)
		{
			if (tabs[i] != 0)
				click(shop.findViewById(tabs[i]));
			final GridView grid = shop.findViewById(grids[i]);
			// Cells exist only after the grid lays them out, so the test waits for a child before
			// reading the first.
			waitFor(() -> grid.getChildCount() > 0);
			View cell = grid.getChildAt(0);
			assertEquals(cells[i], ((TextView) cell.findViewById(R.id.txt_shop_portrait_name)).getText() + " "
					+ ((TextView) cell.findViewById(R.id.txt_shop_money_number)).getText());
		}
		TextView balance = shop.findViewById(R.id.txt_shop_money_type);

		// 墨镜少年 for 800 of the 5000 beans
		click(male.getAdapter().getView(0, null, male));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_shop_introduce_buy));
		waitFor(() -> shown(shop.getString(R.string.shopactivity_success_info)));
		TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.txt_shop_result_content);
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && told.getText().toString().contains("墨镜少年"));
		assertEquals("4200", balance.getText().toString());
		assertEquals(4200, StandIn.beans(server, userId));
		assertEquals(2001, WaWaSystem.sysUser.getIntValue(31));

		// 西装绅士 for 8000
		click(male.getAdapter().getView(1, null, male));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_shop_introduce_buy));
		waitFor(() -> shown(shop.getString(R.string.shopactivity_fail_info)));
		assertEquals("4200", balance.getText().toString());
		assertEquals(4200, StandIn.beans(server, userId));
		assertEquals(2001, WaWaSystem.sysUser.getIntValue(31));
	}

	@Test
	public void exchangedItemSpendsCouponsAndShowsAmongMyPrizesAndGoods() throws Exception
	{
		final ExchangeCenterActivity center = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
		final ExchangeHandler handler = center.getExchangeHandler();
		// Both phone-credit goods being loaded means the exchange list reply has been handled.
		waitFor(() -> handler.getGoodNodeListForHuaFei().size() == 2);
		click(center.findViewById(R.id.btn_exchange_huafei));
		GridView goods = center.findViewById(R.id.grid_goods_huafei);
		idle(600);
		// 10元话费: its short disclaimer fits unscrolled and counts as read, so 同意 is enabled; the
		// phone card's address dialog shows the count of items
		goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mecha_bt_exchange) != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.mecha_bt_exchange));
		// The exchange button leads to the disclaimer. After a short idle, its agree button must
		// already be enabled.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DisclaimerDlg);
		idle(100);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.info_discla_bt_agree).isEnabled());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.info_discla_bt_agree));
		TextView count = ShadowDialog.getLatestDialog().findViewById(R.id.tv_good_name_number);
		// Agreeing opens the address dialog with a count of one. The dialog is cancelled, and the
		// later 25 coupons show this item cost nothing.
		assertEquals("兑换数量：1", count.getText().toString());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel_address_info));
		idle(600);
		// 哇豆礼包, 5 coupons of the 30
		goods.performItemClick(goods.getAdapter().getView(1, null, goods), 1, 1);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mecha_bt_exchange) != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.mecha_bt_exchange));
		waitFor(() -> handler.getMyPrizeList().size() == 1 && ExchangeHandler.huaFieToatalNum == 25);
		assertEquals(25, StandIn.coupons(server, userId));

		click(center.findViewById(R.id.btn_exchange_mine));
		GridView prizes = center.findViewById(R.id.grid_my_prizes);
		// The mine tab shows the one exchanged prize.
		assertEquals(1, prizes.getAdapter().getCount());
		View row = prizes.getAdapter().getView(0, null, prizes);
		assertTrue(((TextView) row.findViewById(R.id.content)).getText().toString().contains("哇豆礼包"));

		// the roulette's goods box (0x110802 outside the exchange center) and a goods' detail (0x110804)
		RouletteActivity roulette = Robolectric.buildActivity(RouletteActivity.class).setup().get();
		click(roulette.findViewById(R.id.btn_goods));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoodsDialog);
		GridView mine = ShadowDialog.getLatestDialog().findViewById(R.id.goods_grid);
		// The roulette's goods dialog lists the same single item, and its detail button fetches
		// the item's name.
		assertEquals(1, mine.getAdapter().getCount());
		click(mine.getAdapter().getView(0, null, mine).findViewById(R.id.goods_item_bt_des));
		final TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.good_name);
		waitFor(() -> "哇豆礼包".equals(name.getText().toString()));
	}

	@Test
	public void addressWithoutNameIsRefusedAndAFullOneIsAdded() throws Exception
	{
		// as on a device: spinners tell their listener on layout and only of a change, SAX reports local names
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// DeviceSax is named by class in the standard SAXParserFactory property, so parsers
		// created after this point use it.
		System.setProperty("javax.xml.parsers.SAXParserFactory", DeviceSax.class.getName());
		final ExchangeCenterActivity center = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
		final ExchangeHandler handler = center.getExchangeHandler();
		// Waits for the crystal goods and for the wait indicator to close before the my-info tab
		// is clicked.
		waitFor(() -> handler.getGoodNodeListForJingShi().size() == 2 && !WaWaSystem.isShowWait());
		click(center.findViewById(R.id.btn_exchange_my_info));
		GridView infos = center.findViewById(R.id.grid_my_infos);
		click(infos.getAdapter().getView(0, null, infos).findViewById(R.id.image_add));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner province = dialog.findViewById(R.id.address_spinner_province);
		final Spinner city = dialog.findViewById(R.id.address_spinner_city);
		// Choosing a province fills the city spinner. The idle lets the city selection reach its
		// listener before the fields are filled.
		province.setSelection(1);
		waitFor(() -> city.getCount() > 1);
		city.setSelection(1);
		idle(100);
		((EditText) dialog.findViewById(R.id.et_receiver_phone)).setText("13800138000");
		((EditText) dialog.findViewById(R.id.et_address_detail_info)).setText("人民路1号");

		click(dialog.findViewById(R.id.tv_submit_address_info));
		waitFor(() -> shown(center.getString(R.string.exchange_check_info_not_full)));
		assertTrue(dialog.isShowing());
		assertEquals(0, StandIn.addresses(server, userId));

		((EditText) dialog.findViewById(R.id.et_receiver_name)).setText("张三");
		// With a name, the address is saved and the dialog closes. The stored address starts with
		// the province and a slash and ends with a slash and the detail.
		click(dialog.findViewById(R.id.tv_submit_address_info));
		waitFor(() -> handler.getDeliveryInfoList().size() == 1);
		assertFalse(dialog.isShowing());
		ExchangeCenterActivity.DeliveryInfo info = handler.getDeliveryInfoList().get(0);
		assertEquals("张三", info.realName);
		assertTrue(info.address.startsWith(province.getSelectedItem() + "/"));
		assertTrue(info.address.endsWith("/人民路1号"));
		assertEquals(1, StandIn.addresses(server, userId));
	}

	@Test
	public void eachRankTabListsPlayersAndARowOpensTheProfile() throws Exception
	{
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		final ListView list = rank.findViewById(R.id.list_rank_content);
		// the catalogue's three players and this account; the top one by beans, streak, multiple, crystals
		int[] tabs = { 0, R.id.tv_rank_type_liansheng, R.id.tv_rank_type_beishu, R.id.tv_rank_type_jingshi };
		String[] top = { "880000", "12", "96", "320" };
		for (int i = 0; i < tabs.length; i++)
		{
			if (tabs[i] != 0)
				click(rank.findViewById(tabs[i]));
			// Each tab lists four rows, and 雀神 heads every one.
			waitFor(() -> list.getAdapter().getCount() == 4);
			View first = list.getAdapter().getView(0, null, list);
			assertEquals("雀神", ((TextView) first.findViewById(R.id.txt_rank_row_b)).getText().toString());
			assertEquals(top[i], ((TextView) first.findViewById(R.id.txt_rank_row_e)).getText().toString());
		}


		// a tab left before its lists came: its late lists are not added to the next tab's
		idle(600);
		// Leaves the streak tab and at once opens the crystals tab. The static lastClickTime is
		// zeroed by reflection so ListenerUtil does not drop the second tap as too soon.
		assertTrue(rank.findViewById(R.id.tv_rank_type_liansheng).performClick());
		Field last = ListenerUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		assertTrue(rank.findViewById(R.id.tv_rank_type_jingshi).performClick());
		waitFor(() -> list.getAdapter().getCount() == 4 && "320".equals(((TextView) list.getAdapter()
				.getView(0, null, list).findViewById(R.id.txt_rank_row_e)).getText().toString()));
		// After this idle the streak lists have had time to arrive late, and the row count is
		// still four.
		idle(1000);
		assertEquals(4, list.getAdapter().getCount());

		// Tapping the second row starts PersonInfoActivity, with the player's data in a
		// BytesReader extra.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		final Intent[] opened = new Intent[1];
		// The lambda cannot assign a local, so the started intent is kept in a one-slot array.
		waitFor(() -> (opened[0] = shadowOf(rank).getNextStartedActivity()) != null);
		assertEquals(PersonInfoActivity.class.getName(), opened[0].getComponent().getClassName());
		BytesReader info = (BytesReader) opened[0].getSerializableExtra("reader");
		info.reset();
		assertEquals(900002, info.readInt());
		assertEquals("小红帽", info.readUTF());
	}

	@Test
	public void spinCreditsThePrizeDrawn() throws Exception
	{
		final RouletteActivity roulette = Robolectric.buildActivity(RouletteActivity.class).setup().get();
		final TextView crystals = roulette.findViewById(R.id.wodejinshishumu);
		waitFor(() -> crystals.getText().toString().startsWith("50"));
		final View back = roulette.findViewById(R.id.btn_back);

		// Back is disabled while the wheel turns and enabled again when the spin ends, so the test
		// waits longer here, up to 20000.
		click(roulette.findViewById(R.id.roulette_relative_start));
		assertFalse(back.isEnabled());
		waitFor(() -> back.isEnabled(), 20000);

		int left = StandIn.crystals(server, userId);
		assertEquals(left, WaWaSystem.sysUser.getIntValue(73));
		assertTrue(crystals.getText().toString().startsWith(String.valueOf(left)));
		assertEquals(StandIn.beans(server, userId), WaWaSystem.sysUser.getIntValue(58));
		// 5 crystals paid; what came back is a crystal slot's 5, 20 or 50, or none
		assertTrue(List.of(45, 50, 65, 95).contains(left));
	}

	// ---------------------------------------------------------------- helpers

	/** Android's SAX parser has namespaces on, so it reports local names; the JDK's default does not. */
	public static class DeviceSax extends SAXParserFactory
	{
		/**
		 * Every parser comes from the JDK's default factory, which is namespace aware from the
		 * constructor on.
		 */
		private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

		/**
		 * A public no-argument constructor is needed because SAXParserFactory.newInstance builds
		 * the class named in the system property.
		 */
		public DeviceSax()
		{
			jdk.setNamespaceAware(true);
		}

		@Override
		public SAXParser newSAXParser() throws ParserConfigurationException, SAXException
		{
			return jdk.newSAXParser();
		}

		@Override
		public void setFeature(String name, boolean value)
				throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
		{
			// Features set by the code under test go to the JDK factory, so the parsers it makes
			// carry them.
			jdk.setFeature(name, value);
		}

		@Override
		public boolean getFeature(String name)
				throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
		{
			return jdk.getFeature(name);
		}
	}
}
