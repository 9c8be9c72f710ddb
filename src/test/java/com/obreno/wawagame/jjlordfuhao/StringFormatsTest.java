/*
 * Formats each listed string resource under Robolectric with arguments of the kinds its callers
 * pass, then checks that the result contains each argument's text. A wrong-kind or missing
 * argument throws from String.format and fails the test, and a pattern that drops one fails the
 * contains check. The closing txt_box call only has to not throw, since String.format ignores
 * surplus arguments.
 */
package com.obreno.wawagame.jjlordfuhao;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.Context;

/** Every string the code formats takes the arguments its callers pass, and shows each of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringFormatsTest
{
	// string id, then the arguments as the callers pass them (kinds as in the callers)
	private static final Object[][] CALLS = {
		{ R.string.award_vip_tip, "3", "30" },
		{ R.string.award_vip_tip_2, "3", "30" },
		{ R.string.buy_prop_tips, "120" },
		{ R.string.buy_wadou_values_info, 6 },
		{ R.string.charge_my_bean_tips, 1000 },
		{ R.string.exchange_huafei_number, 10 },
		{ R.string.exchange_my_huafei, 11 },
		{ R.string.exchange_my_jingshi, 12 },
		{ R.string.exchange_stock_huafei, 13 },
		{ R.string.exchange_stock_jingshi, 14 },
		{ R.string.exchange_str_huafei, 15 },
		{ R.string.exchange_str_jingshi, 16 },
		{ R.string.hall_award_tips1_txt, "2", "500" },
		{ R.string.hall_award_tips2_txt, "2", "500" },
		{ R.string.hall_award_tomorrow_tips, 600 },
		{ R.string.hall_getbean_tips, "700" },
		{ R.string.hall_newer_tips, "斗地主", "10086" },
		{ R.string.lazi_tip_current_state, "K" },
		{ R.string.lord_treasure_box_2, 5, "宝箱", 37 },
		{ R.string.lord_treasure_box_3, 7 },
		{ R.string.lord_treasure_box_4, 800, "蛙豆" },
		{ R.string.lord_treasure_box_6, 5, "银宝箱", 37 },
		{ R.string.open_chest_chests, "三" },
		{ R.string.open_chest_games, Integer.valueOf(15) },
		{ R.string.over_text_tips, 900, 100, 1000 },
		{ R.string.over_text_tips_other, 900, 100 },
		{ R.string.personInfo_progress_text, 3, 10 },
		{ R.string.rank_your_beishu_rank, "8", "12-01" },
		{ R.string.rank_your_beishu_rank_out, "12-01" },
		{ R.string.rank_your_jingshi_rank, "8", "12-01" },
		{ R.string.rank_your_jingshi_rank_out, "12-01" },
		{ R.string.rank_your_liansheng_rank, "8", "12-01" },
		{ R.string.rank_your_liansheng_rank_out, "12-01" },
		{ R.string.rank_your_wadou_rank, "8", "12-01" },
		{ R.string.rank_your_wadou_rank_out, "12-01" },
		{ R.string.second_charge_tips, "10", "10000", "短信" },
		{ R.string.shop_purchase_sucess, 200, "喇叭" },
		{ R.string.shop_purchase_sucess_jingshi, 200, "喇叭" },
		{ R.string.shop_purchase_sucess_wadou, 200, "喇叭" },
		{ R.string.txt_box, "新手房", 0 },
		{ R.string.txt_box_member, "新手房", 30, 4, 6 },
	};

	@Test
	public void everyFormattedStringTakesItsCallersArguments()
	{
		// The application context resolves the R.string ids to the patterns in the app's default
		// resources.
		Context context = RuntimeEnvironment.getApplication();
		for (Object[] call : CALLS)
		{
			// The row's first element is the id and the rest are the arguments, so
			// {txt_box_member, "新手房", 30, 4, 6} gives four arguments.
			Object[] args = new Object[call.length - 1];
			System.arraycopy(call, 1, args, 0, args.length);
			// The id was boxed to Integer in the Object row and is unboxed here for
			// getString(int).
			String pattern = context.getString((Integer) call[0]);
			// A %d given a String such as "3" throws IllegalFormatConversionException, and too few
			// arguments throw MissingFormatArgumentException.
			String text = String.format(pattern, args);
			// Numbers are matched as plain decimal text, so a pattern with %,d would render 1000
			// as "1,000" and fail.
			for (Object arg : args)
				assertTrue(pattern + " shows " + arg, text.contains(String.valueOf(arg)));
		}
		// txt_box is also called with a third argument the pattern leaves out
		String.format(context.getString(R.string.txt_box), "新手房", 12, 8);
	}
}
