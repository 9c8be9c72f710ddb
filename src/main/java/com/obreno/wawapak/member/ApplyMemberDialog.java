/*
 * Builds and shows a full-screen membership offer dialog whose images come from its own ImageCache
 * and are released when the dialog is dismissed. The constructor inflates and fills everything at
 * once, so showDialog only displays it. The buy and close buttons both end in closeDialog, and the
 * resulting dismissal runs the dismiss listener that frees the cache. The buy button's image, the
 * tips text, the validity line and whether the button appears at all are decided once, at
 * construction, from MemberManager's membership flag, its period and canBuyMember.
 */
package com.obreno.wawapak.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.activity.UMengManager;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.scene.WaWaSystem;

public class ApplyMemberDialog implements ImageTools.ImageUser{
	private ChargeMenu menu;
	private ImageView buyView;
	private Dialog dialog;
	private View view;
	private ImageCache mImageCache;
	private Activity mContext;
	/**
	 * All views are filled here, so membership changes made later do not show in an existing
	 * dialog; a new instance reads the current state.
	 */
	public ApplyMemberDialog(Activity ctx, ChargeMenu menu){
		WaWaSystem.ignoreWait();
		this.mContext = ctx;
		mImageCache = ImageCache.create(mContext);
		this.menu = menu;
		initDialog();
	}
	public void showDialog(){
		// Does nothing once closeDialog has cleared the field, so a closed instance cannot be
		// shown again.
		if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
	}
	public void closeDialog(){
		if(dialog!=null){
				// Dismissing fires the dismiss listener, which recycles the images; clearing the
				// field afterwards blocks further show calls.
				dialog.dismiss();
				dialog=null;
		}
	}
	public void initDialog(){
		
		view =LayoutInflater.from(mContext).inflate(R.layout.apply_member_dialog,null);
		dialog = new Dialog(mContext, R.style.Wawa_Dialog_Fullscreen);
		// 设置对话框背景色半透明
		Window mWindow = dialog.getWindow();
		mWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.gray_over_text)));
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐去标题栏
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				recycle();
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false leaves every key, including Back, to the default handling, so
				// Back still cancels the dialog and reaches recycle through the dismiss listener.
				return false;
			}
		});
		initView();
	}
	private void initView(){
		Drawable []drawables = mImageCache.getDrawables(mContext, R.drawable.frame_member_1,1,5,1.0F,true);
		int[]ids = new int[]{
			R.id.member_relative_1,
			R.id.member_relative_2,
			R.id.member_relative_3,
			R.id.member_relative_4,
			R.id.member_relative_5,
		};
		// The drawable array is indexed by id position, so the cache must return at least as many
		// drawables as there are ids, five here.
		for(int i=0; i<ids.length; i++){
			view.findViewById(ids[i]).setBackgroundDrawable(drawables[i]);
		}
		buyView = (ImageView)view.findViewById(R.id.member_imageView_buy);
		// Members get the renewal image and the renewal tips text; everyone else keeps the
		// layout's default tips and gets the buy image.
		if(!MemberManager.isMember()){
			buyView.setImageDrawable(mImageCache.getDrawable(mContext, R.drawable.member_buy_bg));
		}
		else{
			buyView.setImageDrawable(mImageCache.getDrawable(mContext, R.drawable.member_buy_goon_bg));
			TextView tips = (TextView)view.findViewById(R.id.member_textView_tips);
			tips.setText(WaWaSystem.getString(R.string.member_tv_tips_goon));
		}
		view.findViewById(R.id.member_linear_title).setBackgroundDrawable(mImageCache.getDrawable(mContext,R.drawable.frame_member_2));
		view.findViewById(R.id.member_imageView_close).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.btn_close));
		view.findViewById(R.id.member_imageView_icon).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.icon_member));
		// For a member whose period is 30, this line shows the validity prefix, then 30, then the
		// day suffix.
		if(MemberManager.isMember()){
			((TextView)view.findViewById(R.id.member_textView_validity)).setText(WaWaSystem.getString(R.string.applymemberdialog_tip_periodofvalidity) + MemberManager.getMemberPeriod() + WaWaSystem.getString(R.string.applymemberdialog_tip_day));
		}
		// When the operator setting forbids buying, the button is removed from the layout (GONE),
		// but the tips keep their space (INVISIBLE).
		if(!MemberManager.canBuyMember()){
			buyView.setVisibility(View.GONE);
			view.findViewById(R.id.member_textView_tips).setVisibility(View.INVISIBLE);
		}
		else{
			buyView.setVisibility(View.VISIBLE);
		}
		buyView.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener(v);
				// The purchase runs only when GameHelp reports a usable SIM card; otherwise a tip
				// dialog shows the SIM error and this dialog stays open.
				if(GameHelp.getSimCardState()){
					MemberManager.buyMember(menu);
					closeDialog();
					// The analytics event is chosen from the membership flag as it reads after
					// buyMember has returned.
					if(!MemberManager.isMember()){
						UMengManager.getInstance().onEvent("hall_member_buy");
					}
					else{
						UMengManager.getInstance().onEvent("hall_member_continue");
					}
				}
				else{
					SimpleDialogHelper.showBasicDialogTips(mContext, mContext.getString(R.string.sim_card_state_erro));
				}
			}
		});
		view.findViewById(R.id.member_imageView_close).setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				ChangeImageButtonStyle.setButtonStateChangeListener(v);
				closeDialog();
			}
		});
	}
	
	/**
	 * Runs from the dismiss listener. ImageFactory is notified first, then the cache's images are
	 * released; System.gc only requests a collection.
	 */
	private void recycle(){
		ImageFactory.notifyDestroy(this);
		mImageCache.recycle();
		System.gc();
	}

}
