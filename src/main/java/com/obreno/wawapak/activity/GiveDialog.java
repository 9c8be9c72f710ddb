/*
 * Builds and shows a large, closable SimpleDialog whose content is give_dialog, filled in by init
 * once the dialog inflates it. It shows a bean count read from preferences and a timer view. When
 * WaWaSystem.giveMenu is set, it also shows a price and amount for buying more; otherwise the buy
 * row is hidden. The receive button sends an info request and clears StateManager.getbean, the buy
 * button starts a charge with giveMenu, and both close the dialog.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.util.LogWawa;
import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.StateManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.game.lord.TimeManager;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.ResourceUserInterface;

public class GiveDialog  implements ResourceUserInterface, ImageTools.ImageUser {

	private SimpleDialog simpleDialog;
	private Activity mContext;

	public GiveDialog(Activity context, boolean flag) {
		this.mContext = context;
		// Constructing the dialog clears StateManager.getbean, even if showDialog is never called.
		StateManager.getbean = false;
	}

	/**
	 * Each call builds a new SimpleDialog and replaces the one getDialog returns. init runs from
	 * the InitOtherView callback with the dialog's own image cache.
	 */
	public void showDialog() {
		simpleDialog = new SimpleDialog(mContext, "", SimpleDialog.TYPE_Close, SimpleDialog.TYPE_SIZE_BIG);
		simpleDialog.setOtherInfoView(R.layout.give_dialog, new SimpleDialog.InitOtherView() {

			@Override
			public void initOtherView(View view, ImageCache mImageCache) {
				init(view, mImageCache);
			}
		});
		simpleDialog.showDialogForAnimation(null);
	}
	public SimpleDialog getDialog(){
		return simpleDialog;
	}

	public void init(View view, ImageCache mImageCache) {
		view.findViewById(R.id.img_alarm_colok).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.alarm_colok));
		view.findViewById(R.id.givebean_img).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.give_bean));
		LogWawa.i("" + WaWaSystem.beanAwardCount + "" + SharedPreferencesUtil.getInstance().getInt("tTime", 0));
		TextView givebean_tv = (TextView) view.findViewById(R.id.givebean_tv);
		// Defaults to 0 when no count is stored. The label is the number followed by the unit
		// string, e.g. "0" plus that string.
		int num = SharedPreferencesUtil.getInstance().getInt("beanNumber", 0);
		String text = num + mContext.getResources().getString(R.string.buy_wadou_wadou);
		givebean_tv.setText(text);
		view.findViewById(R.id.chargebean_img).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.icon_fast_charge_bean));
		view.findViewById(R.id.buy_img).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.charge_btn_bg));
		
		
		// The TimeManager gets the view and context and is not kept here.
		new TimeManager(view, mContext);

		TextView powWadou = (TextView) view.findViewById(R.id.beannumber_tv);
		TextView powPrice = (TextView) view.findViewById(R.id.beanprice_tv);
		if (WaWaSystem.giveMenu != null) {
			powPrice.setTextColor(mContext.getResources().getColor(R.color.give_lietle_blue));
			powWadou.setTextColor(mContext.getResources().getColor(R.color.give_yellow));
			// The tip is split on '@'. Part 1 becomes the amount and part 2 the price, so "a@b@c"
			// shows b and c. The tip needs at least two '@' separators, or the index into the
			// result throws.
			if (WaWaSystem.giveMenu.tips[0] != null && WaWaSystem.giveMenu.tips[0].contains("@")) {
				String[] contents = WaWaSystem.giveMenu.tips[0].split("@");
				powPrice.setText(GameHelp.getRichString(contents[2]));
				powWadou.setText(GameHelp.getRichString(contents[1]));
			}
		} else {
			view.findViewById(R.id.rl_give_buy).setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.id.layout_desc).getLayoutParams();
			// Without the buy row, the description is moved down by a fixed 120 pixels that are
			// not scaled by density.
			params.setMargins(0, 120, 0, 0);
			view.findViewById(R.id.layout_desc).setLayoutParams(params);
		}

		view.findViewById(R.id.yes1_tv).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// The request is sent from any screen. Only when the dialog belongs to
				// HallActivity is the allowance hidden and isHasBean stored as false.
				AllMessage.sendRequestInfo(-1, 35, 1001, 0);
				if (mContext instanceof HallActivity) {
					((HallActivity) mContext).dissGetAllowance();
					SharedPreferencesUtil.getInstance().putBoolean("isHasBean", false).commit();
				}
				simpleDialog.dissmiss();
				StateManager.getbean = false;
				UMengManager.getInstance().onEvent("receive_bean_receive");
			}
		});

		view.findViewById(R.id.buy_img).setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				// Passes WaWaSystem.giveMenu and null to ChargeManager.chargeUtil, then closes
				// this dialog.
				ChargeManager.chargeUtil(mContext, WaWaSystem.giveMenu,null);
				simpleDialog.dissmiss();
				UMengManager.getInstance().onEvent("receive_bean_charge");
			}
		});
		// Sets the buy row's background even when the row was hidden above.
		view.findViewById(R.id.rl_give_buy).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.charge_center_item_bg));
	}

}
