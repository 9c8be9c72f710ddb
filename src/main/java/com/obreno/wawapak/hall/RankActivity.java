/*
 * Shows a leaderboard screen with four tabs, each listing up to 100 ranked players and the current
 * user's own rank and score. Opening the screen, or tapping a tab, resets the shared list and
 * sends three paged requests for ranks 1–40, 41–40 more and 81–100. Replies arrive through execute
 * and are parsed by one of two handlers: a legacy byte layout for the default tab and a newer
 * layout for the other three. Each handler drops replies that do not match the current tab,
 * appends a page unless it is already listed, sorts by rank and refreshes the adapter. Tapping a
 * row asks for that player's profile, and the reply opens a profile screen.
 */
package com.obreno.wawapak.hall;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageFactory;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.PersonInfoActivity;
import com.obreno.wawapak.font.WawaTypeface;
import com.obreno.wawapak.game.lord.gameover.GameOverNumberUtil;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields set in initLayout must be ready before any reply is parsed, because the handlers and the
 * adapter read them.
 */
public class RankActivity extends GameActivity {
	/**
	 * Rows shown by the adapter, kept sorted by intRanking, cleared on every tab switch and filled
	 * one page per reply.
	 */
	private List<Node> allDatas = new ArrayList<Node>();
	private Resources res;
	private Typeface typeface;
	private BaseAdapter adapter;

	/**
	 * Date text shared by both handlers and setMyData; setMyData(null) resets it to empty.
	 */
	private String lastRankDate;
	private String defaultRegion;

	private Drawable firstCup;
	private Drawable secondCup;
	private Drawable thirdCup;

	private int firstRankColor;
	private int firstNickNameColor;
	private int firstDataColor;
	private int secondRankColor;
	private int secondNickNameColor;
	private int secondDataColor;
	private int thirdRankColor;
	private int thirdNickNameColor;
	private int thirdDataColor;
	private int commonRankColor;
	private int commonNickNameColor;
	private int commonDataColor;

	private int goldVipColor;
	private int silverVipColor;
	private int copperVipColor;

	/**
	 * Own-rank node from the latest reply; in the legacy handler it is kept so it can be shown
	 * again after the date is read.
	 */
	private Node myNode;

	private String TAG = "RankActivity";

	private boolean soundPlayed = false;
	/**
	 * Source bitmap from which digit images are cut for ranks past third place.
	 */
	private Bitmap rank_numberBitmap = null;
	/**
	 * Background currently owned by the content view; setContentBackground recycles its bitmap
	 * before building a new one.
	 */
	private Drawable mBgDrawable;

	/**
	 * Selected tab; both handlers compare replies against it to discard late replies for a tab no
	 * longer shown.
	 */
	private int mCurRankType = RANK_TYPE_WADOU;
	private static final int RANK_TYPE_WADOU = 0;
	private static final int RANK_TYPE_LIANSHENG = 1;
	private static final int RANK_TYPE_BEISHU = 2;
	private static final int RANK_TYPE_JINGSHI = 3;
	/**
	 * Row last tapped, kept until the profile reply arrives so its iconId can go into the profile
	 * intent.
	 */
	private Node selectedNode;
	/**
	 * Builds the screen, shows the wait indicator and requests the default tab in three pages;
	 * each handled reply hides the indicator again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogWawa.i("======onCreate!" + toString());
		super.onCreate(savedInstanceState);
		initLayout();
		WaWaSystem.showWait(this, null, null);
		requestWadouRankDatas(1, 40);
		requestWadouRankDatas(41, 40);
		requestWadouRankDatas(81, 20);
	}

	/**
	 * Order matters: res must be set before initColors reads it, the adapter before initList
	 * attaches it, and the layout inflated before any findViewById call.
	 */
	private void initLayout() {
		res = getResources();
		rank_numberBitmap = mImageChache.decodeResource(mContext, R.drawable.rank_img_number, true);
		typeface = WawaTypeface.getHandWriterTypeface(this);
		initColors();
		setContentView(R.layout.rank);
		initAdapter();
		initList();
		setContentBackground(RANK_TYPE_WADOU);
		initStaticText();
		initStaticDrawable();
		initButtons();
		iniTitleView();
	}

	/**
	 * Picks the left offset of the tab indicator for the given tab, for example 410 for
	 * RANK_TYPE_BEISHU, and passes it to the image factory to draw the panel background; an
	 * unknown index leaves the offset at 0.
	 */
	private void setContentBackground(int index) {
		int IndicatorMarginLeft = 0;
		switch (index) {
		case RANK_TYPE_WADOU:
			IndicatorMarginLeft = 90;
			break;
		case RANK_TYPE_LIANSHENG:
			IndicatorMarginLeft = 250;
			break;
		case RANK_TYPE_BEISHU:
			IndicatorMarginLeft = 410;
			break;
		case RANK_TYPE_JINGSHI:
			IndicatorMarginLeft = 580;
			break;
		default:
			break;
		}
		// The previous bitmap is recycled before replacement, so tab switches do not keep one
		// bitmap per visit.
		if (mBgDrawable != null && mBgDrawable instanceof BitmapDrawable) {
			((BitmapDrawable) mBgDrawable).getBitmap().recycle();
			mBgDrawable = null;
		}
		ImageFactory imageFactory = ImageFactory.getInstance();
		mBgDrawable = imageFactory.getTalkBg(this, 700, 500, 10, 1, IndicatorMarginLeft, 25, 15, 0xFF004455, 0xFF59BDE2)
				.getDrawable();
		// Alpha 150 out of 255 lets the layers behind the panel show through.
		mBgDrawable.setAlpha(150);
		findViewById(R.id.rank_info_content).setBackgroundDrawable(mBgDrawable);
	}

	/**
	 * Wires the four tab headers: the strip from btn_title_bars is split into two drawables, index
	 * 0 for the selected tab and 1 for the others.
	 */
	private void iniTitleView() {
		TextView tvRankTypeWadou = (TextView) findViewById(R.id.tv_rank_type_wadou);
		TextView tvRankTypeLiansheng = (TextView) findViewById(R.id.tv_rank_type_liansheng);
		TextView tvRankTypeBeishu = (TextView) findViewById(R.id.tv_rank_type_beishu);
		TextView tvRankTypeJingshi = (TextView) findViewById(R.id.tv_rank_type_jingshi);
		ImageView view1 = (ImageView) findViewById(R.id.iv_rank_type_wadou_indicator);
		ImageView view2 = (ImageView) findViewById(R.id.iv_rank_type_liansheng_indicator);
		ImageView view3 = (ImageView) findViewById(R.id.iv_rank_type_beishu_indicator);
		ImageView view4 = (ImageView) findViewById(R.id.iv_rank_type_jingshi_indicator);
		Drawable[] drawables = mImageChache.getDrawables(this, R.drawable.btn_title_bars, 1, 2, 1.0f);
		final Drawable chooseImg = drawables[0];
		final Drawable unChooseImg = drawables[1];
		tvRankTypeWadou.setBackgroundDrawable(chooseImg);
		tvRankTypeLiansheng.setBackgroundDrawable(unChooseImg);
		tvRankTypeBeishu.setBackgroundDrawable(unChooseImg);
		tvRankTypeJingshi.setBackgroundDrawable(unChooseImg);
		tvRankTypeWadou.setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
		tvRankTypeLiansheng.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
		tvRankTypeBeishu.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
		tvRankTypeJingshi.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
		final TextView tvRankTypeTip = (TextView) findViewById(R.id.txt_rank_type_tip);
		tvRankTypeTip.setVisibility(View.GONE);
		final TextView[] tvs = new TextView[] { tvRankTypeWadou, tvRankTypeLiansheng, tvRankTypeBeishu,
				tvRankTypeJingshi };
		tvRankTypeWadou.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				// The tab type is set before the requests go out, so a reply still arriving for
				// the old tab fails the handler checks and is dropped.
				mCurRankType = RANK_TYPE_WADOU;
				allDatas.clear();
				setTitleViewsClick(tvs, v, chooseImg, unChooseImg);
				setContentBackground(RANK_TYPE_WADOU);
				tvRankTypeTip.setVisibility(View.GONE);
				TextView tvRowE = (TextView) findViewById(R.id.include_rank_title).findViewById(R.id.txt_rank_row_e);
				tvRowE.setText(R.string.rank_type_wadou);
				// Passing null blanks the own-rank texts and the shared date until the first page
				// of the new tab arrives.
				setMyData(null);
				requestWadouRankDatas(1, 40);
				requestWadouRankDatas(41, 40);
				requestWadouRankDatas(81, 20);
			}
		});
		tvRankTypeLiansheng.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				mCurRankType = RANK_TYPE_LIANSHENG;
				allDatas.clear();
				setTitleViewsClick(tvs, v, chooseImg, unChooseImg);
				setContentBackground(RANK_TYPE_LIANSHENG);
				tvRankTypeTip.setVisibility(View.VISIBLE);
				tvRankTypeTip.setText(R.string.rank_tip_liansheng);
				TextView tvRowE = (TextView) findViewById(R.id.include_rank_title).findViewById(R.id.txt_rank_row_e);
				tvRowE.setText(R.string.rank_type_liansheng);
				setMyData(null);
				requestLishengRankDatas(1, 40);
				requestLishengRankDatas(41, 40);
				requestLishengRankDatas(81, 20);
			}
		});
		tvRankTypeBeishu.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				mCurRankType = RANK_TYPE_BEISHU;
				allDatas.clear();
				setTitleViewsClick(tvs, v, chooseImg, unChooseImg);
				setContentBackground(RANK_TYPE_BEISHU);
				tvRankTypeTip.setVisibility(View.GONE);
				tvRankTypeTip.setText(R.string.rank_tip_beishu);
				TextView tvRowE = (TextView) findViewById(R.id.include_rank_title).findViewById(R.id.txt_rank_row_e);
				tvRowE.setText(R.string.rank_type_beishu);
				setMyData(null);
				requestBeishuRankDatas(1, 40);
				requestBeishuRankDatas(41, 40);
				requestBeishuRankDatas(81, 20);
			}
		});
		tvRankTypeJingshi.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				mCurRankType = RANK_TYPE_JINGSHI;
				allDatas.clear();
				setTitleViewsClick(tvs, v, chooseImg, unChooseImg);
				setContentBackground(RANK_TYPE_JINGSHI);
				tvRankTypeTip.setVisibility(View.VISIBLE);
				tvRankTypeTip.setText(R.string.rank_tip_jingshi);
				TextView tvRowE = (TextView) findViewById(R.id.include_rank_title).findViewById(R.id.txt_rank_row_e);
				tvRowE.setText(R.string.rank_type_jingshi);
				setMyData(null);
				requestJingshiRankDatas(1, 40);
				requestJingshiRankDatas(41, 40);
				requestJingshiRankDatas(81, 20);
			}
		});
	}

	/**
	 * Highlights the tapped header and resets the other three, matching by view id.
	 */
	private void setTitleViewsClick(TextView[] tvs, View v, Drawable chooseImg, Drawable unChooseImg) {
		for (TextView tv : tvs) {
			if (v.getId() == tv.getId()) {
				tv.setBackgroundDrawable(chooseImg);
				tv.setTextColor(getResources().getColor(R.color.personinfo_title_choose_color));
			} else {
				tv.setBackgroundDrawable(unChooseImg);
				tv.setTextColor(getResources().getColor(R.color.personinfo_title_unChoose_color));
			}
		}
	}

	/**
	 * Attaches the adapter and, except on the WoGame platform, makes rows tappable to open a
	 * player's profile.
	 */
	private void initList() {
		ListView lv = (ListView) findViewById(R.id.list_rank_content);
		lv.setAdapter(adapter);
		if (!WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The bounds check guards taps arriving while allDatas is cleared or being
					// refilled.
					if (position >= 0 && position < allDatas.size()) {
						Node node = allDatas.get(position);
						if (node != null && node.userId != null && !node.userId.equals("")) {
							selectedNode = node;
							// userId always comes from String.valueOf(int) in both handlers, so
							// the parse receives a number it can read back.
							GameHelp.personInfo(RankActivity.this, Integer.parseInt(node.userId));
						} else {
							LogWawa.e("position err.");
						}
					}
				}
			});
		}

	}

	/**
	 * Posts two delayed notifyDataSetChanged calls, at 300 ms and 1000 ms, on the main handler;
	 * the null check covers a run after the adapter field is unset.
	 */
	private void refleshList() {
		WaWaSystem.mainhandler.postDelayed(new Runnable() {
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}, 300);

		WaWaSystem.mainhandler.postDelayed(new Runnable() {
			public void run() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}, 1000);
	}

	/**
	 * The return button finishes the screen with the same exit animation used by onBackPressed.
	 */
	private void initButtons() {
		View btnReturn = findViewById(R.id.btn_rank_return);
		btnReturn.setBackgroundDrawable(mImageChache.getDrawable(this, R.drawable.btn_back_hall));
		btnReturn.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				finish();
				overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
			}
		});
		ChangeImageButtonStyle.setButtonStateChangeListener(btnReturn);
	}

	/**
	 * The cup sheet is split into one row of three: first, second and third place, in that order.
	 */
	private void initStaticDrawable() {
		Drawable[] cups = mImageChache.getDrawables(this, R.drawable.icons_rank_cup, 1, 3, 1.0f, true);
		firstCup = cups[0];
		secondCup = cups[1];
		thirdCup = cups[2];
	}

	/**
	 * Fills the own-value and own-rank lines with loading text, then labels the five header
	 * columns in the hand-drawn typeface and yellow.
	 */
	private void initStaticText() {
		String cash = getString(R.string.rank_data_loading);
		float f = (WaWaSystem.screenHeight / 16) / (WaWaSystem.density);
		((TextView) findViewById(R.id.txt_rank_my_cash)).setText(GameHelp.getRichString(getString(R.string.rank_your_wadou) + cash + "..."));
		((TextView) findViewById(R.id.txt_rank_mine)).setText(GameHelp.getRichString(String.format(getString(R.string.rank_your_wadou_rank), " ", " ")));
		View view = findViewById(R.id.include_rank_title);

		// Column c is hidden on WoGame and Changba; buildUnit applies the same test to every row
		// so headers and cells stay aligned.
		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)
				|| CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
			view.findViewById(R.id.rank_row_c).setVisibility(View.GONE);
		}
		TextView[] t = new TextView[] { (TextView) view.findViewById(R.id.txt_rank_row_a),
				(TextView) view.findViewById(R.id.txt_rank_row_b), (TextView) view.findViewById(R.id.txt_rank_row_c),
				(TextView) view.findViewById(R.id.txt_rank_row_d), (TextView) view.findViewById(R.id.txt_rank_row_e) };
		view.findViewById(R.id.txt_rank_row_a1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_b1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_c1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_d1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_e1).setVisibility(View.GONE);

		String[] s = new String[] { getString(R.string.rank_ranking), getString(R.string.rank_nick_name),
				getString(R.string.rank_user_id), getString(R.string.rank_region), getString(R.string.rank_data) };

		for (int i = 0; i < t.length; i++) {
			t[i].setText(s[i]);
			t[i].setTypeface(typeface);
			t[i].setTextColor(0xFFFFFF00);
		}


		// Used by the legacy handler in place of an empty or null region.
		defaultRegion = getString(R.string.rank_region_default);
	}

	/**
	 * First place uses one color for rank, nickname and data; the vip colors are for vip values 1,
	 * 2 and 3.
	 */
	private void initColors() {
		firstRankColor = res.getColor(R.color.yellow_rank_text);
		firstNickNameColor = firstRankColor;
		firstDataColor = firstRankColor;
		secondRankColor = res.getColor(R.color.silver_rank);
		secondNickNameColor = res.getColor(R.color.pink_rank_text);
		secondDataColor = secondRankColor;
		thirdRankColor = res.getColor(R.color.orange_dialog_text);
		thirdNickNameColor = res.getColor(R.color.green_rank_text);
		thirdDataColor = res.getColor(R.color.brown_rank_text);
		commonRankColor = res.getColor(R.color.red_rank_text);
		commonNickNameColor = 0xFFB0F4FF;
		commonDataColor = 0xFFE8FC43;

		goldVipColor = res.getColor(R.color.pink_vip_gold);
		silverVipColor = res.getColor(R.color.green_vip_silver);
		copperVipColor = res.getColor(R.color.brown_vip_copper);
	}

	/**
	 * The adapter reads allDatas directly, so any change to the list must be followed by
	 * refleshList to reach the screen.
	 */
	private void initAdapter() {
		adapter = new BaseAdapter() {
			public int getCount() {
				return allDatas.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			// A recycled row keeps its ViewHost tag from buildUnit; every field is rebound on each
			// call because the recycled view still shows the last row it held.
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = buildUnit(position);
				}
				ViewHost host = (ViewHost) convertView.getTag();
				resetUnitDatas(host, position);
				return convertView;
			}
		};
	}

	/**
	 * Binds one Node to a row; out-of-range positions are skipped, so a refresh racing a clear
	 * leaves the row untouched rather than throwing.
	 */
	protected void resetUnitDatas(ViewHost host, int position) {
		if (position >= 0 && position < allDatas.size()) {
			Node node = allDatas.get(position);
			host.txt_data.setText(node.data);
			host.txt_nickName.setText(node.nickName);
			LogWawa.i("======RankActivity position=" + position);

			int vip = node.vip;

			// Nicknames are cut to 12 characters on WoGame and Changba and to 8 elsewhere; a
			// 10-character name shows its first 8 on other platforms.
			if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)
					|| CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
				if (node.nickName != null && node.nickName.length() > 12) {
					host.txt_nickName.setText(node.nickName.substring(0, 12));
				}
			} else {
				if (node.nickName != null && node.nickName.length() > 8) {
					host.txt_nickName.setText(node.nickName.substring(0, 8));
				}
			}
			host.txt_userId.setText(node.userId);
			host.txt_region.setText(node.region);
			host.txt_data.setTextColor(commonDataColor);

			// The numeric ranking text is turned off; the image in img_cup carries the position
			// instead.
			GameHelp.setVisiblity(host.txt_ranking, false);

			// Positions 0–2 show cups; later positions build a digit image from intRanking, so row
			// 4 of a sorted list renders the number 4.
			switch (position) {
			case 0:
				host.img_cup.setImageDrawable(firstCup);
				break;
			case 1:
				host.img_cup.setImageDrawable(secondCup);
				break;
			case 2:
				host.img_cup.setImageDrawable(thirdCup);
				break;
			default:
				Bitmap num = GameOverNumberUtil.getNumbers(mContext, rank_numberBitmap, 1, 10, 1, node.intRanking, true);
				host.img_cup.setImageBitmap(num);
				break;
			}
			int nickNameColor = commonNickNameColor;
			switch (vip) {
			case 1:
				nickNameColor = this.goldVipColor;
				break;
			case 2:
				nickNameColor = this.silverVipColor;
				break;
			case 3:
				nickNameColor = this.copperVipColor;
				break;
			default:
				break;
			}
			// Even and odd rows get alternating backgrounds so adjacent rows read apart.
			if (position % 2 == 0) {
				host.layout.setBackgroundColor(0xFF2B5464);
			} else {
				host.layout.setBackgroundColor(0xFF204655);
			}
			host.txt_userId.setTextColor(0xFFFFFFFF);
			host.txt_region.setTextColor(0xFFFFFFFF);
			host.txt_data.setTextColor(0xFF03CFD9);
			// Nickname color follows list position, with one color each for the top three.
			if (position == 0) {
				host.txt_nickName.setTextColor(0xFFFD72BA);
			} else if (position == 1) {
				host.txt_nickName.setTextColor(0xFF37E45D);
			} else if (position == 2) {
				host.txt_nickName.setTextColor(0xFFD3684B);
			} else {
				host.txt_nickName.setTextColor(0xFFFFFFFF);
			}
		}
	}

	/**
	 * Inflates one row, stores its child views in a ViewHost tag for reuse, and hides the same
	 * columns that initStaticText hides in the header.
	 */
	protected View buildUnit(int position) {
		View view = getLayoutInflater().inflate(R.layout.rank_row, null);
		ViewHost host = new ViewHost();
		host.layout = view.findViewById(R.id.layout_rank_list_item);
		host.txt_ranking = (TextView) view.findViewById(R.id.txt_rank_row_a);
		host.txt_nickName = (TextView) view.findViewById(R.id.txt_rank_row_b);
		host.txt_userId = (TextView) view.findViewById(R.id.txt_rank_row_c);
		host.txt_region = (TextView) view.findViewById(R.id.txt_rank_row_d);
		host.txt_data = (TextView) view.findViewById(R.id.txt_rank_row_e);

		host.img_cup = (ImageView) view.findViewById(R.id.img_rank_cup);

		view.findViewById(R.id.txt_rank_row_a1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_b1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_c1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_d1).setVisibility(View.GONE);
		view.findViewById(R.id.txt_rank_row_e1).setVisibility(View.GONE);

		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)
				|| CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
			view.findViewById(R.id.rank_row_c).setVisibility(View.GONE);
		}
		view.setTag(host);
		return view;
	}

	/**
	 * Returns the ratio of screen height to 480, for example 1.5 on a 720-pixel-high screen.
	 */
	public float getScale() {
		int Y = getScreenHeight();
		return Y / 480f;
	}

	static class WoGameViewHost {
		TextView txt_ranking;
		TextView txt_nickName;
		TextView txt_region;
		TextView txt_data;
		ImageView img_cup;
	}

	static class ViewHost {
		TextView txt_ranking;
		TextView txt_nickName;
		TextView txt_region;
		TextView txt_data;
		TextView txt_userId;
		ImageView img_cup;
		View layout;
	}

	/**
	 * One leaderboard entry; only fields that the reply carries are filled, so the newer layout
	 * leaves gender, vip and iconId at 0.
	 */
	static class Node {
		String ranking;
		String userId;
		String nickName;
		String region;
		String data;
		int gender;
		int onLineType;
		int vip;
		int intRanking;
		int iconId;
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Node [ranking=");
			builder.append(ranking);
			builder.append(", userId=");
			builder.append(userId);
			builder.append(", nickName=");
			builder.append(nickName);
			builder.append(", region=");
			builder.append(region);
			builder.append(", data=");
			builder.append(data);
			builder.append(", gender=");
			builder.append(gender);
			builder.append(", onLineType=");
			builder.append(onLineType);
			builder.append(", vip=");
			builder.append(vip);
			builder.append("]");
			return builder.toString();
		}
		/**
		 * Equality uses only intRanking and userId; the handlers rely on it in allDatas.contains
		 * to skip a page already listed.
		 */
		@Override
		public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Node other = (Node) obj;
            if (intRanking != other.intRanking)
                return false;
            if (userId == null) {
                if (other.userId != null)
                    return false;
            } else if (!userId.equals(other.userId))
                return false;
            return true;
        }
	}

	/**
	 * Orders nodes by ascending intRanking, so rank 1 sorts first.
	 */
	private Comparator<Node> sorter = new Comparator<Node>() {
		public int compare(Node n1, Node n2) {
			return n1.intRanking - n2.intRanking;
		}
	};

	/**
	 * Routes server messages: both leaderboard layouts, and the profile reply, which starts
	 * PersonInfoActivity with the reader and, when a row was tapped, that row's iconId; other
	 * codes go to the parent class.
	 */
	@Override
	public boolean execute(Message msg) {
		boolean result = true;
		int what = msg.what;
		BytesReader reader = (BytesReader) msg.obj;
		Log.i(TAG, ">>execute name = " + Integer.toHexString(what));
		switch (what) {
		case 0x3011B:
			handleNewRankTypeDatas(reader);
			break;
		case 0x30102:
			handleRankDatas(reader);
			break;
		case 0x1011D:
			Intent intent = new Intent();
			intent.putExtra("page", 1);
			intent.putExtra("reader", reader);
			if(selectedNode != null)
				intent.putExtra("iconId", selectedNode.iconId);
			intent.setClass(this, PersonInfoActivity.class);
			startActivity(intent);
			break;
		default:
			result = super.execute(msg);
			break;
		}
		return result;
	}

	private void handleRankDatas(BytesReader reader) {
		// The type byte is read before the tab check, but the rest of the buffer is left unread
		// when the reply is dropped.
		int type = reader.readByte();
		if (mCurRankType != RANK_TYPE_WADOU) {// a late bean rank after a switch to another tab
			return;
		}
		// Only these four type values are parsed; any other is logged and ignored, leaving the
		// wait indicator up.
		if (type == 0x17 || type == 0x20 || type == 0x1e || type == 0x21) {
			int count = reader.readUnsignedShort();
			List<Node> list = new ArrayList<Node>();
			int i = 0;
			for (; i < count; i++) {
				// Fields must be read in exactly the server's order; the discarded reads keep the
				// reader aligned, and removing one would shift every later field.
				Node node = new Node();
				node.userId = String.valueOf(reader.readInt());
				node.nickName = reader.readUTF();
				node.iconId = reader.readInt();
				reader.readUTF();
				node.vip = reader.readByte();
				node.gender = reader.readByte();
				node.onLineType = reader.readByte();
				reader.readInt();
				node.intRanking = reader.readInt();
				node.data = String.valueOf(reader.readInt());
				reader.readUTF();
				reader.readUTF();
				reader.readByte();
				node.ranking = String.valueOf(node.intRanking);
				// the first entry is the current user's own ranking
				if (i == 0) {
					// The own entry is shown at once using whatever lastRankDate holds from
					// earlier, because this reply's date is read only after the node loop.
					setMyData(node);
					myNode = node;
				} else {
					list.add(node);
				}
				Log.i(TAG, node.toString()); 
			}

			// skip the unused string block
			int skipCount = reader.readUnsignedShort();
			for (int m = 0; m < skipCount; m++) {
				reader.readUTF();
			}
			int regionCount = reader.readUnsignedShort();
			Log.i(TAG, "Region count=" + regionCount); 
			// Region i belongs to list entry i-1 because entry 0 in the loop was the own node;
			// with 41 nodes, regions 1–40 fill list indexes 0–39 and region 0 is read but not
			// used.
			for (i = 0; i < regionCount; i++) {
				String region = reader.readUTF();
				if (i > 0 && i <= list.size()) {
					Node node = list.get(i - 1);
					if (region == null || region.equals("")) {
						region = defaultRegion;
					}
					node.region = region;
					Log.i(TAG, node.toString()); 
				}
			}

			lastRankDate = reader.readUTF();

			int cashCount = reader.readUnsignedShort();
			// Same offset as regions: each non-null string from index 1 onward replaces the data
			// value of list entry i-1.
			for (i = 0; i < cashCount; i++) {
				String gamecash = reader.readUTF();
				if (i > 0 && i <= list.size()) {
					LogWawa.i(gamecash + "gamecash");
					if (gamecash != null) {
						list.get(i - 1).data = gamecash;
					}
				}
			}
			lastRankDate = (lastRankDate == null || lastRankDate.equals("")) ? "" : lastRankDate;
			// On WoGame the own line is redrawn now that this reply's date has been read.
			if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME) && myNode != null) {
				setMyData(myNode);
				myNode = null;
			}
			if (list.size() > 0) {
				// Checking only the first node is enough to spot a repeated page, since a page is
				// added whole or not at all.
				if (!allDatas.contains(list.get(0))) {
					allDatas.addAll(list);
				}
			}
			Collections.sort(allDatas, sorter);
			refleshList();
			WaWaSystem.ignoreWait();
		} else {
			Log.e(TAG, "Rank message type error!Type=" + type);
		}
	}
	/**
	 * Parses the newer layout used by the other three tabs: a header with date, own rank and own
	 * score, then a counted list of entries.
	 */
	private void handleNewRankTypeDatas(BytesReader reader) {
		int rankType = reader.readInt();
		// the type that the tab's requests send; a late reply for another tab is not listed
		if (rankType != (mCurRankType == RANK_TYPE_LIANSHENG ? 26 : mCurRankType == RANK_TYPE_BEISHU ? 17
				: mCurRankType == RANK_TYPE_JINGSHI ? 27 : -1)) {
			return;
		}
		lastRankDate = reader.readUTF();
		lastRankDate = (lastRankDate == null || lastRankDate.equals("")) ? "" : lastRankDate;
		// The own rank arrives in the header here, not as the first list entry as in the legacy
		// layout.
		int myRank = reader.readInt();
		String myScore = reader.readUTF();
		int count = reader.readUnsignedShort();
		Log.i(TAG, "rankrankType=" + "myRank:" +myRank+ "," + "myScore:" +myScore+",lastRankDate:"
				+lastRankDate+""  );
		Log.i(TAG, "rankrankType=" + rankType + " count=" + count); 
		List<Node> list = new ArrayList<Node>();
		for (int i = 0; i < count; i++) {
			Node node = new Node();
			node.intRanking = reader.readInt();
			node.userId = String.valueOf(reader.readInt());
			node.nickName = reader.readUTF();
			node.region = reader.readUTF();
			node.data = reader.readUTF();
			list.add(node);
			Log.i(TAG, node.toString()); 
		}
		// The own node carries only rank and score, which is all setMyData reads for these tabs.
		myNode = new Node();
		myNode.intRanking = myRank;
		myNode.ranking = String.valueOf(myRank);
		myNode.data = myScore;
		setMyData(myNode);
		if (list.size() > 0) {
			if (!allDatas.contains(list.get(0))) {
				allDatas.addAll(list);
			}
		}
		Collections.sort(allDatas, sorter);
		refleshList();
		WaWaSystem.ignoreWait();
	}
	/**
	 * Writes the own-value and own-rank lines for the current tab; a rank of 0 or above 100 picks
	 * the out-of-list text, so rank 101 shows the out-of-list line.
	 */
	private void setMyData(Node node) {
		SimpleDateFormat libDate = new SimpleDateFormat("yyyy-MM-dd");
		String strMyCash = "";
		String strMyRank = "";
		// A null node shows blank values and clears the shared date as well.
		if (node == null){
			node = new Node();
			node.data = "";
			lastRankDate = "";
		}
		switch (mCurRankType) {
		case RANK_TYPE_WADOU:
			// The default tab shows the user's own value from sysUser rather than node.data.
			strMyCash = GameHelp.getRichString(getString(R.string.rank_your_wadou) + WaWaSystem.sysUser.getIntValue(58)).toString();
			if (node.intRanking == 0 || node.intRanking > 100) {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_wadou_rank_out), lastRankDate)).toString();
			} else {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_wadou_rank), node.ranking, lastRankDate)).toString();
			}
			break;
		case RANK_TYPE_LIANSHENG:
			strMyCash = GameHelp.getRichString(getString(R.string.rank_your_liansheng) + node.data).toString();
			if (node.intRanking == 0 || node.intRanking > 100) {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_liansheng_rank_out), lastRankDate)).toString();
			} else {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_liansheng_rank ), node.ranking, lastRankDate)).toString();
			}
			break;
		case RANK_TYPE_BEISHU:
			strMyCash = GameHelp.getRichString(getString(R.string.rank_your_beishu) + node.data).toString();
			if (node.intRanking == 0 || node.intRanking > 100) {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_beishu_rank_out), lastRankDate)).toString();
			} else {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_beishu_rank ), node.ranking, lastRankDate)).toString();
			}
			break;
		case RANK_TYPE_JINGSHI:
			strMyCash = GameHelp.getRichString(getString(R.string.rank_your_jingshi) + node.data).toString();
			if (node.intRanking == 0 || node.intRanking > 100) {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_jingshi_rank_out), lastRankDate)).toString();
			} else {
				strMyRank = GameHelp.getRichString(String.format(getString(R.string.rank_your_jingshi_rank ), node.ranking, lastRankDate)).toString();
			}
			break;
		// An unknown tab leaves both strings empty, so the two lines are blanked.
		default:
			break;
		}
		((TextView) findViewById(R.id.txt_rank_my_cash)).setText(strMyCash);
		((TextView) findViewById(R.id.txt_rank_mine)).setText(strMyRank);
	}
	/**
	 * Builds one page request: user id, a rank-type int, byte 6, start rank and row count as
	 * shorts; the three calls in onCreate cover ranks 1 to 100, matching the 100 cutoff in
	 * setMyData.
	 */
	private void requestWadouRankDatas(int start, int row) {
		BytesWriter writer = new BytesWriter(25);
		writer.write(new byte[] {});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		// The default tab's type depends on the platform; its replies come back through the legacy
		// handler, which does not check this value.
		if (WaWaSystem.getPlatform().equals(Party3Util.NAME_WOGAME)) {
			writer.writeInt(21);
		} else if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
			writer.writeInt(20);
		} else {
			writer.writeInt(10);
		}
		writer.writeByte(6);
		writer.writeShort(start);
		writer.writeShort(row);
		AllMessage.send(writer.toByteArray());
	}
	/**
	 * Type 26 here is the value handleNewRankTypeDatas expects for RANK_TYPE_LIANSHENG.
	 */
	private void requestLishengRankDatas(int start, int row) {
		BytesWriter writer = new BytesWriter(25);
		writer.write(new byte[] {});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeInt(26);
		writer.writeByte(6);
		writer.writeShort(start);
		writer.writeShort(row);
		AllMessage.send(writer.toByteArray());
	}
	/**
	 * Type 17 matches the RANK_TYPE_BEISHU check in handleNewRankTypeDatas.
	 */
	private void requestBeishuRankDatas(int start, int row) {
		BytesWriter writer = new BytesWriter(25);
		writer.write(new byte[] {});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeInt(17);
		writer.writeByte(6);
		writer.writeShort(start);
		writer.writeShort(row);
		AllMessage.send(writer.toByteArray());
	}
	/**
	 * Type 27 matches the RANK_TYPE_JINGSHI check in handleNewRankTypeDatas.
	 */
	private void requestJingshiRankDatas(int start, int row) {
		BytesWriter writer = new BytesWriter(25);
		writer.write(new byte[] {});
		writer.writeInt(WaWaSystem.sysUser.getIntValue(0));
		writer.writeInt(27);
		writer.writeByte(6);
		writer.writeShort(start);
		writer.writeShort(row);
		AllMessage.send(writer.toByteArray());
	}
	/**
	 * Uses the same exit animation as the return button so both ways out look alike.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.scale_leave_to_right_bottom);
	}

	private int getScreenWidth() {
		return WaWaSystem.screenWidth;
	}

	private int getScreenHeight() {
		return WaWaSystem.screenHeight;
	}

	protected void onResume() {
		LogWawa.i("======onResume!" + toString());
		super.onResume();
	};

	protected void onPause() {
		LogWawa.i("======onPause!" + toString());
		super.onPause();
	};

	@Override
	protected void onDestroy() {
		LogWawa.i("======onDestroy!" + toString());
		super.onDestroy();
	}

}
