/*
 * Builds a full-screen dialog for the local player (infos[0] of the game-over data) showing the
 * prize count of item 1002, the win streak and a new-record badge. The constructor inflates the
 * layout, wraps it in a Dialog and fills every view before showDialog is called. A tap on the
 * content or outside dismisses it, and dismissal runs recycle to free the cached images. Each
 * construction also adds the prize count once to a stored user value.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.font.StrokeTextView;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.member.MemberManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ResourceControl;
import com.obreno.wawapak.util.ResourceUserInterface;

public class WinningDialog implements ResourceUserInterface, ImageTools.ImageUser {
	private Activity mContext;
	/**
	 * Set to null after dismissal so showDialog and closeDialog treat the dialog as gone.
	 */
	private Dialog dialog;
	private View view;
	/**
	 * Every drawable here comes from this cache, which recycle releases.
	 */
	private ImageCache mImageCache;
	private GameContext.LordGameOverData lordGameOverData;

	/**
	 * lordGameOverData and mImageCache must be set before init, and initDialog must run first
	 * because it inflates view.
	 */
	public WinningDialog(Activity mContext) {

		this.mContext = mContext;
		lordGameOverData = GameManager.getInstance().getGameContext().getLordGameOverData();
		mImageCache = ImageCache.create(this.mContext);
		initDialog();
		init();
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Does nothing once the dialog is null or already showing.
	 */
	public void showDialog() {
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	/**
	 * The replacement listener only recycles; this method clears the field itself right after
	 * dismiss, and any exception is printed and swallowed.
	 */
	public void closeDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				// 监听需在 dismiss 之前设置，否则不会回调
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						recycle();
					}
				});
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initDialog() {
		view = LayoutInflater.from(mContext).inflate(R.layout.winning_self, null);
		view.findViewById(R.id.lianshengbg);
		dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
		final Window mWindow = dialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.gray_over_text)));
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// Default dismiss path, used for taps and outside touches; it clears the field and frees
		// images.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				WinningDialog.this.dialog = null;
				recycle();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	private void init() {
		initView();
		setDatas();
	}

	private void initView() {
		view.findViewById(R.id.black_bg).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.black));
		view.findViewById(R.id.winning_relative_bg).setBackgroundDrawable(
				mImageCache.getDrawable(mContext, R.drawable.cup));
		view.findViewById(R.id.winning_linear_card).setBackgroundDrawable(
				mImageCache.getDrawable(mContext, R.drawable.black_line));
	}


	/**
	 * Scans the parallel ItemId/ItemCount arrays for the first match; e.g. ItemId {1003,1002} with
	 * ItemCount {5,8} gives 8 for 1002, and a missing info, missing ids or no match give 0.
	 */
	private int  getPrizeNum(int itemId){
		int  num = 0;
		GameContext.LordGameOverData.PlayerGameInfo info = lordGameOverData.infos[0];
		if(null == info || null == info.ItemId){
			return num;
		}
		
		for( int i=0; i<info.ItemId.length; i++){
			if(itemId == info.ItemId[i]){
				num = info.ItemCount[i];
				return num;
			}
		}
		
		return num;
	}
	
	
	private void setDatas() {
		GameContext.LordGameOverData.PlayerGameInfo info = lordGameOverData.infos[0];
		int win = info.continueWinNum;
		int top = info.topWinNum;

		LogWawa.i("wrsc111q");

		int rock = 0;  //水晶
	
		rock = getPrizeNum(1002);
		getPrizeNum(1003);
		getPrizeNum(1004);

		// The prize row is hidden, but keeps its space, when nothing was won.
		if(rock == 0 ){
			view.findViewById(R.id.winning_linear_rock).setVisibility(View.INVISIBLE);
		}
		StrokeTextView duoshao=(StrokeTextView)view.findViewById(R.id.duoshao);
		duoshao.setText("" + rock);
		// Increments the stored user value at key 73 by rock every time this dialog is built.
		WaWaSystem.sysUser.setIntValue(73, WaWaSystem.sysUser.getIntValue(73)+rock);
		
		TextView row2huode=(StrokeTextView)view.findViewById(R.id.row2huode);
		String tiprow2="<size=20>"+WaWaSystem.getString(R.string.winningdialog_tip_become)+"</font><font color=#29b1ff size=20>"+WaWaSystem.getString(R.string.winningdialog_tip_aquamarinemembership)+"</font><size=20>"+WaWaSystem.getString(R.string.winningdialog_tip_enjoy)+"</font>";
		// Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels.
		row2huode.setTextSize(0, 20);
		row2huode.setText(Html.fromHtml(tiprow2));
		StrokeTextView fanbei=(StrokeTextView)view.findViewById(R.id.row2duoshao);
		fanbei.setTextSize(0, 24);
		fanbei.setText(R.string.winningdialog_tip_double);
		// Members see half of rock as base and half as bonus, plus rock as total; e.g. rock 9
		// shows 4, 4 and 9 because of integer division.
		if(MemberManager.isMember()){
			final String tiphuiyuan=",  <font color=#29b1ff>"+WaWaSystem.getString(R.string.winningdialog_tip_member)+"</font>"+WaWaSystem.getString(R.string.winningdialog_tip_add)+" ";
			TextView tipView = (TextView)view.findViewById(R.id.member);
			tipView.setText(Html.fromHtml(tiphuiyuan));
			tipView.setVisibility(View.VISIBLE);
			
			StrokeTextView row1jiazeng=(StrokeTextView)view.findViewById(R.id.row1jiazeng);
			row1jiazeng.setText(""+rock/2);
			duoshao.setText( ""+rock/2);
			view.findViewById(R.id.row1jiazeng).setVisibility(View.VISIBLE);
			TextView row1jiazengke=(TextView)view.findViewById(R.id.row1jiazengke);
			view.findViewById(R.id.row1jiazengke).setVisibility(View.VISIBLE);
			
			row2huode.setTextSize(0, 28);
			row2huode.setText(R.string.winningdialog_tip_total);
			ImageView jingshi=(ImageView)view.findViewById(R.id.row2pic);
			jingshi.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.jingshi));
			jingshi.setVisibility(View.VISIBLE);
			fanbei.setTextSize(0, 28);
			fanbei.setText("  "+rock);
			TextView row2ke=(TextView)view.findViewById(R.id.row2ke);
			row2ke.setText(R.string.winningdialog_tip_star);
			view.findViewById(R.id.row2ke).setVisibility(View.VISIBLE);
		}
		StrokeTextView continueWinView = (StrokeTextView) view.findViewById(R.id.winning_textView_continue_win);
		
		// A streak of 1 replaces the streak text with the first-win image.
		if (win == 1 ) {
			view.findViewById(R.id.winning_textView_continue_win).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.shoujusheng).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.first));
			view.findViewById(R.id.shoujusheng).setVisibility(View.VISIBLE);
		} else {
			continueWinView.setText(win + WaWaSystem.getString(R.string.winningdialog_tip_inningstreak));
		}

		/**
		 * 如果超越历史最高记录,显示相关标志
		 */
		if (win > (GameManager.getInstance().getGameContext().getPlayers()[0].getWinNumber())) {
			View v = view.findViewById(R.id.refreshrecord);
			v.setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.newreco));
			// Badge margin depends on membership: 20 for members, 40 otherwise.
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			if(MemberManager.isMember())
				rp.rightMargin=20;
			else
				rp.rightMargin=40;
			v.setLayoutParams(rp);
			view.findViewById(R.id.refreshrecord).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Frees this object's cached images. It runs from the dialog's dismiss listener.
	 */
	public void recycle() {
		// Clears this object's resource registry and notifies ImageFactory before recycling the
		// cache, then requests a garbage collection.
		LogWawa.i("leolu->recycle");
		ResourceControl.getThis(this).clear();
		ImageFactory.notifyDestroy(this);
		mImageCache.recycle();
		System.gc();
	}
}
