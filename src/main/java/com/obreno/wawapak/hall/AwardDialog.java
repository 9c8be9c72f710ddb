/*
 * Builds and runs the hall's five-day login award popup. The constructor creates an image cache,
 * inflates a full-screen dialog and fills it from dayAwards and WaWaSystem login state, marking
 * each day as collected, today, tomorrow or later, and shows a member apply or renew panel. The
 * close button, the get button and both member buttons all close through dismiss(), which may
 * chain the first-recharge dialog before handing off to DialogManager. DialogManager is a static
 * singleton that holds one pending titled message and holds it back while its showAwardDialog flag
 * is set, so the two popups don't overlap.
 */
package com.obreno.wawapak.hall;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.communication.APNMatchTools;
import com.obreno.wawapak.dialog.FirstRechargeManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ConfigUtil;
import com.obreno.wawapak.util.Locale;

public class AwardDialog implements ImageTools.ImageUser{
	private Activity context;
	private Dialog dialog;
	private Dialog waitDialog;
	private TextView tipsTextView;
	private TextView newerTipsTextView;
	private Button getButton;
	/*save day begin, take a total of five days*/
	private final int dayCount = 5;
	/**
	 * Each per-day array holds one view per slot, index 0 being day one, filled in initView in the
	 * same order; all need dayCount entries because the render loop indexes them together.
	 */
	private ImageView[] dayViews  = new ImageView[dayCount];
	private StrokeTextView[] txt_dayTextViews = new StrokeTextView[dayCount];
	private TextView[] txt_dayText_gotViews = new TextView[dayCount];
	private TextView[] txt_dayTitles = new TextView[dayCount];
	private TextView[] tomorrow_tips = new TextView[dayCount];
	private View[] day_bean = new View[dayCount];
	private ImageView[] next_to = new ImageView[dayCount];
	private ImageView[] inside_next_to0 = new ImageView[dayCount];
	private ImageView[] inside_next_to1 = new ImageView[dayCount];
	/**The number of beans can be obtained every day*/
	private int[][] dayAwards;

	private ImageCache mImageCache;
	/**
	 * Only row 0 of dayAwards is read, and it needs at least dayCount entries or the render loop
	 * throws ArrayIndexOutOfBoundsException. Login day and member state are read once here, so
	 * show() only displays what was built.
	 */
	public AwardDialog(Activity mContext,int[][] dayAwards){
		this.context = mContext;
		this.dayAwards = dayAwards;

		// The field is always null in a new instance, so each AwardDialog gets its own cache; the
		// dismiss listener unregisters it from ImageFactory and recycles it.
		if (mImageCache == null)
			mImageCache = ImageCache.create(context);
		ImageFactory.getInstance().registerImageCache(mImageCache);

		View view = mContext.getLayoutInflater().inflate(R.layout.hall_award, null);
		dialog = new Dialog(mContext,R.style.Wawa_Dialog_Fullscreen);
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Alpha 128 black behind the content half-dims the hall underneath.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		dialog.setContentView(view);
		// A back-key cancel also reaches this listener but not dismiss(), so on that path cleanup
		// runs while the DialogManager hand-off is skipped. The report request goes out only when
		// WaWaSystem.ClickHallArawd is false.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				ImageFactory.notifyDestroy(AwardDialog.this);
				mImageCache.recycle();
				// Resetting the first-login flag means the newcomer state applies to this one
				// dialog at most.
				WaWaSystem.showFirstTimeLoginInfo = false;
				if (!WaWaSystem.ClickHallArawd)
					AllMessage.sendRequestInfo(-1, 55, 1001, 10010003);
			}
		});
		initView();
	}

	private void initView() {
		dialog.findViewById(R.id.award_close).setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.btn_close));
		dialog.findViewById(R.id.award_close).setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				dismiss();
			}
		});

		/**init button getbutton*/
		getButton = (Button) dialog.findViewById(R.id.award_btn_get);
		getButton.setText(WaWaSystem.getActivity().getResources().getString(R.string.hall_more_wadou));
		getButton.setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.bg_btn_brown));
		// LogonDayCount is 1-based and clamped into slot range 0..4: a count of 0 gives -1, raised
		// to 0; a count of 8 gives 7, lowered to 4.
		int day = WaWaSystem.LogonDayCount-1;
		if(day < 0){
			day = 0;
		}
		if(day > dayCount - 1){
			day = dayCount-1;
		}
		// Sends the charge-info request with fixed arguments, then closes through dismiss() so the
		// normal hand-off chain still runs.
		getButton.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener2(getButton);
				GameHelp.setClickDelay(v, 1000);
				AllMessage.sendFullChargeMoneyInfo(13, 2, 2);
				dismiss();
			}
		});
		tipsTextView = (TextView) dialog.findViewById(R.id.award_tips1);
		newerTipsTextView = (TextView) dialog.findViewById(R.id.award_newer_tips);
		if(!WaWaSystem.showFirstTimeLoginInfo){
			newerTipsTextView.setVisibility(8);
		}else{
			/**Login for the first time, with prompt*/
			newerTipsTextView.setText(GameHelp.getRichString(String.format(context.getString(R.string.hall_newer_tips),
												context.getString(com.unicom.dcLoader.R.id.test1),
												"" + WaWaSystem.sysUser.getIntValue(0))
										));
		}
		newerTipsTextView.setVisibility(8);
		// The headline uses the raw login count but the clamped slot's award: on login day 8 it
		// shows 8 with dayAwards[0][4].
		tipsTextView.setText(GameHelp.getRichString(String.format(context.getString(R.string.hall_award_tips1_txt),
				"" + WaWaSystem.LogonDayCount,
				"" + dayAwards[0][day])));
		// On the first login the tips2 wording replaces the text just set, with the same two
		// arguments.
		if(WaWaSystem.LogonDayCount == 1){
			tipsTextView.setText(GameHelp.getRichString(String.format(context.getString(R.string.hall_award_tips2_txt),
					"" + WaWaSystem.LogonDayCount,
					"" + dayAwards[0][day])));
		}

		/**init dayviews*/
		dayViews[0]=  (ImageView) dialog.findViewById(R.id.award_one_bg);
		dayViews[1]=  (ImageView) dialog.findViewById(R.id.award_two_bg);
		dayViews[2]=  (ImageView) dialog.findViewById(R.id.award_three_bg);
		dayViews[3]=  (ImageView) dialog.findViewById(R.id.award_four_bg);
		dayViews[4]=  (ImageView) dialog.findViewById(R.id.award_five_bg);
		/**initTextViews*/
		txt_dayTextViews[0] = (StrokeTextView) dialog.findViewById(R.id.award_day1_txt);
		txt_dayTextViews[1] = (StrokeTextView) dialog.findViewById(R.id.award_day2_txt);
		txt_dayTextViews[2] = (StrokeTextView) dialog.findViewById(R.id.award_day3_txt);
		txt_dayTextViews[3] = (StrokeTextView) dialog.findViewById(R.id.award_day4_txt);
		txt_dayTextViews[4] = (StrokeTextView) dialog.findViewById(R.id.award_day5_txt);
		/**get this text*/
		txt_dayText_gotViews[0] = (TextView) dialog.findViewById(R.id.award_day1_txt_got);
		txt_dayText_gotViews[1] = (TextView) dialog.findViewById(R.id.award_day2_txt_got);
		txt_dayText_gotViews[2] = (TextView) dialog.findViewById(R.id.award_day3_txt_got);
		txt_dayText_gotViews[3] = (TextView) dialog.findViewById(R.id.award_day4_txt_got);
		txt_dayText_gotViews[4] = (TextView) dialog.findViewById(R.id.award_day5_txt_got);
		/**txt_dayTitles*/
		txt_dayTitles[0] = (TextView) dialog.findViewById(R.id.award_day1_title);
		txt_dayTitles[1] = (TextView) dialog.findViewById(R.id.award_day2_title);
		txt_dayTitles[2] = (TextView) dialog.findViewById(R.id.award_day3_title);
		txt_dayTitles[3] = (TextView) dialog.findViewById(R.id.award_day4_title);
		txt_dayTitles[4] = (TextView) dialog.findViewById(R.id.award_day5_title);
		/**bean*/
		day_bean[0] = (View) dialog.findViewById(R.id.award1_day_bean);
		day_bean[1] = (View) dialog.findViewById(R.id.award2_day_bean);
		day_bean[2] = (View) dialog.findViewById(R.id.award3_day_bean);
		day_bean[3] = (View) dialog.findViewById(R.id.award4_day_bean);
		day_bean[4] = (View) dialog.findViewById(R.id.award5_day_bean);
		/**TextView：tomorrow_tips*/
		tomorrow_tips[0] = (TextView) dialog.findViewById(R.id.tomorrow_tips1);
		tomorrow_tips[1] = (TextView) dialog.findViewById(R.id.tomorrow_tips2);
		tomorrow_tips[2] = (TextView) dialog.findViewById(R.id.tomorrow_tips3);
		tomorrow_tips[3] = (TextView) dialog.findViewById(R.id.tomorrow_tips4);
		tomorrow_tips[4] = (TextView) dialog.findViewById(R.id.tomorrow_tips5);
		/**next_to*/
		next_to[0] = (ImageView) dialog.findViewById(R.id.next_to1);
		next_to[1] = (ImageView) dialog.findViewById(R.id.next_to2);
		next_to[2] = (ImageView) dialog.findViewById(R.id.next_to3);
		next_to[3] = (ImageView) dialog.findViewById(R.id.next_to4);
		next_to[4] = (ImageView) dialog.findViewById(R.id.next_to5);
		/**inside next to*/
		inside_next_to0[0] = (ImageView) dialog.findViewById(R.id.inside_next_to01);
		inside_next_to0[1] = (ImageView) dialog.findViewById(R.id.inside_next_to02);
		inside_next_to0[2] = (ImageView) dialog.findViewById(R.id.inside_next_to03);
		inside_next_to0[3] = (ImageView) dialog.findViewById(R.id.inside_next_to04);
		inside_next_to0[4] = (ImageView) dialog.findViewById(R.id.inside_next_to05);
		inside_next_to1[0] = (ImageView) dialog.findViewById(R.id.inside_next_to11);
		inside_next_to1[1] = (ImageView) dialog.findViewById(R.id.inside_next_to12);
		inside_next_to1[2] = (ImageView) dialog.findViewById(R.id.inside_next_to13);
		inside_next_to1[3] = (ImageView) dialog.findViewById(R.id.inside_next_to14);
		inside_next_to1[4] = (ImageView) dialog.findViewById(R.id.inside_next_to15);

		// Example with day = 2: slots 0 and 1 get the collected icon, slot 2 the current icon and
		// its got label, slot 3 the next icon with the tomorrow tip in place of its bean, slot 4
		// the plain future icon.
		for(int i = 0; i < dayCount; i++){
			// The label wraps each day's award in fixed Chinese text, so an award of 500 reads
			// 赠500豆.
			txt_dayTextViews[i].setText("赠"+dayAwards[0][i]+"豆");
			// All three arrows are set on every slot first; the branches below only hide the ones
			// not wanted, never re-show them.
			next_to[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_next));
			inside_next_to0[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_next));
			inside_next_to1[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_next));
			if(i < day){//Less than that day, the picture has been received
				dayViews[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_icon_before));
				inside_next_to0[i].setVisibility(View.GONE);
				inside_next_to1[i].setVisibility(View.GONE);
			}else if(i == day){
				dayViews[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_icon_now));
				txt_dayText_gotViews[i].setVisibility(View.VISIBLE);
				/**When receiving beans, hide the right arrow*/
				next_to[i].setVisibility(View.GONE);
				// Slot i+1 is hidden before its own iteration runs, and nothing later re-shows it,
				// so the arrows on both sides of today stay hidden; the last slot has no neighbour
				// to hide.
				if(i+1 < dayCount){
					next_to[i+1].setVisibility(View.GONE);
				}
				// inside_next_to0 is dropped on the first slot and inside_next_to1 on the last,
				// the row's two outer ends.
				if(i == 0){
					inside_next_to0[i].setVisibility(View.GONE);
				}
				if(i == dayCount - 1){
					inside_next_to1[i].setVisibility(View.GONE);
				}
				// Because day is clamped into range, this branch runs exactly once, so next_to[0]
				// is hidden on every build.
				next_to[0].setVisibility(View.GONE);
			}else if(i == day +1){
				dayViews[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_icon_next));
				day_bean[i].setVisibility(View.INVISIBLE);
				tomorrow_tips[i].setVisibility(View.VISIBLE);
				//tomorrow_tips
				tomorrow_tips[i].setText(GameHelp.getRichString(""
				+ String.format(context.getString(R.string.hall_award_tomorrow_tips), dayAwards[0][i])));
				inside_next_to0[i].setVisibility(View.GONE);
				inside_next_to1[i].setVisibility(View.GONE);
			}else{
				dayViews[i].setBackgroundDrawable(mImageCache.getDrawable(context, R.drawable.award_icon_next1));
				inside_next_to0[i].setVisibility(View.GONE);
				inside_next_to1[i].setVisibility(View.GONE);
			}
		}

		initMemberViews(day);
	}

	/**
	 * Picks the apply panel, the renew panel or neither from MemberManager, fills their texts and
	 * wires both buttons to start the member purchase and close the dialog.
	 */
	private void initMemberViews(int day) {
		View memberView = dialog.findViewById(R.id.award_apply_member);
		View reNewView = (View) dialog.findViewById(R.id.hall_recevied_jindou_is_yidong_bg);
		reNewView.setVisibility(View.GONE);
		ImageView applyReNewView = (ImageView) dialog.findViewById(R.id.hall_recevied_jindou_apply_yidong_vip_view);
		TextView tipsReNewView = (TextView) dialog.findViewById(R.id.hall_recevied_jindou_apply_yidong_vip_txt);
		// Cannot buy hides both panels, an existing member sees renew, anyone else sees apply.
		if(!MemberManager.canBuyMember()){
			memberView.setVisibility(View.GONE);
			reNewView.setVisibility(View.GONE);
		}else if(MemberManager.isMember()){
			memberView.setVisibility(View.GONE);
			reNewView.setVisibility(View.VISIBLE);
		}else{
			memberView.setVisibility(View.VISIBLE);
			reNewView.setVisibility(View.GONE);
		}

		int bottomMargin = 30;
		if(!MemberManager.isMember()){
			bottomMargin = 30;
		}
		if(!MemberManager.canBuyMember()){
			bottomMargin = 30;
		}
		// The apply panel is re-laid out as wrap_content in both dimensions, centered horizontally
		// and pinned to the parent bottom, with a raw 30-pixel bottom margin that is not
		// screen-scaled.
		RelativeLayout contentLinear = (RelativeLayout) dialog.findViewById(R.id.award_apply_member);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2,-2);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.bottomMargin = bottomMargin;
		contentLinear.setLayoutParams(layoutParams);

		TextView tipsView = (TextView) memberView.findViewById(R.id.hall_recevied_jindou_apply_yidong_vip_txt);
		tipsView.setText(GameHelp.getRichString(context.getString(R.string.award_vip_apply_tip)));

		// On login day one the tip_2 wording is used; both variants take the login count and
		// MemberManager.getMemberPeriod().
		if(WaWaSystem.LogonDayCount == 1){
			tipsReNewView.setText(GameHelp.getRichString(String.format(context.getString(R.string.award_vip_tip_2),
					"" + WaWaSystem.LogonDayCount,
					"" + MemberManager.getMemberPeriod())));
		}else{
			tipsReNewView.setText(GameHelp.getRichString(String.format(context.getString(R.string.award_vip_tip),
					"" + WaWaSystem.LogonDayCount,
					"" + MemberManager.getMemberPeriod())));
		}


		ImageView applyView = (ImageView) memberView.findViewById(R.id.hall_recevied_jindou_apply_yidong_vip_view);
		applyView.setImageDrawable(mImageCache.getDrawable(context, R.drawable.apply_now_btn));
		// The apply and renew buttons do the same thing here: applyForMember() then dismiss().
		applyView.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				MemberManager.applyForMember();
				dismiss();
			}
		});

		applyReNewView.setImageDrawable(mImageCache.getDrawable(context, R.drawable.member_buy_goon_bg));
		applyReNewView.setOnClickListener(new ListenerUtil.OnClickListener() {
			@Override
			public void onClickSingle(View v) {
				MemberManager.applyForMember();
				dismiss();
			}
		});
	}

	/**
	 * Close the dialog
	 *
	 */
	public void dismiss(){
		// Closing the window also triggers the dismiss listener set in the constructor.
		dialog.dismiss();
		// In this case nothing below runs, so DialogManager's showAwardDialog flag is left as it
		// was.
		if(WaWaSystem.ClickHallArawd){
			return;
		}
		// The first-recharge offer is chained only for a non-recharge user while showStata is set
		// and isToydayShow is clear; the pending message then waits for that dialog's not-charge
		// or finish callback, and the other two callbacks leave message and flag untouched.
		if (!FirstRechargeManager.isRechargeUser && FirstRechargeManager.showStata && !FirstRechargeManager.isToydayShow) {
			FirstRechargeManager.getInstance().showChargeDialog(false, new FirstRechargeManager.OnCloseDialogAll() {

				@Override
				public void closeDialogNotCharge() {
					DialogManager.getInstance().onControlDialogShow();
					DialogManager.getInstance().setShowAwardDialog(false);
				}

				@Override
				public void closeDialogLast() {
				}

				@Override
				public void closeDialogFinsh() {
					DialogManager.getInstance().onControlDialogShow();
					DialogManager.getInstance().setShowAwardDialog(false);
				}

				@Override
				public void closeDialogCharge() {
				}
			}, FirstRechargeManager.minHomeLimite);
		}else{
			// With no offer, the pending message is shown at once and the flag cleared;
			// onControlDialogShow does not read the flag, so this order is harmless.
			DialogManager.getInstance().onControlDialogShow();
			DialogManager.getInstance().setShowAwardDialog(false);
		}
	}

	public void show(){
		dialog.show();
	}

	/**
	 * The loading dialog is built on first call and the same instance is shown again later.
	 */
	private void showWaitDialog(){
		if (waitDialog == null){
			View view = context.getLayoutInflater().inflate(R.layout.award_loading, null);
			waitDialog = new Dialog(context,R.style.Wawa_Dialog_Fullscreen);
			waitDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
			waitDialog.setContentView(view);
		}
		waitDialog.show();
	}

	/**
	 * Control the dialog manager
	 */
	public static class DialogManager{
		/**
		 * Created on the first getInstance call and kept for the life of the process.
		 */
		private static DialogManager mInstance = null;
		private DialogManager(){
		}
		public static DialogManager getInstance(){
			if(mInstance == null){
				mInstance = new DialogManager();
			}
			return mInstance;
		}
		/**
		 * Drops the pending content and title and clears the flag; the URL stays but is replaced
		 * by the next showControlDialog call.
		 */
		public void destory(){
			mContent = null;
			mTitle= null;
			showAwardDialog = false;
		}
		private String mContent = null;
		private String mTitle= null;
		private String mContentDataURL = null;
		/**
		 * While true, a message arriving through showControlDialog is stored and shown later by
		 * AwardDialog.dismiss().
		 */
		private boolean showAwardDialog = false;
		public void setShowAwardDialog(boolean showDialog){
			showAwardDialog = showDialog;
		}
		/**
		 * Only the latest message is kept: a second call before it is shown replaces the first.
		 */
		public void showControlDialog(String msgContent, String msgTitle, String contentDataURL) {
			mContent = msgContent;
			mTitle= msgTitle;
			mContentDataURL = contentDataURL;
			if(showAwardDialog == false){
				onControlDialogShow();
			}
		}

		/**
		 * Does nothing when content or title is null. Content and title are cleared after showing, so
		 * the same message is shown only once.
		 */
		public void onControlDialogShow() {
			if(mContent == null || mTitle== null)
				return;
			// The message dialog has close and right buttons, big size and left-aligned text.
			final SimpleDialog simpleDialog = new SimpleDialog(WaWaSystem.getActivity(), mContent, SimpleDialog.TYPE_Close | SimpleDialog.TYPE_Right, SimpleDialog.TYPE_SIZE_BIG);
			simpleDialog.setTitle(mTitle);
			simpleDialog.setTipsGravity(Gravity.LEFT);
			// A non-empty URL turns the right button into a link button; otherwise it just reads
			// Ensure and closes.
			if (mContentDataURL != null && !mContentDataURL.equals("")) {
				simpleDialog.setRighttext(Locale.get(WaWaSystem.getActivity(), R.string.control_btn));
				
				simpleDialog.setOnrightClick(new ListenerUtil.OnClickListener() {
					public void onClickSingle(View v) {
						StringBuffer st = new StringBuffer();

						// Builds the form body: API level, client version, model, game id,
						// language, op, sp, user id, an MD5 sign over a constant prefix plus user
						// id, user object value 7 and local IP, then imsi, imei, mac from config,
						// ip, and an empty ua.
						st.append("apiver=" + Build.VERSION.SDK_INT).append("&clientver=").append(WaWaSystem.getActivity().getString(R.string.version_code)).append("&model=")
								.append(Build.MODEL).append("&gameid=").append(WaWaSystem.getActivity().getString(R.string.game_id)).append("&lang=")
								.append(WaWaSystem.getActivity().getString(R.string.language)).append("&op=").append(WaWaSystem.getOP()).append("&sp=").append(WaWaSystem.getSP())
								.append("&userid=").append(WaWaSystem.sysUser.getIntValue(0)).append("&sign=")
										.append(GameHelp.getMD5Str("SIGN_SALT_PLACEHOLDER" + WaWaSystem.sysUser.getIntValue(0) +
																	WaWaSystem.sysUser.getObjectValue(7).toString() +
										                            APNMatchTools.getIpAddress()))
										                            .append("&imsi=").append(WaWaSystem.getIMSI())
										                            .append("&imei=").append(WaWaSystem.getIMEI()).append("&mac=").append(ConfigUtil.getConfigFromSdcard(69)).append("&ip=")
										                            .append(APNMatchTools.getIpAddress()).append("&ua=");
						// mContentDataURL is read at click time, so if a newer message was stored
						// meanwhile its URL is the one opened.
						WaWaSystem.openPostWapExplorer(mContentDataURL, null, st.toString());
						simpleDialog.dissmiss();
					}
				});
			}else{
				simpleDialog.setRighttext(Locale.get(WaWaSystem.getActivity(), R.string.Ensure));
			}
			simpleDialog.showDialog();
			mContent = null;
			mTitle = null;
		}
	}
}
