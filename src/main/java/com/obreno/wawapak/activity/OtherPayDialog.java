/*
 * Builds and shows a dialog that lists third-party payment options, one row per ChargeMenu, and
 * starts a charge when a row is tapped. The constructor copies the first entry of each menu's
 * name, icon, cash, donation and price arrays into parallel lists and wraps them in a BaseAdapter.
 * It then creates a SimpleDialog whose layout callback attaches that adapter and skins the frame.
 * showWindow() sets ChargeManager.isShowingOtherDialog to true, and the dismiss callback sets it
 * back to false.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.item.PercentageLayout;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.ResourceUserInterface;

import java.util.ArrayList;
import java.util.List;

public class OtherPayDialog implements ResourceUserInterface, ImageTools.ImageUser {
	View mView;
	Button mImageView;
	ImageTools.BasePicture bgBasePicture;
	SimpleDialog simpleDialog;
	Activity mContext;
	private BaseAdapter adapter;
	Dialog dialog;
	/**
	 * Parallel lists filled in one loop of initData, so index i in each refers to
	 * otherMenu.get(i); getCount depends on pay_icons having the same size as the others.
	 */
	private List<String> pay_names;
	private List<String> pay_buy_infos;
	private List<String> pay_give_infos;
	private List<String> pay_prices;
	private List<byte[][]> pay_icons;

	private ImageCache mImageChache;

	public OtherPayDialog(Activity context, final List<ChargeMenu> otherMenu) {
		this.mContext = context;
		mImageChache = ImageCache.create(context);
		ImageFactory.getInstance().registerImageCache(mImageChache);
		// Order matters: initData fills the lists the adapter reads, and initialize hands that
		// adapter to the dialog's ListView, so the adapter must already exist.
		initData(otherMenu);
		initAdapter(otherMenu);
		initialize();
	}

	private void initialize() {
		simpleDialog = new SimpleDialog(mContext, R.layout.dialog_other_pay, new SimpleDialog.InitOtherView() {

			@Override
			public void initOtherView(View view, ImageCache imageCache) {
				ListView lv = (ListView) view.findViewById(R.id.lv_charge_other_pay);
				lv.setAdapter(adapter);

				view.findViewById(R.id.rl_charge_other_pay_dialog).setBackgroundDrawable(
						imageCache.getDrawable(mContext,
								R.drawable.layout_fast_charge_bg));

				view.findViewById(R.id.tv_charge_other_pay_divider).setBackgroundDrawable(
						imageCache.getDrawable(mContext,
								R.drawable.charge_other_pay_line));

				view.findViewById(R.id.iv_service_tel).setBackgroundDrawable(
						imageCache.getDrawable(mContext,
								R.drawable.phone_icon));

				view.findViewById(R.id.iv_service_tel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								GameHelp.showServiceTelDialog(mContext);
							}
						});
				ImageView close_img = (ImageView) view.findViewById(R.id.img_btnClose);
				close_img.setBackgroundDrawable(imageCache.getDrawable(mContext,
						R.drawable.btn_close));
				close_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						simpleDialog.dissmiss();

					}
				});
			}
		});

		// Clears the flag set by showWindow whenever SimpleDialog reports a dismiss.
		simpleDialog.setOnDissmissDo(new SimpleDialog.OnDissmissDo() {

			@Override
			public void onDissmissDo(SimpleDialog simpleDialog) {
				ChargeManager.isShowingOtherDialog = false;
			}
		});

	}

	public void showWindow() {
		ChargeManager.isShowingOtherDialog = true;
		simpleDialog.showDialogForAnimation(null);

	}

	private void initData(List<ChargeMenu> thirdPartyMenu) {
		pay_names = new ArrayList<String>();
		pay_icons = new ArrayList<byte[][]>();
		pay_buy_infos = new ArrayList<String>();
		pay_give_infos = new ArrayList<String>();
		pay_prices = new ArrayList<String>();
		for (int i = 0; i < thirdPartyMenu.size(); i++) {
			pay_names.add(thirdPartyMenu.get(i).name[0]);
			pay_icons.add(thirdPartyMenu.get(i).icon);
			// Only index 0 of each per-menu array is used; the buy text is the cash amount
			// followed by the localized unit string.
			pay_buy_infos.add(thirdPartyMenu.get(i).cash[0]
					+ mContext.getResources().getString(R.string.other_pay_wadou));
			// The donation is stored as text and parsed back to an int in buildUnit to decide
			// whether the give line shows.
			pay_give_infos.add(thirdPartyMenu.get(i).donateCash[0] + "");
			// Division binds tighter than +, so money[0] is divided by 100 first and the currency
			// suffix is appended to the result.
			pay_prices.add(thirdPartyMenu.get(i).money[0] / 100
					+ com.obreno.wawapak.util.Locale.get(mContext, R.string.goodsdialog_tip_yuan));
		}
	}

	public void initAdapter(final List<ChargeMenu> otherMenu) {
		adapter = new BaseAdapter() {

			// Inflates a new row on every call and ignores the recycled view v, so a row is
			// rebuilt from scratch whenever the list asks for it.
			public View getView(int poisition, View v, ViewGroup vg) {
				return buildUnit(otherMenu, poisition);
			}

			public long getItemId(int p) {
				return p;
			}

			public int getCount() {
				return pay_icons.size();
			}

			public Object getItem(int p) {
				return null;
			}

		};

	}

	protected View buildUnit(final List<ChargeMenu> otherMenu, final int posotion) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.other_pay_item,
				null);
		ViewHost host = new ViewHost();
		host.layout = (PercentageLayout) view.findViewById(R.id.rl_charge_other_pay_item);
		host.iv_pay_icon = (ImageView) view.findViewById(R.id.iv_pay_icon);
		host.tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
		host.tv_pay_buy_info = (TextView) view.findViewById(R.id.tv_pay_buy_info);
		host.ll_pay_give = (LinearLayout) view.findViewById(R.id.ll_pay_give);
		host.tv_pay_give = (TextView) view.findViewById(R.id.tv_pay_give);
		host.tv_pay_give_info = (TextView) view.findViewById(R.id.tv_pay_give_info);
		host.tv_pay_price = (TextView) view.findViewById(R.id.tv_pay_price);
		host.iv_pay_recommend = (ImageView) view.findViewById(R.id.iv_pay_recommend);
		host.layout_pay_bg = (RelativeLayout) view.findViewById(R.id.rl_pay_bg);
		// 设置图标字节流
		if (pay_icons.get(posotion)[0] != null) {
			Bitmap bm = BitmapFactory.decodeByteArray(pay_icons.get(posotion)[0], 0,
					pay_icons.get(posotion)[0].length);
			host.iv_pay_icon.setBackgroundDrawable(new BitmapDrawable(bm));
		} else {
			host.iv_pay_icon.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.give_bean));
		}

		host.tv_pay_name.setText(pay_names.get(posotion));
		host.tv_pay_buy_info.setText(pay_buy_infos.get(posotion));
		host.tv_pay_give.setText(mContext.getResources().getString(R.string.other_pay_give));
		// A donation of 0 hides the whole give line; any other value shows it with the unit
		// suffix, so 20 becomes "20" followed by the unit string.
		if (Integer.parseInt(pay_give_infos.get(posotion)) == 0) {
			host.ll_pay_give.setVisibility(View.GONE);
		} else {
			host.ll_pay_give.setVisibility(View.VISIBLE);
			host.tv_pay_give_info.setText(pay_give_infos.get(posotion)
					+ mContext.getResources().getString(R.string.other_pay_wadou));
		}

		host.tv_pay_price.setText(pay_prices.get(posotion));

		// Only the first row gets the recommend badge and the first background; every later row
		// uses the second background.
		if (posotion == 0) {
			host.iv_pay_recommend
					.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_recommend_pay));
			host.layout_pay_bg.setBackgroundResource(R.drawable.charge_other_pay_btn_bg1);
		} else {
			host.layout_pay_bg.setBackgroundResource(R.drawable.charge_other_pay_btn_bg2);
		}

		// The outer row container is turned off for input; the charge action is attached to
		// rl_pay_bg instead.
		view.findViewById(R.id.rl_other_pay_item).setEnabled(false);
		view.findViewById(R.id.rl_other_pay_item).setFocusable(false);

		view.findViewById(R.id.rl_pay_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// posotion is the final row index captured when the row was built, so a tap
				// charges the matching entry of the same list initData read.
				ChargeManager.handleCharge(mContext, otherMenu.get(posotion));
			}
		});

		view.setTag(host);
		return view;
	}

	/**
	 * Holder for one row's child views, filled once per buildUnit call and attached as the row's
	 * tag.
	 */
	static class ViewHost {
		PercentageLayout layout;
		ImageView iv_pay_icon;
		TextView tv_pay_name;
		TextView tv_pay_buy_info;
		LinearLayout ll_pay_give;
		TextView tv_pay_give;
		TextView tv_pay_give_info;
		TextView tv_pay_price;
		ImageView iv_pay_recommend;
		RelativeLayout layout_pay_bg;
	}

}
