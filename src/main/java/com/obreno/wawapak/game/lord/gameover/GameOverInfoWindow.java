/*
 * Builds and runs the full-screen result dialog shown after a hand. The constructor inflates the
 * layout, paints the composed round-rect backgrounds and wires the two buttons; setGameOverData
 * then fills three player slots from a GameOverCommonData, with slot 0 taking the local player's
 * own head image. Most labels and numbers switch on MainActivity.zoneWinType and on the unit
 * string copied into gOverFortuneUnit, so that field and the chouMa and zhanLi strings must be set
 * before the slot setters run. The Back key and both buttons share the isClicked guard, so only
 * the first of them acts. Each one closes the dialog, whose dismiss listener then releases the
 * bitmaps and pictures this object owns, and showDialog and closeDialog keep
 * MainActivity.isOverWindowShowing in step with the dialog.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.main.manager.AnimalManager;
import com.galvavio.game.main.manager.ManManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.RoomManager;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.party3.ChangBaInterface;
import com.obreno.wawapak.party3.CustommizeVersionUtil;
import com.obreno.wawapak.party3.Party3Util;
import com.obreno.wawapak.scene.RemoteImage;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.ResourceControl;
import com.obreno.wawapak.util.ResourceUserInterface;

/**
 * 一局结束后的结算弹出框
 * */
public class GameOverInfoWindow implements ResourceUserInterface,ImageTools.ImageUser {
	/**
	 * Activity the dialog is built on; it also supplies the strings, colors and the Resources
	 * passed to each BitmapDrawable created here.
	 */
	private Activity mContext;
	/**
	 * Set in initDialog and nulled by closeDialog, so once the window is closed both showDialog
	 * and closeDialog do nothing.
	 */
	private Dialog dialog;
	/**
	 * Inflated root of the result layout; every view lookup in the setters goes through it, so
	 * initDialog must run before any of them.
	 */
	public View view;
	/**
	 * Image cache for this window alone; recycle() frees it when the dialog is dismissed.
	 */
	private ImageCache mImageCache;
	private GameContext mGameContext;
	/**
	 * One-shot guard shared by the Back key and both buttons. The first of them sets it and
	 * nothing resets it, so a second tap or key press cannot send a second leave or continue
	 * request.
	 */
	private boolean isClicked = false;
	private ImageFactory imageFactory;
	private LinearLayout mUserCastWadouLinearLayout;
	
	/**
	 * Pictures created with this object as their owner; recycle() releases them through
	 * ImageFactory.notifyDestroy(this).
	 */
	private ImageTools.BasePicture firstLayer, springBgPicture, playerBg;
	
	public GameOverInfoWindow(Activity ctx){
		mContext = ctx;
		mImageCache = ImageCache.create(mContext);
		mGameContext = GameManager.getInstance().getGameContext();
		imageFactory = ImageFactory.getInstance();
		// initDialog has to come first because setDrawDrawable and initClickButtons look up
		// children of the view it inflates.
		initDialog();
		setDrawDrawable();
		initClickButtons();
	}
	
	public void showDialog(){
		// Acts only on a dialog that exists and is hidden, so repeated calls neither show it again
		// nor set the flag again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			MainActivity.isOverWindowShowing = true;
		}
	}

	public void closeDialog(){
		if (dialog != null) {
			// The flag is cleared before dismissing, mirroring showDialog.
			MainActivity.isOverWindowShowing = false;
			// The listener is attached just before dismiss, so recycle() frees the images only
			// after the dialog has been dismissed.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					recycle();
				}
			});
			dialog.dismiss();
			// Dropping the reference makes later showDialog and closeDialog calls no-ops, so this
			// window cannot be reopened.
			dialog = null;
		}
	}
	
	public void initDialog(){
		// Inflated with a null parent because it becomes the dialog's content view.
		view = LayoutInflater.from(mContext).inflate(R.layout.gameover_info_new, null);
		dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
		Window mWindow = dialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.gray_over_text)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(view);
		// Returns true for every key, so the dialog consumes all key events. Only Back acts, and
		// it takes the same path as the leave button: close, send the leave message, then
		// ManManager.unclick().
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!isClicked) {
						isClicked = true;
						closeDialog();
						GameManager.getInstance().sendLeaveGame();
						ManManager.unclick();
					}
				}
				return true;
			}
		});
		mUserCastWadouLinearLayout	= (LinearLayout) view.findViewById(R.id.info_wadou_cost_layout);
	}
	
	/**设置绘制的drawable*/
	private void setDrawDrawable(){
		// Builds one composite background: a 372x215 outer picture with a 362x200 inner panel
		// inset at (5,7). A 200-high divider at x=140 spans the panel from y=7 to 207, and a
		// 126-high one at x=253 runs from y=7 down to 133. The 225-wide horizontal line starts at
		// (142,133), inside the first divider, where the second divider ends, and reaches x=367,
		// the panel's right edge (5+362).
		firstLayer = imageFactory.getRoundRectPicture(this, 372, 215, 0xff1c7ec2, 0xff1c7ec2, 5, 3, 0xff1c2e62, 0xffffffff);
		ImageTools.BasePicture secondLayer = imageFactory.getRoundRectPicture(this, 362, 200, 0xff024775, 0xff024775, 5, 2, 0xff1c7ec2, 0xffffffff);
		
		ImageTools.BasePicture firstVerticalLine = imageFactory.getRoundRectPicture(this, 4, 200, 0xff1c7ec2, 0xff1c7ec2, 0, 0, 0, 0xffffffff);
		ImageTools.BasePicture secondVerticalLine = imageFactory.getRoundRectPicture(this, 4, 126, 0xff1c7ec2, 0xff1c7ec2, 0, 0, 0, 0xffffffff);
		ImageTools.BasePicture horizontalLine = imageFactory.getRoundRectPicture(this, 225, 4, 0xff1c7ec2, 0xff1c7ec2, 0, 0, 0, 0xffffffff);
		firstLayer.addPicture(secondLayer, 5, 7, 1, 1, 0xff);
		firstLayer.addPicture(firstVerticalLine, 140, 7, 1, 1, 0xff);
		firstLayer.addPicture(secondVerticalLine, 253, 7, 1, 1, 0xff);
		firstLayer.addPicture(horizontalLine, 142, 133, 1, 1, 0xff);
		
		// The four child pictures are cleared once they have been added; only firstLayer is kept
		// and handed to the view.
		secondLayer.clearNow();
		firstVerticalLine.clearNow();
		secondVerticalLine.clearNow();
		horizontalLine.clearNow();
		
		view.findViewById(R.id.info_content).setBackgroundDrawable(firstLayer.getDrawable());
		
		springBgPicture = imageFactory.getRoundRectPicture(this, 207, 22, 0xff002e4e, 0xff002e4e, 7, 0, 0, 0xffffffff);
		view.findViewById(R.id.user_cast_srping_layout).setBackgroundDrawable(springBgPicture.getDrawable());
		
		// One rounded picture with an extra 4-pixel border backs all three player slots.
		playerBg = imageFactory.getRoundRectPicture(this, 320, 260, 0xfff2ece1, 0xfff2ece1, 15, 6, 0xffd69b46, 0xffffffff);
		playerBg.addBorder(4, 0xff673a28);
		
		view.findViewById(R.id.user_one_layout).setBackgroundDrawable(playerBg.getDrawable());
		view.findViewById(R.id.user_two_layout).setBackgroundDrawable(playerBg.getDrawable());
		view.findViewById(R.id.user_three_layout).setBackgroundDrawable(playerBg.getDrawable());
		
		view.findViewById(R.id.over_imageView_count).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.over_text_result_count));
	}
	
	@SuppressWarnings("deprecation")
	public void setGameOverData(GameOverCommonData gameOverData) {
		gOverFortuneUnit =  gameOverData.gOverFortuneUnit ;
		zhanLi = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_09);
		chouMa = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_03);
		
		setMingQiangAndResultTitle(gameOverData);
		setVipAndNameColor(gameOverData);
		setCostFortuneData(gameOverData);
		setFortuneData(gameOverData);
		setJiFenData(gameOverData);
		setCostFortuneData(gameOverData);
		setHeadData();
		setLordHead();
		setSpringBombData(gameOverData);
		setCnTotalJifen(gameOverData);
		setTotalFortunData(gameOverData);
		setNeedNumberGetTreasureBoxData();
		setLessToMoreTips(gameOverData);
		
		// The cost row is made INVISIBLE, which keeps its space in the layout, for zoneWinType 1
		// or when the room reports isAlone().
		if (MainActivity.zoneWinType == 1
				|| WaWaSystem.gameRoomInfo.isAlone()) {
			mUserCastWadouLinearLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void setLessToMoreTips(GameOverCommonData mGameOverCommonData) {
		
		//钱不够换桌的提示
		int goverFortune = (int) (mGameOverCommonData.goverFortune[0]+mGameContext.getTreasureAccount());
		int oriFortune = (int) mGameOverCommonData.oriFortune[0];
		int winFlag = mGameOverCommonData.goverWinFlag[0];
		
		WindowManager windowManager =WaWaSystem.getActivity().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		// The shorter screen side is used as the height, so the position comes out the same in
		// portrait and landscape.
		int height = Math.min(dm.heightPixels, dm.widthPixels);
		
		// Places the toast 61 base units above the bottom of that side. For example, a 720-pixel
		// side with getScaleYBase480() at 1.5 gives 720 - 91.5 = 628.5, truncated to 628.
		int paramsY = (int) (height - 61.0F * BaseGameActivity.getScaleYBase480());

		LogWawa.i("=="+mGameContext.getPlayerIndex(WaWaSystem.sysUser.getIntValue(0))+
				";winFlag:"+winFlag+";oriFortune:"+oriFortune+
				";goverFortune:"+goverFortune+";"+(MainActivity.zoneWinType == 5));
		// Applies only when zoneWinType is 5 and slot 0's winFlag is 1. A tip needs the starting
		// fortune to exceed the hand's change plus treasure: oriFortune 1000, goverFortune[0] 300
		// and treasure 0 give 1000 > 300, so a tip is shown.
		if (MainActivity.zoneWinType == 5&&winFlag== 1) {//自己赢了
				if (oriFortune > goverFortune) {
					LogWawa.i();
					// Uses the three-argument text when total fortune plus beanCost is at most
					// twice the hand's change, and the two-argument text otherwise. With
					// goverTFortune 500 and beanCost 50, 550 <= 600 selects the first.
					if ((mGameOverCommonData.goverTFortune[0]+mGameOverCommonData.beanCost) <= mGameOverCommonData.goverFortune[0]*2) {
						AnimalManager.showToast(String.format(mContext.getString(R.string.over_text_tips), oriFortune,goverFortune,goverFortune),
								paramsY, -1L, true);
					} else {
						AnimalManager.showToast(String.format(mContext.getString(R.string.over_text_tips_other), oriFortune,goverFortune),
								paramsY, -1L, true);
					}
				}
			// clearToast is posted 6000 ms later whenever the outer condition holds, even if no
			// tip was shown above, so any toast visible at that moment is cleared.
			WaWaSystem.mainhandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					AnimalManager.clearToast();
				}
			}, 6000);
		}
	}

	private void initClickButtons() {
		TextView continueButton = (TextView) view.findViewById(R.id.info_continue_button);
		TextView leaveButton	= (TextView) view.findViewById(R.id.info_leave_button);
		
		continueButton.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.bg_btn_brown));
		leaveButton.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.bg_btn_green_1));
		
		ChangeImageButtonStyle.setButtonStateChangeListener(continueButton);
		ChangeImageButtonStyle.setButtonStateChangeListener(leaveButton);
		
		// Both buttons share myOnClickListener, which tells them apart by view id.
		continueButton.setOnClickListener(myOnClickListener);
		leaveButton.setOnClickListener(myOnClickListener);
	}

	/**
	 * Localized unit strings and the unit of the current hand; setFortuneData and setJiFenData
	 * compare them with equals. All three stay null until setGameOverData assigns them.
	 */
	private String chouMa;
	private String zhanLi;
	private String gOverFortuneUnit;
	private void setNeedNumberGetTreasureBoxData() {
		
		TextView getTreasureBoxNeedNumberView =
				(TextView) view.findViewById(R.id.game_number);
		TextView view = (TextView) this.view.findViewById(R.id.treasure_hint2);
		((TextView)this.view.findViewById(R.id.treasure_hint1)).setText(mContext.getString(R.string.over_treasure_text1)); 
		// Counts the hands left before the next award in cycles of 20, or 10 for members. With 27
		// hands played this gives 20 - 7 = 13, or 10 - 7 = 3 for a member. At an exact multiple
		// such as 40 it shows a full 20, never 0.
		int playConut = mGameContext.getPlayedNum4Award();
		int lastCount = 20 - (playConut % 20);
		if (MemberManager.isMember()) {
			lastCount = 10 - (playConut % 10); 
		} 
		getTreasureBoxNeedNumberView.setText(lastCount + "");
	}

	/**
	 * 设置总积分的数据*/
	private void setCnTotalJifen(GameOverCommonData gameOverData) {
		TextView userLastJiFenNumberView =
				(TextView) view.findViewById(R.id.cn_info_user_one_total_jifen_number);
		// Slot 0's total points are shown without the '+' prefix used in the per-hand rows.
		userLastJiFenNumberView.setText("" + gameOverData.goverTPoint[0]);
	}
	/**
	 * 设置角色当前的数据*/
	@SuppressWarnings("deprecation")
	private void setTotalFortunData(GameOverCommonData gameOverData) {
		TextView userLastFortuneTextView =
				(TextView) view.findViewById(R.id.cn_info_user_one_total_wadou);
		TextView userLastFortuneNumberView =
				(TextView) view.findViewById(R.id.cn_info_user_one_total_wadou_number);
		
		int treasure_account =(int) mGameContext.getTreasureAccount();// 奖励金的值
		// By default the total is slot 0's total fortune plus the treasure account, so
		// goverTFortune 5000 with treasure 200 shows 5200. zoneWinType 1 replaces it with total
		// points, or with total chips when the unit equals the ID_GOverStatistics_03 string.
		int totalFortunNumber = (int) (gameOverData.goverTFortune[0] + treasure_account);
		if (MainActivity.zoneWinType == 1) {
			totalFortunNumber = (int) (gameOverData.goverTPoint[0]);
			//对打筹码翻拍的时候，显示总筹码
			if (gameOverData.gOverFortuneUnit != null && gameOverData.gOverFortuneUnit.equals(mContext.getResources().getString(R.string.ID_GOverStatistics_03)) ) {
				totalFortunNumber=gameOverData.goverTChip[0];
			}
			
		}
		// The label follows zoneWinType. Types 5 and 2 each have their own label; every other type
		// hides the treasure row and uses the points label, or the chips label when the unit is
		// the ID_GOverStatistics_03 string.
		if (MainActivity.zoneWinType == 5) {
			userLastFortuneTextView.setText(mContext.getString(R.string.over_txt_current_jindou));
		} else if (MainActivity.zoneWinType == 2) {
			userLastFortuneTextView.setText(mContext.getString(R.string.over_txt_current_jinbi));
		} else {
			
			view.findViewById(R.id.over_linear_treasure).setVisibility(View.GONE);
			userLastFortuneTextView.setText(mContext.getString(R.string.over_txt_current_jifen));
			if (gameOverData.gOverFortuneUnit.equals(mContext.getResources().getString(R.string.ID_GOverStatistics_03))) {
				userLastFortuneTextView.setText(mContext.getString(R.string.over_txt_current_chouma));
			}
		}
		// Rooms without a money box hide the treasure row whatever the zone type.
		if (!WaWaSystem.gameRoomInfo.hasMoneyBox()) {
			view.findViewById(R.id.over_linear_treasure).setVisibility(View.GONE);
		}
		userLastFortuneNumberView.setText("" + totalFortunNumber);
	}
	
	/**
	 * 设置玩家积分数据*/
	private void setJiFenData(GameOverCommonData gameOverData) {
		TextView cnUserLostJiFenImage =
				(TextView) view.findViewById(R.id.cn_info_user_one_last_jifen);
		TextView cnUserLostJiFenImage_three =
				(TextView) view.findViewById(R.id.cn_info_user_three_last_jifen);
		TextView cnUserLostJiFenImage_two =
				(TextView) view.findViewById(R.id.cn_info_user_two_last_jifen);
		TextView cnUserLostJiFenNumber =
				(TextView) view.findViewById(R.id.cn_info_user_one_last_jifen_number);
		TextView cnUserLostJiFenNumber_two = 
				(TextView) view.findViewById(R.id.cn_info_user_two_last_jifen_number);
		TextView cnUserLostJiFenNumber_three = 
				(TextView) view.findViewById(R.id.cn_info_user_three_last_jifen_number);
		
		// All three labels start with the points text; only the default zone-type branch below may
		// switch them.
		String jiFenText = mContext.getString(R.string.over_txt_jifen);
		String totalChouMaText = mContext.getString(R.string.over_txt_total_chouma);
		
		cnUserLostJiFenImage.setText(jiFenText);
		cnUserLostJiFenImage_two.setText(jiFenText);
		cnUserLostJiFenImage_three.setText(jiFenText);
		
		int userOnePoint	= gameOverData.goverPoint[0];
		int userTwoPoint	= gameOverData.goverPoint[1];
		int userThreePoint	= gameOverData.goverPoint[2];
		
		// Types 2 and 5 keep goverPoint. Any other type switches to goverTChip, with the
		// total-chips label, when the unit equals chouMa.
		switch (MainActivity.zoneWinType) {
		case 2:
			break;
		case 5:
			break;
		default:
			if(gOverFortuneUnit.equals(chouMa))
			{
				cnUserLostJiFenImage.setText(totalChouMaText);
				cnUserLostJiFenImage_two.setText(totalChouMaText);
				cnUserLostJiFenImage_three.setText(totalChouMaText);
				
				userOnePoint	= gameOverData.goverTChip[0];
				userTwoPoint	= gameOverData.goverTChip[1];
				userThreePoint	= gameOverData.goverTChip[2];
			}
			break;
		}
		// Positive values get a '+' prefix, zero prints as 0, and negatives keep their own minus
		// sign: 15 shows as +15 and -8 as -8.
		cnUserLostJiFenNumber.setText(userOnePoint  > 0 ? ("+" + userOnePoint) : ("" + userOnePoint));
		cnUserLostJiFenNumber_two.setText(userTwoPoint  > 0 ? ("+" + userTwoPoint) : ("" + userTwoPoint));
		cnUserLostJiFenNumber_three.setText(userThreePoint > 0 ? ("+" + userThreePoint) : ("" + userThreePoint));
	}
	
	/**
	 * 设置斗地主一盘的胜负数
	 * */
	private void setFortuneData(GameOverCommonData gData){
		
		TextView cnUserLostWaDouImage =
				(TextView) view.findViewById(R.id.cn_info_user_one_last_wadou);
		
		TextView cnUserLostWaDouImage_two =
				(TextView) view.findViewById(R.id.cn_info_user_two_last_wadou);
		
		TextView cnUserLostWaDouImage_three =
				(TextView) view.findViewById(R.id.cn_info_user_three_last_wadou);
		
		TextView cnUserLostWaDouNumber =
				(TextView) view.findViewById(R.id.cn_info_user_one_last_wadou_number);
		TextView cnUserLostWaDouNumber_two =
				(TextView) view.findViewById(R.id.cn_info_user_two_last_wadou_number);
		TextView cnUserLostWaDouNumber_three =
				(TextView) view.findViewById(R.id.cn_info_user_three_wadou_number);
		
		// goverFortune is the starting value for every zone type; only the default branch below
		// may replace it.
		int userOneFortuneNum	= gData.goverFortune[0];
		int userTwoFortuneNum	= gData.goverFortune[1];
		int userThreeFortuneNum	= gData.goverFortune[2];
		
		String jinBiText = mContext.getString(R.string.over_txt_jinbi);
		String jinDouText = mContext.getString(R.string.over_txt_jindou);
		String chouMaText = mContext.getString(R.string.over_txt_chouma);
		String zhanLiText = mContext.getString(R.string.over_txt_zhanli);

		// Types 5 and 2 relabel the rows but keep goverFortune. Other types use the zhanLi label
		// with goverScore, or the chouMa label with goverChip. Any other unit keeps goverFortune
		// under the layout's own label.
		switch (MainActivity.zoneWinType) {
		case 5:
			cnUserLostWaDouImage.setText(jinDouText);
			cnUserLostWaDouImage_two.setText(jinDouText);
			cnUserLostWaDouImage_three.setText(jinDouText);
			break;
		case 2:
			cnUserLostWaDouImage.setText(jinBiText);
			cnUserLostWaDouImage_two.setText(jinBiText);
			cnUserLostWaDouImage_three.setText(jinBiText);
			break;
		default:
			
			// 如果是好友对战 那么显示两额度筹码
			System.out.println("chouMa ==== "+chouMa+";gOverFortuneUnit="+gOverFortuneUnit);

			if (gOverFortuneUnit.equals(zhanLi)){
				
				cnUserLostWaDouImage.setText(zhanLiText);
				cnUserLostWaDouImage_two.setText(zhanLiText);
				cnUserLostWaDouImage_three.setText(zhanLiText);
				
				userOneFortuneNum = gData.goverScore[0];
				userTwoFortuneNum = gData.goverScore[1];
				userThreeFortuneNum = gData.goverScore[2];
			} else if (gOverFortuneUnit.equals(chouMa)){
				cnUserLostWaDouImage.setText(chouMaText);
				cnUserLostWaDouImage_two.setText(chouMaText);
				cnUserLostWaDouImage_three.setText(chouMaText);
				
				userOneFortuneNum = gData.goverChip[0];
				userTwoFortuneNum = gData.goverChip[1];
				userThreeFortuneNum = gData.goverChip[2];
			}
			
			break;
		}
		
		// Uses the same sign formatting as setJiFenData.
		cnUserLostWaDouNumber.setText(userOneFortuneNum > 0 ? ("+" + userOneFortuneNum) : ("" + userOneFortuneNum));
		cnUserLostWaDouNumber_two.setText(userTwoFortuneNum > 0 ? ("+" + userTwoFortuneNum) : ("" + userTwoFortuneNum));
		cnUserLostWaDouNumber_three.setText(userThreeFortuneNum > 0 ? ("+" + userThreeFortuneNum) : ("" + userThreeFortuneNum));
		
	}
	
	/**
	 * 设置炸弹和春天的数据*/
	private void setSpringBombData(GameOverCommonData gData){
		TextView userSpring		= (TextView) view.findViewById(R.id.info_user_spring);
		TextView userBomb		= (TextView) view.findViewById(R.id.info_user_bomb);
		TextView userTotalMul	= (TextView) view.findViewById(R.id.info_user_total_mul);
		TextView userDiZhu	= (TextView) view.findViewById(R.id.info_user_fortune);
		
		// A count of 0 hides the whole row instead of showing 0; a non-zero count is shown with a
		// leading space.
		if (gData.spring == 0) {
			view.findViewById(R.id.spring_layout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.spring_layout).setVisibility(View.VISIBLE);
			userSpring.setText(" " + gData.spring);
		}
		
		if (gData.gover_boomCount == 0) {
			view.findViewById(R.id.bomb_layout).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.bomb_layout).setVisibility(View.VISIBLE);
			userBomb.setText(" " + gData.gover_boomCount);
		}
		
		// The base amount and the total multiplier are always shown, even when they are 0.
		userDiZhu.setText(" " + gData.fortuneBase);
		userTotalMul.setText(" " + gData.zongFan);
	}
	
	/**
	 * 设置消耗的财富值*/
	private void setCostFortuneData(GameOverCommonData gData) {
		TextView userCost = (TextView) view.findViewById(R.id.info_user_cost_wadou_number);
		userCost.setText("" + gData.beanCost);
	}
	
	/**
	 * 设置玩家的头像*/
	private void setHeadData() {
		ImageView userHead			= (ImageView) view.findViewById(R.id.info_user_one_head);
		ImageView userHead_two		= (ImageView) view.findViewById(R.id.info_user_two_head);
		ImageView userHead_three	= (ImageView) view.findViewById(R.id.info_user_three_head);
		
		// Each head gets the same frame as its background, with the bitmap from getHead(site)
		// drawn on top.
		userHead.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.head_frame2));
		userHead_two.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.head_frame2));
		userHead_three.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.head_frame2));
		
		userHead.setImageDrawable(new BitmapDrawable(mContext.getResources(), getHead(0)));
		userHead_two.setImageDrawable(new BitmapDrawable(mContext.getResources(), getHead(1)));
		userHead_three.setImageDrawable(new BitmapDrawable(mContext.getResources(), getHead(2)));
	}
	
	/**
	 * 设置胜利或者失败的图片*/
	private void setMingQiangAndResultTitle(GameOverCommonData gameOverData){
		ImageView qiangSelf 	= (ImageView) view.findViewById(R.id.person_imageView_qiang_one);
		ImageView qiangNext 	= (ImageView) view.findViewById(R.id.person_imageView_qiang_two);
		ImageView qiangEnd 		= (ImageView) view.findViewById(R.id.person_imageView_qiang_three);

		ImageView mingSelf 		= (ImageView) view.findViewById(R.id.person_imageView_ming_one);
		ImageView mingNext 		= (ImageView) view.findViewById(R.id.person_imageView_ming_two);
		ImageView mingEnd 		= (ImageView) view.findViewById(R.id.person_imageView_ming_three);
		
		ImageView title 		= (ImageView) view.findViewById(R.id.info_one_title);
		ImageView title_two 	= (ImageView) view.findViewById(R.id.info_two_title);
		ImageView title_three	= (ImageView) view.findViewById(R.id.info_three_title);
		
		
		// The win_lost bitmaps are registered with ResourceControl so that recycle() can free
		// them; the qiang/ming drawables come from the image cache, which recycle() clears
		// separately.
		Bitmap btsBmp[] = mImageCache.getBitmaps(mContext, R.drawable.win_lost, 1, 2, 1, true);
		Drawable qiangMingImgs[] = mImageCache.getDrawables(mContext, R.drawable.txt_qiang_ming, 1, 2, 1, true);
		ResourceControl.getThis(this).register(btsBmp);
		
		Drawable bts[] = new Drawable[2];
		// bts holds two drawables, and the title logic below uses index 0 and 1.
		for (int i = 0; i < btsBmp.length; i++) {
			bts[i] = new BitmapDrawable(mContext.getResources(), btsBmp[i]);
		}
		
		/**
		 * 
		 * 设置控件的显示状态
		 * */
		if (mGameContext.getPlayerById(gameOverData.goverUserID[0]).isQiangdizhu()) {
			qiangSelf.setImageDrawable(qiangMingImgs[0]);
		} 
		
		if (mGameContext.getPlayerById(gameOverData.goverUserID[1]).isQiangdizhu()) {
			qiangNext.setImageDrawable(qiangMingImgs[0]);
		}
		
		if (mGameContext.getPlayerById(gameOverData.goverUserID[2]).isQiangdizhu()) {
			qiangEnd.setImageDrawable(qiangMingImgs[0]);
		}
		
		// Only the lord's slot can get the isMingpai image. The lord's result flag decides the
		// titles: flag 1 gives the lord's slot bts[0] and the two other slots bts[1], and any
		// other flag swaps them, so the two non-lord slots always share one image. A lordSite
		// outside 0 to 2 sets no title at all.
		if (gameOverData.lordSite == 0) {
			if (mGameContext.getPlayerById(gameOverData.goverUserID[0]).isMingpai()) {
				mingSelf.setImageDrawable(qiangMingImgs[1]);
			} 
			if (gameOverData.getResultFlag(0) == 1) {
				title.setImageDrawable(bts[0]);
				title_two.setImageDrawable(bts[1]);
				title_three.setImageDrawable(bts[1]);
			} else {
				title.setImageDrawable(bts[1]);
				title_two.setImageDrawable(bts[0]);
				title_three.setImageDrawable(bts[0]);
			}
		} else if (gameOverData.lordSite == 1) {
			if (mGameContext.getPlayerById(gameOverData.goverUserID[1]).isMingpai()) {
				mingNext.setImageDrawable(qiangMingImgs[1]);
			} 
			if (gameOverData.getResultFlag(1) == 1) {
				title.setImageDrawable(bts[1]);
				title_two.setImageDrawable(bts[0]);
				title_three.setImageDrawable(bts[1]);
			} else {
				title.setImageDrawable(bts[0]);
				title_two.setImageDrawable(bts[1]);
				title_three.setImageDrawable(bts[0]);
			}
		} else if (gameOverData.lordSite == 2) {
			if (mGameContext.getPlayerById(gameOverData.goverUserID[2]).isMingpai()) {
				mingEnd.setImageDrawable(qiangMingImgs[1]);
			} 
			if (gameOverData.getResultFlag(2) == 1) {
				title.setImageDrawable(bts[1]);
				title_two.setImageDrawable(bts[1]);
				title_three.setImageDrawable(bts[0]);
			} else {
				title.setImageDrawable(bts[0]);
				title_two.setImageDrawable(bts[0]);
				title_three.setImageDrawable(bts[1]);
			}
		}
	}
	
	/**
	 * 设置用户的VIP和用户的名称*/
	private void setVipAndNameColor(GameOverCommonData gameOverData){
		TextView userName		= (TextView) view.findViewById(R.id.info_user_one_name);
		TextView userName_two	= (TextView) view.findViewById(R.id.info_user_two_name);
		TextView userName_three	= (TextView) view.findViewById(R.id.info_user_three_name);
		
		ImageView userVip_one	= (ImageView) view.findViewById(R.id.user_one_vip);
		ImageView userVip_two	= (ImageView) view.findViewById(R.id.user_two_vip);
		ImageView userVip_three	= (ImageView) view.findViewById(R.id.user_three_vip);
		
		String userNick = gameOverData.playerNickNames[0];
		userName.setText(userNick);
		userName.getPaint().setFakeBoldText(true);
		
		userNick = gameOverData.playerNickNames[1];
		userName_two.setText(userNick);
		userName_two.getPaint().setFakeBoldText(true);
		
		userNick = gameOverData.playerNickNames[2];
		userName_three.setText(userNick);
		userName_three.getPaint().setFakeBoldText(true);
		
		// VIP levels 1 to 3 map to vipImgs[0] to vipImgs[2], each with a matching name color. Any
		// other value clears the icon and uses black.
		int vipOne		= gameOverData.playerVips[0];
		int vipTwo		= gameOverData.playerVips[1];
		int vipThree	= gameOverData.playerVips[2];
		
		// The VIP images are loaded only when the platform is neither of these two names;
		// otherwise only the third slot's icon and name color are reset.
		if (!WaWaSystem.getPlatform().equals("KUWA") &&
				!WaWaSystem.getPlatform().equals("DuoKu")) {
			Bitmap vipBmps [] = mImageCache.getBitmaps(mContext, R.drawable.vip_icon2, 1, 3, 1, true);
			// Registered with ResourceControl so that recycle() frees them along with the title
			// bitmaps.
			ResourceControl.getThis(this).register(vipBmps);
			Drawable vipImgs [] = new Drawable[3];
			for (int i = 0; i < vipBmps.length; i++) {
				vipImgs[i] = new BitmapDrawable(mContext.getResources(), vipBmps[i]);
			}
			
			switch (vipOne) {
			case 1:
				userVip_one.setBackgroundDrawable(vipImgs[0]);
				userName.setTextColor(mContext.getResources().getColor(R.color.gold_gameover));
				break;
			case 2:
				userVip_one.setBackgroundDrawable(vipImgs[1]);
				userName.setTextColor(mContext.getResources().getColor(R.color.silver_gameover));
				break;
			case 3:
				userVip_one.setBackgroundDrawable(vipImgs[2]);
				userName.setTextColor(mContext.getResources().getColor(R.color.copper_gameover));
				break;
			default:
				userVip_one.setBackgroundDrawable(null);
				userName.setTextColor(mContext.getResources().getColor(R.color.black));
				break;
			}
			
			switch (vipTwo) {
			case 1:
				userVip_two.setBackgroundDrawable(vipImgs[0]);
				userName_two.setTextColor(mContext.getResources().getColor(R.color.gold_gameover));
				break;
			case 2:
				userVip_two.setBackgroundDrawable(vipImgs[1]);
				userName_two.setTextColor(mContext.getResources().getColor(R.color.silver_gameover));
				break;
			case 3:
				userVip_two.setBackgroundDrawable(vipImgs[2]);
				userName_two.setTextColor(mContext.getResources().getColor(R.color.copper_gameover));
				break;
			default:
				userVip_two.setBackgroundDrawable(null);
				userName_two.setTextColor(mContext.getResources().getColor(R.color.black));
				break;
			}
			
			switch (vipThree) {
			case 1:
				userVip_three.setBackgroundDrawable(vipImgs[0]);
				userName_three.setTextColor(mContext.getResources().getColor(R.color.gold_gameover));
				break;
			case 2:
				userVip_three.setBackgroundDrawable(vipImgs[1]);
				userName_three.setTextColor(mContext.getResources().getColor(R.color.silver_gameover));
				break;
			case 3:
				userVip_three.setBackgroundDrawable(vipImgs[2]);
				userName_three.setTextColor(mContext.getResources().getColor(R.color.copper_gameover));
				break;
			default:
				userVip_three.setBackgroundDrawable(null);
				userName_three.setTextColor(mContext.getResources().getColor(R.color.black));
				break;
			}
		}else {
			userVip_three.setBackgroundDrawable(null);
			userName_three.setTextColor(mContext.getResources().getColor(R.color.black));
		}
	}
	
	/**
	 * 
	 * 获得用户的头像*/
	private Bitmap getHead(int site) {
		// Slot 0 uses the local player's own head image; other slots read players[site] from the
		// game context.
		Bitmap head = null;
		if (site == 0) {
			head = RemoteImage.getSelfHeadImage();
		} else {
			try {
				int iconId = GameManager.getInstance().getGameContext().getPlayers()[site].getHeadImgId();
				// When the icon id equals 101, the remote head is fetched by the player's user id
				// instead of by the icon id.
				if (iconId == 101) {
					int userId = GameManager.getInstance().getGameContext().getPlayers()[site].getId();
					head = RemoteImage.getHeadImage(userId);
				} else {
					head = RemoteImage.getHeadImage(iconId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Only for slot 0: when the stored boolean_party3_banding setting is true and the SDK
		// platform check passes, the bitmap from the helper returned by Party3Util.getMMIAPHelp
		// replaces the head, provided that helper is not null. A null bitmap from it still falls
		// through to the default below.
		if (GameHelp.getSetting(WaWaSystem.getActivity()).getBoolean("boolean_party3_banding", false) && site == 0) {
			if (CustommizeVersionUtil.getSDKPlatform(Party3Util.NAME_CHANGBA, WaWaSystem.getActivity())) {
				ChangBaInterface changba = (ChangBaInterface) Party3Util.getMMIAPHelp(60);
				if (null != changba) {
					head = changba.getCBUserBitmap();
				}
			}
		}
		if (head == null) {
			// Gender 1 selects the boy image, and every other value selects the girl image.
			if (GameManager.getInstance().getGameContext().getPlayers()[site].getGender() == 1) {
				head = mImageCache.decodeResource(mContext, R.drawable.public_head_boy, true);
			} else {
				head = mImageCache.decodeResource(mContext, R.drawable.public_head_girl, true);
			}
		}
		
		return head;
	}
	
	private void setLordHead() {
		ImageView lordHead_one		= (ImageView) view.findViewById(R.id.lord_one_head);
		ImageView lordHead_two		= (ImageView) view.findViewById(R.id.lord_two_head);
		ImageView lordHead_three	= (ImageView) view.findViewById(R.id.lord_three_head);
		
		Drawable lordHeadImg = mImageCache.getDrawable(mContext, R.drawable.gameover_happy_icon);
		Drawable lordHeadImgLaiZi = mImageCache.getDrawable(mContext, R.drawable.gameover_laizi_icon);
		// lordType 4 gives all three slots the other icon. Two of the three are then hidden
		// according to the game context's lord site, and a site outside 0 to 2 leaves all three
		// visible. This site comes from mGameContext, not from the GameOverCommonData used for the
		// titles.
		if (MainActivity.lordType == 4) {
			lordHead_one.setBackgroundDrawable(lordHeadImgLaiZi);
			lordHead_two.setBackgroundDrawable(lordHeadImgLaiZi);
			lordHead_three.setBackgroundDrawable(lordHeadImgLaiZi);
		} else {
			lordHead_one.setBackgroundDrawable(lordHeadImg);
			lordHead_two.setBackgroundDrawable(lordHeadImg);
			lordHead_three.setBackgroundDrawable(lordHeadImg);
		}
		
		switch (mGameContext.getLordSite()) {
		case 0:
			lordHead_two.setVisibility(View.GONE);
			lordHead_three.setVisibility(View.GONE);
			break;
		case 1:
			lordHead_one.setVisibility(View.GONE);
			lordHead_three.setVisibility(View.GONE);
			break;
		case 2:
			lordHead_one.setVisibility(View.GONE);
			lordHead_two.setVisibility(View.GONE);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Leave and continue both pass the isClicked guard and close the dialog before acting, and
	 * both end with ManManager.unclick().
	 */
	private View.OnClickListener myOnClickListener = new ListenerUtil.OnClickListener() {

		@Override
		public void onClickSingle(View v) {
			switch (v.getId()){
				case R.id.info_leave_button:
					if(!isClicked){
						isClicked = true;
						closeDialog();
						GameManager.getInstance().sendLeaveGame();
						ManManager.unclick();
					}
					break;
					
				case R.id.info_continue_button:
					if(!isClicked){
						isClicked = true;
						closeDialog();
						
						// Continue resets RoomManager.stata to 0, allows music again, then asks
						// pushToRoom(false) for a room. When that returns false, nothing more
						// happens apart from unclick.
						RoomManager.stata =0;
						WaWaSystem.setMustStopMusic(false);
						if (RoomManager.getInstance().pushToRoom(false)) {//寻找房间
							// When the last room's limination equals the current room's,
							// ChargeForAlpayContinue is set and the game continues through
							// actionContinueGame; otherwise startGame() is called.
							if (RoomManager.LastRoomData.getLimination() == WaWaSystem.gameRoomInfo.getLimination()) {
								WaWaSystem.ChargeForAlpayContinue = true;
								//直接进入游戏
								GameManager.getInstance().actionContinueGame();
							} else {
								RoomManager.getInstance().startGame();//进入该房间
							}
						}
						ManManager.unclick();
					}
					break;
				}
		}
	};
	
	/**
	 * Runs from the dismiss listener set in closeDialog. It frees the image cache, the bitmaps
	 * registered with ResourceControl and the pictures ImageFactory holds for this owner, then
	 * requests a garbage collection.
	 */
	private void recycle() {
		if(mImageCache!=null){
			mImageCache.recycle();
		}
		// 释放所有的图片
		ResourceControl.getThis(this).clear();

		// 释放所有的图片池
		ImageFactory.notifyDestroy(this);
		System.gc();
	}

}
