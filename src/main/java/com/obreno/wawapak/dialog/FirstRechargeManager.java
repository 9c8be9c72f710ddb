/*
 * Runs the first-recharge offer: it loads and stores recharge flags, requests the offer's goods,
 * and shows up to three dialogs (offer, retain and after-payment). showChargeDialog resets state
 * and sends the goods request; setChargeMenu, setPropInfo and handlReceiveRemoteImage each open
 * the offer dialog once a charge menu is set and every prop item has its remote image. Cancel or
 * close on the offer leads to the retain dialog when ishowRetain is set, otherwise to
 * updataActivity(false) and clear; confirming on either dialog marks the user as recharged, stores
 * it and starts the charge with the held menu. The static flags are shared across the process and
 * mirrored to SharedPreferences, and register must supply an Activity first, since each show
 * method builds no dialog while context is null.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.UMengManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.HallActivity;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.item.PropInfo;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FirstRechargeManager {

	/**
	 * Preference keys under which the three flags below are stored; renaming one loses values
	 * already saved under the old key.
	 */
	private static final String IsRechargeUser = "IsRechargeUser";
	private static final String ShowStata = "ShowStata";
	private static final String LastShowDate = "LastShowDate";
	
	// 是否已经充值了
	public static boolean isRechargeUser = false;
	// 是否已激活首充显示
	public static boolean showStata = false;
	// 今天是否已经弹出一次
	public static boolean isToydayShow = false;
	// 当前房间等级
	public static int curHomeLimite = 0;
	public static int minHomeLimite = 500;

	/**
	 * Menu id and first-charge goods id sent in the money-info request by showChargeDialog.
	 */
	public static final int GOODS_MENUID = 9;
	public static final int FIRST_CHARGE_FID = 20020003;


	/**
	 * Single instance, created on the first getInstance call.
	 */
	private static FirstRechargeManager instance = null;

	private FirstRechargeManager() {

	}

	public static FirstRechargeManager getInstance() {

		// Checked once without the lock and again inside it, so only the first callers take the
		// class lock and the second check stops a second instance from being built.
		if (instance==null) {
			synchronized (FirstRechargeManager.class) {
				if (instance==null) {
					instance = new FirstRechargeManager();
				}
			}

		}

		return instance;
	}

	public void setCurHomeLimite(int limite) {

		// Writes the static field, so the value is shared by every caller; showChargeDialog also
		// sets it when given a positive limit.
		this.curHomeLimite = limite;
	}

	// 判断是否符号显示◇的条件
	public boolean isShowIcon() {

		// 已经充过值的不显示
		if (isRechargeUser) {
			return false;
		}
		// True only when the offer has been activated and today's flag is set; for example,
		// showStata false hides the icon even if isToydayShow is true.
		return showStata && isToydayShow;
	}

	// 激活显示状态
	public void activationShowStat() {

		showStata = true;
		// Saved with commit so the flag survives restarts; initFirstRechargeManager reads it back.
		SharedPreferencesUtil.getInstance()
				.putBoolean(ShowStata, showStata)
				.commit();

		// Records today's date if not yet done, fires the not-charge close callbacks and refreshes
		// the icon.
		updataActivity(false);
	}

	/**
	 * Activity used to build dialogs, and the icon-refresh callback; both stay null until register
	 * is called, and unRegister nulls them again, after which the show methods build nothing.
	 */
	private Activity context = null;
	private OnChangIcon onChangIcon = null;

	public void register(Activity cxt, OnChangIcon changIcon) {

		this.context = cxt;
		this.onChangIcon = changIcon;
	}

	public void unRegister() {

		register(null, null);
	}

	/**
	 * Each dialog reference also acts as an already-shown guard: the show methods build a dialog
	 * only while its field is null, and clear nulls all three.
	 */
	private SimpleDialog firstRechargeDialog = null;
	private SimpleDialog firstRechargeFinshDialog = null;
	private SimpleDialog firstRetainFinshDialog = null;

	/**
	 * menu and propInfo together hold the offer's goods data; the offer dialog opens only when
	 * both are present and every item image has arrived. clear sets both to null.
	 */
	private ChargeMenu menu = null;
	private PropInfo propInfo = new PropInfo();
	private OnCloseDialogAll onCloseDialogAll = null;

	/**
	 * Set per showChargeDialog call; when true, cancelling or closing the offer dialog opens the
	 * retain dialog instead of finishing.
	 */
	private boolean ishowRetain = false;

	public void setChargeMenu(ChargeMenu chargeMenu) {

		menu = chargeMenu;
		// Opens the offer only if all prop images are already in; otherwise setPropInfo or
		// handlReceiveRemoteImage opens it later.
		if (isReceiveRemoteImage()) {
			showFirstRechargeDialog();
		}
	}

	public void setPropInfo(PropInfo info) {

		propInfo = info;
		// Needs the menu as well, so whichever of menu, prop info or the last image arrives last
		// triggers the dialog.
		if (isReceiveRemoteImage() && menu != null) {
			showFirstRechargeDialog();
		}
	}

	public boolean isReceiveRemoteImage() {

		// Null or empty items count as not ready, so an offer with no prop items never passes this
		// check.
		if (propInfo == null || propInfo.items == null || propInfo.items.size() < 1) {
			return false;
		}
		// A single item still waiting for its image gives false; for example, flags true, false,
		// true give false.
		for (PropInfo.PropItem propItem : propInfo.items) {
			if (!propItem.isRecvImage) {
				return false;
			}
		}

		return true;
	}

	public void handlReceiveRemoteImage(int[] magicIds) {

		if (propInfo == null || propInfo.items == null || magicIds == null) {
			return;
		}

		boolean flag = false;
		// Marks each item whose magicId appears in magicIds; ids that match no item are ignored,
		// and if none match, flag stays false and the dialog is not reconsidered.
		for (PropInfo.PropItem propItem : propInfo.items) {

			for (int i = 0; i < magicIds.length; i++) {
				if (propItem.magicId == magicIds[i]) {
					propItem.isRecvImage = true;
					flag = true;
				}

			}

		}

		// Still requires a menu and all images, so only the batch that completes the set opens the
		// dialog.
		if (flag && menu != null && FirstRechargeManager.getInstance()
				.isReceiveRemoteImage()) {
			showFirstRechargeDialog();
		}
	}

	public void clear() {

		// Drops the goods data, dismisses any dialog still showing and nulls all three so the next
		// show call can build fresh ones; the close callbacks and retain choice are reset too,
		// while context and the icon callback are kept.
		menu = null;
		propInfo = null;
		if (firstRechargeDialog != null && firstRechargeDialog.isShowing()) {
			firstRechargeDialog.dissmiss();
		}
		if (firstRechargeFinshDialog != null && firstRechargeFinshDialog.isShowing()) {
			firstRechargeFinshDialog.dissmiss();
		}
		if (firstRetainFinshDialog != null && firstRetainFinshDialog.isShowing()) {
			firstRetainFinshDialog.dissmiss();
		}
		firstRechargeDialog = null;
		firstRechargeFinshDialog = null;
		firstRetainFinshDialog = null;
		onCloseDialogAll = null;
		ishowRetain = false;
	}

	
	/**
	 * 初始化状态等
	 */
	public static void initFirstRechargeManager()	{
		
		// Loads the stored flags into the static fields; missing keys default to false and 0.
		isRechargeUser = SharedPreferencesUtil.getInstance().getBoolean(IsRechargeUser, false);
		showStata = SharedPreferencesUtil.getInstance().getBoolean(ShowStata, false);
		int lastShowDate = SharedPreferencesUtil.getInstance().getInt(LastShowDate, 0); 
		
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间          
		// Only the day of the month is compared, so the 5th of one month matches a stored 5 from
		// an earlier month.
		SimpleDateFormat formatter = new SimpleDateFormat("dd");           
		String str = formatter.format(curDate); 
		int curdate = Integer.valueOf(str);
		LogWawa.d( "lxlcurdate = " + curdate + "lastShowDate=" + lastShowDate);
		if(lastShowDate==curdate){
			isToydayShow = true;
		}else{
			isToydayShow =false;
		}
		isToydayShow = true;
		
		LogWawa.d( "lxlisRechargeUser = " + isRechargeUser +  "showStata=" + showStata + "isToydayShow=>" + isToydayShow);
	}
	
	
	


	// 充值完成后，记录已充值并刷新图标
	public void updataActivityChargeFinsh() {

		// Once saved, isShowIcon returns false from now on, across restarts.
		isRechargeUser = true;
		SharedPreferencesUtil.getInstance()
				.putBoolean(IsRechargeUser, isRechargeUser)
				.commit();

		if (WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity
				|| WaWaSystem.getActivity() instanceof HallActivity) {
			if (onChangIcon != null) {
				onChangIcon.cahngIcon();

			}
		}
	}
	
	
	/**
	 * Shared final step for every dialog outcome: record that the offer was shown today, tell the
	 * owner which close path happened, and refresh the icon.
	 */
	private void updataActivity(boolean ischarge){
		
		// The day of the month is written only while isToydayShow is false; setting it afterwards
		// makes later calls skip the write.
		if(!isToydayShow)	{
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间          
			SimpleDateFormat formatter = new SimpleDateFormat("dd");           
			String str = formatter.format(curDate); 
			int curdate = Integer.valueOf(str);
			
			LogWawa.d( "lxlcurdate = " + curdate + "put"  );
			
			SharedPreferencesUtil.getInstance()
			.putInt(LastShowDate, curdate)
			.commit();
			isToydayShow = true;
		}
		
		// closeDialogLast follows the charge or not-charge callback in both branches, so the owner
		// always gets a final signal when callbacks were given.
		if(onCloseDialogAll != null)	{
			
			if(ischarge){
				onCloseDialogAll.closeDialogCharge();
			}else{
				onCloseDialogAll.closeDialogNotCharge();
			}
			
			onCloseDialogAll.closeDialogLast();
		}
		
		if(onChangIcon != null)	{
			onChangIcon.cahngIcon();
		}
		
		
	}

	private void getFRDViewForTip(View tipLayout){

		TextView tipstv = (TextView)tipLayout.findViewById(R.id.first_recharge_tiptv);
		String worth = "";
		if(menu != null && menu.tips != null && menu.tips[0] != null){
			// The first tip holds two texts joined by "||": the part before goes here and the part
			// after goes to the retain dialog. For example, "A||B" shows A here; with no menu or
			// tip the text is empty.
			String[] strtips = menu.tips[0].split("\\|\\|");
			worth = strtips[0];
			LogWawa.d(menu.tips[0]);
		}

		tipstv.setText(GameHelp.getRichString(worth));
	}

	private void getFRDViewForProp(LinearLayout proplayout,ImageCache cache,boolean isRetain){

		// Fills proplayout with a game-currency tile followed by one tile per prop item, all
		// sharing the same background drawable.
		if(propInfo != null){
			Drawable propivBg = cache.getDrawable(context, R.drawable.first_recharge_propbg);
			View money = LayoutInflater.from(context)
			.inflate(R.layout.first_recharge_propitem, null);

			ImageView moneyiv = (ImageView)money.findViewById(R.id.first_recharge_propiv);

			// The retain dialog shrinks icons to 80 by 80; the cast requires the image's parent in
			// first_recharge_propitem to be a LinearLayout.
			if(isRetain){
				ViewGroup.LayoutParams lp = moneyiv.getLayoutParams();

				((LinearLayout.LayoutParams) lp).width = 80;
				((LinearLayout.LayoutParams) lp).height = 80;
				moneyiv.setLayoutParams(lp);
			}
			moneyiv.setBackgroundDrawable(propivBg);
			moneyiv.setImageDrawable(cache.getDrawable(context, R.drawable.icon_wadou));
			
			TextView moneytv = (TextView)money.findViewById(R.id.first_recharge_proptv);
			moneytv.setText(WaWaSystem.getString(R.string.firstrecharge_tip_wadou) + "\n" + GameHelp.getMoney(propInfo.gameCash));
			proplayout.addView(money, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < propInfo.items.size(); i++) {
				View prop = LayoutInflater.from(context)
				.inflate(R.layout.first_recharge_propitem, null);

				ImageView propiv = (ImageView)prop.findViewById(R.id.first_recharge_propiv);

				if(isRetain){
					ViewGroup.LayoutParams lp = propiv.getLayoutParams();

					((LinearLayout.LayoutParams) lp).width = 80;
					((LinearLayout.LayoutParams) lp).height = 80;
					propiv.setLayoutParams(lp);
				}

				TextView proptv = (TextView)prop.findViewById(R.id.first_recharge_proptv);
				proptv.setText(propInfo.items.get(i).magicName + "\n" + propInfo.items.get(i).magicCount + "个");
				propiv.setBackgroundDrawable(propivBg);
				// Each prop image comes from RemoteImage keyed by the item's magicId, which is why
				// the dialog waits until every item has its image.
				Bitmap bmp = RemoteImage.getRemoteImage(String.valueOf(propInfo.items.get(i).magicId),
						3);

				propiv.setImageBitmap(bmp);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// Prop tiles after the currency tile get a left margin: 10 in the retain dialog,
				// 12 in the offer dialog.
				if (isRetain) {
					layoutParams.setMargins(10, 0, 0, 0);
				} else {
					layoutParams.setMargins(12, 0, 0, 0);
				}
				proplayout.addView(prop, layoutParams);
			}
		}

	}

	private void getFRDSubmitBtn(View view,ImageCache cache){

		TextView cancle = (TextView)view.findViewById(R.id.first_recharge_cancle);
		cancle.setBackgroundDrawable(cache.getDrawable(context, R.drawable.yellow_button));
		ChangeImageButtonStyle.setButtonStateChangeListener(cancle);

		TextView submit = (TextView)view.findViewById(R.id.first_recharge_submit);
		// With no menu there is nothing to charge, so the submit button is disabled.
		if(menu == null){
			GameHelp.setDisable(submit, true);
		}
		submit.setBackgroundDrawable(cache.getDrawable(context, R.drawable.charge_btn_bg));
		ChangeImageButtonStyle.setButtonStateChangeListener(submit);

		ImageView close = (ImageView)view.findViewById(R.id.first_recharge_close);
		close.setImageDrawable(cache.getDrawable(context, R.drawable.first_recharge_closebtn));
		ChangeImageButtonStyle.setButtonStateChangeListener(close);

		// Cancel and close differ only in the analytics event name: dismiss, then either chain to
		// the retain dialog or finish with updataActivity(false) and clear.
		cancle.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {

				if(firstRechargeDialog != null){
					firstRechargeDialog.dissmiss();

					// clear is skipped when chaining, so menu and propInfo stay available for the
					// retain dialog's text, tiles and charge.
					if (ishowRetain) {
						showRetainFirstRechargeDialog();

					} else {
						updataActivity(false);
						clear();
					}
					// Event names are prefixed by whether the current activity is the game
					// MainActivity; anything else counts as hall.
					if(WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity){
						UMengManager.getInstance().onEvent("game_first_charge_cancel");
					}else{
						UMengManager.getInstance().onEvent("hall_first_charge_cancel");
					}
				}
			}
		});

		close.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {

				if(firstRechargeDialog != null){
					firstRechargeDialog.dissmiss();

					if(ishowRetain){
						showRetainFirstRechargeDialog();

					}else {
						updataActivity(false);
						clear();
					}
					if(WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity){
						UMengManager.getInstance().onEvent("game_first_charge_close");
					}else{
						UMengManager.getInstance().onEvent("hall_first_charge_close");
					}
				}
			}
		});

		submit.setOnClickListener(new ListenerUtil.OnClickListener() {

			@Override
			public void onClickSingle(View v) {
				if(firstRechargeDialog != null){
					firstRechargeDialog.dissmiss();
					// The user is marked recharged before the charge starts, and
					// updataActivity(true) fires closeDialogCharge rather than
					// closeDialogNotCharge.
					isRechargeUser = true;

					SharedPreferencesUtil.getInstance()
					.putBoolean(IsRechargeUser, isRechargeUser)
					.commit();

					updataActivity(true); 

					if(menu != null)	{
						
						if(context != null)	{
							// menu is nulled once the charge starts; clear is not called, so
							// propInfo stays for the finish dialog's prop tiles.
							ChargeManager.chargeUtil(context, menu, null);

							 menu = null; 

						}
					}
					
					if(WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity){
						UMengManager.getInstance().onEvent("game_first_charge_confirm");
					}else{
						UMengManager.getInstance().onEvent("hall_first_charge_confirm");
					}
				}
			}
		});
	}

	public void showFirstRechargeDialog(){
		WaWaSystem.ignoreWait();
		// Builds the dialog only once per clear cycle; further triggers from the setters are
		// ignored while firstRechargeDialog is set.
		if(context != null && firstRechargeDialog == null){
			firstRechargeDialog = new SimpleDialog(context,
					R.layout.first_recharge_dialog,
					new SimpleDialog.InitOtherView() {

				@Override
				public void initOtherView(View view, ImageCache cache) {
					ImageView titlebar = (ImageView)view.findViewById(R.id.first_recharge_titlebar);
					titlebar.setImageDrawable(cache.getDrawable(context, R.drawable.first_recharge_titlebar));
					getFRDViewForTip(view.findViewById(R.id.first_recharge_tiptv_layout));
					getFRDViewForProp((LinearLayout)view.findViewById(R.id.first_recharge_prop_layout),cache ,false);
					getFRDSubmitBtn(view,cache);

				}
			});
			firstRechargeDialog.setCancelable(false);
			firstRechargeDialog.setDialogBackgroundDrawable(new ColorDrawable(0x88000000));
			firstRechargeDialog.showDialog();
		}
	}

	public void showRetainFirstRechargeDialog(){
		if(context != null && firstRetainFinshDialog == null){
			// Built with left, right and close buttons: right continues to the charge, while left
			// and close give up the offer.
			firstRetainFinshDialog = new SimpleDialog(context, "",
					SimpleDialog.TYPE_Right | SimpleDialog.TYPE_Left| SimpleDialog.TYPE_Close,
					SimpleDialog.TYPE_SIZE_BIG);
			firstRetainFinshDialog.setLefttext(WaWaSystem
					.getString(R.string.firstrecharge_btnretain_cancle));
			firstRetainFinshDialog.setRighttext(WaWaSystem
					.getString(R.string.firstrecharge_btn_goon));
			firstRetainFinshDialog.setTitle(WaWaSystem
					.getString(R.string.firstrecharge_btn_title));
			firstRetainFinshDialog.setOnrightClick(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					if(firstRetainFinshDialog != null){
						firstRetainFinshDialog.dissmiss();

						isRechargeUser = true;

						SharedPreferencesUtil.getInstance()
							.putBoolean(IsRechargeUser, isRechargeUser)
							.commit();
						updataActivity(true);
						
						// clear is not called on this path, so the field is nulled here to let a
						// later call build a new retain dialog.
						firstRetainFinshDialog = null;

						if(menu != null && context != null){
							
							ChargeManager.chargeUtil(context, menu, null);
							menu = null;
						}
						if(WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity){
							UMengManager.getInstance().onEvent("game_first_charge_retain_confirm");
						}else{
							UMengManager.getInstance().onEvent("hall_first_charge_retain_confirm");
						}
					}
				}    		
			});
			firstRetainFinshDialog.setOnleftClick(new ListenerUtil.OnClickListener() {
				@Override
				public void onClickSingle(View v) {
					if(firstRetainFinshDialog != null){
						firstRetainFinshDialog.dissmiss();

						// Declining still activates the offer so the icon can show; the flag is
						// written only on the first decline.
						if(!showStata){
							showStata = true;
							SharedPreferencesUtil.getInstance()
							.putBoolean(ShowStata, showStata)
							.commit();
						}

						updataActivity(false);
						clear();
						if(WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity){
							UMengManager.getInstance().onEvent("game_first_charge_retain_cancel");
						}else{
							UMengManager.getInstance().onEvent("hall_first_charge_retain_cancel");
						}
					}
				}    		
			});

			firstRetainFinshDialog.setOncloseClick(new ListenerUtil.OnClickListener() {

				@Override
				public void onClickSingle(View v) {
					if(firstRetainFinshDialog != null)	{
						firstRetainFinshDialog.dissmiss();

						if(!showStata){

							showStata = true;
							SharedPreferencesUtil.getInstance()
							.putBoolean(ShowStata, showStata)
							.commit();
						}

						updataActivity(false);
						clear();
						if(WaWaSystem.getActivity() != null && WaWaSystem.getActivity() instanceof MainActivity){
							UMengManager.getInstance().onEvent("game_first_charge_retain_close");
						}else{
							UMengManager.getInstance().onEvent("hall_first_charge_retain_close");
						}
					}
				}
			});

			firstRetainFinshDialog.setCancelable(false);
			firstRetainFinshDialog.setOtherInfoView(R.layout.first_recharge_retaindialog, new SimpleDialog.InitOtherView() {

				@Override
				public void initOtherView(View view, ImageCache cache) {

					TextView tv = (TextView)firstRetainFinshDialog.getButton(SimpleDialog.TYPE_Right);
					ViewGroup.LayoutParams lp = tv.getLayoutParams();
					lp.height = 55;
					tv.setLayoutParams(lp);	
					tv.setPadding(0, 0, 0, 10);
					tv.setBackgroundDrawable(cache.getDrawable(context, R.drawable.charge_btn_bg));
					firstRetainFinshDialog.getButton(SimpleDialog.TYPE_Left).setBackgroundDrawable(cache.getDrawable(context, R.drawable.yellow_button));

					TextView content = (TextView)view.findViewById(R.id.first_recharge_prop_tvcontent);
					String strcontent = "";
					// Takes the trimmed text after "||" in the first tip, for example "A|| B "
					// gives "B"; with no separator the content stays empty.
					if(menu != null && menu.tips != null && menu.tips[0] != null){
						String[] strtips = menu.tips[0].split("\\|\\|");
						if(strtips.length > 1){
							strcontent = strtips[1];
						}
						strcontent = strcontent.trim();
					}
					content.setText(GameHelp.getRichString(strcontent));
					// isRetain true gives the smaller icons and tighter margins.
					getFRDViewForProp((LinearLayout)view.findViewById(R.id.first_recharge_prop_layout), cache, true);
				}
			});
			firstRetainFinshDialog.setDialogBackgroundDrawable(new ColorDrawable(0x88000000));
			firstRetainFinshDialog.showDialog();
		}
	}

	private void getFRFDViewForProp(LinearLayout proplayout,ImageCache cache){

		// Same tiles as getFRDViewForProp but from the finish item layout, each with a bottom
		// strip background; prop tiles get a left margin of 5 and icons keep their layout size.
		if(propInfo != null){
			Drawable propivBg = cache.getDrawable(context, R.drawable.first_recharge_propbg);
			Drawable propbottomBg = cache.getDrawable(context, R.drawable.first_recharge_propbottombg);
			View money = LayoutInflater.from(context)
			.inflate(R.layout.first_rechargefinsh_propitem, null);

			ImageView moneyiv = (ImageView)money.findViewById(R.id.first_recharge_propiv);
			moneyiv.setBackgroundDrawable(propivBg);
			moneyiv.setImageDrawable(cache.getDrawable(context, R.drawable.icon_wadou));

			TextView moneytv = (TextView)money.findViewById(R.id.first_recharge_proptv);
			moneytv.setText(WaWaSystem.getString(R.string.firstrecharge_tip_wadou) + "\n" + GameHelp.getMoney(propInfo.gameCash));
			View moneybottom = money.findViewById(R.id.first_recharge_propbottom);
			moneybottom.setBackgroundDrawable(propbottomBg);
			proplayout.addView(money, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < propInfo.items.size(); i++) {
				View prop = LayoutInflater.from(context)
				.inflate(R.layout.first_rechargefinsh_propitem, null);

				ImageView propiv = (ImageView)prop.findViewById(R.id.first_recharge_propiv);
				TextView proptv = (TextView)prop.findViewById(R.id.first_recharge_proptv);
				View propbottom = prop.findViewById(R.id.first_recharge_propbottom);

				proptv.setText(propInfo.items.get(i).magicName + "\n" + propInfo.items.get(i).magicCount + "个");
				propiv.setBackgroundDrawable(propivBg);
				Bitmap bmp = RemoteImage.getRemoteImage(String.valueOf(propInfo.items.get(i).magicId),
						3);

				propiv.setImageBitmap(bmp);

				propbottom.setBackgroundDrawable(propbottomBg);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT); 
				layoutParams.setMargins(5, 0, 0, 0);

				proplayout.addView(prop, layoutParams);
			}

		}

	}

	public void showFirstRechargeFinshDialog(final String strtips){

		// menu is dropped even when no dialog is built, so a later submit has nothing to charge.
		menu = null;
		if(context != null && firstRechargeFinshDialog == null){
			firstRechargeFinshDialog = new SimpleDialog(context,
					R.layout.first_recharge_finshdialog,
					new SimpleDialog.InitOtherView() {

				@Override
				public void initOtherView(View view, ImageCache cache) {

					ImageView titlebar = (ImageView)view.findViewById(R.id.first_rechargefinsh_titlebar);
					titlebar.setImageDrawable(cache.getDrawable(context, R.drawable.first_rechargefinsh_titlebar));
					TextView tip = (TextView)view.findViewById(R.id.first_rechargefinsh_tip);
					// A null strtips leaves the layout's own tip text.
					if(strtips != null){
						tip.setText(GameHelp.getRichString(strtips));
					}
					ImageView call = (ImageView)view.findViewById(R.id.first_rechargefinsh_call);
					call.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {

							// The service-phone dialog is opened before this one is dismissed and
							// cleared; clear keeps context, so it stays usable.
							GameHelp.showServiceTelDialog(context);
							if(firstRechargeFinshDialog != null){
								firstRechargeFinshDialog.dissmiss();
								if(onCloseDialogAll != null){
									onCloseDialogAll.closeDialogFinsh();
								}
								clear();
							}
						}
					});
					getFRFDViewForProp((LinearLayout)view.findViewById(R.id.first_rechargefinsh_proplayout), cache);
					// Tapping anywhere on the content also dismisses, calls closeDialogFinsh and
					// clears, like the call button but without the phone dialog.
					view.setOnClickListener(new ListenerUtil.OnClickListener() {

						@Override
						public void onClickSingle(View v) {
							if(firstRechargeFinshDialog != null){
								firstRechargeFinshDialog.dissmiss();
								if(onCloseDialogAll != null){
									onCloseDialogAll.closeDialogFinsh();
								}
								clear();
							}

						}
					});
				}
			});
			firstRechargeFinshDialog.setCancelable(false);
			firstRechargeFinshDialog.setDialogBackgroundDrawable(new ColorDrawable(0x88000000));
			firstRechargeFinshDialog.showDialog();
		}
	}

	//关闭所有首充有关对话框
	public interface OnCloseDialogAll{
		/**
		 * updataActivity calls closeDialogCharge or closeDialogNotCharge, then closeDialogLast;
		 * closeDialogFinsh is called only from the finish dialog.
		 */
		void closeDialogCharge();
		void closeDialogFinsh();
		void closeDialogLast();
		void closeDialogNotCharge();
	}

	//改变快捷栏“◇”
	public interface OnChangIcon{
		/**
		 * Called after each state change to refresh the icon, from updataActivity and
		 * updataActivityChargeFinsh.
		 */
		public void cahngIcon();
	}

	public void showChargeDialog(boolean isshowRetain,OnCloseDialogAll onCloseDialogAll,int limit){

		clear(); //一次清楚上次信息

		// The retain choice is stored after clear, which would otherwise reset it to false.
		ishowRetain = isshowRetain;
		// A limit of zero or less keeps the previous curHomeLimite.
		if(limit>0){
			this.curHomeLimite = limit;
		}
		this.onCloseDialogAll = onCloseDialogAll;
		// Requests goods for GOODS_MENUID and FIRST_CHARGE_FID with the first game id; the dialog
		// opens only after the menu and prop data are set and all images have arrived.
		AllMessage.sendRequestMoneyInfo(0, 6,
				GOODS_MENUID, 500, WaWaSystem.GameIds[0], FIRST_CHARGE_FID, 1);
	}
}
