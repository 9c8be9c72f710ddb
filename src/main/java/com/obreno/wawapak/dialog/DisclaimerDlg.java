/*
 * A full-screen disclaimer dialog that has to be scrolled to the end before the agree button
 * works. Agreeing picks a default delivery address and opens EditAddressDialogHelper, while
 * disagreeing just dismisses. The constructor sets up the window and content, then loads
 * drawables, finds views, fills the text and wires listeners, in that order. The image cache is
 * recycled when the dialog closes.
 */
package com.obreno.wawapak.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.hall.ExchangeCenterActivity.DeliveryInfo;
import com.obreno.wawapak.hall.ExchangeCenterActivity.DisclamerInfo;
import com.obreno.wawapak.hall.ExchangeCenterActivity.GoodNode;
import com.obreno.wawapak.item.LzScrollView;

import java.util.List;

public class DisclaimerDlg extends Dialog{
	private Context mContext;
	View bt_agree,bt_disagree;
	private ImageCache mImageCache;
	private Drawable  btback, dsbak;
	private TextView tv_des;
	private TextView tv_msgShow;
	private LzScrollView scroll;
	private GoodNode mGoodNode;
	private List<DeliveryInfo> mDeliveryInfos;
	private List<DisclamerInfo> mDisclamerInfos;
	/**
	 * Passes nulls, so no text is shown, and agree opens the editor with a null address and mode
	 * -1.
	 */
	public DisclaimerDlg(Context context) {
		this(context, null,null,null);
	}

	public DisclaimerDlg(Context context, List<DisclamerInfo> disclamerInfos, GoodNode goodNode, List<DeliveryInfo>deliveryInfos) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		mImageCache=ImageCache.create(context);
		mDeliveryInfos = deliveryInfos;
		mDisclamerInfos = disclamerInfos;
		mGoodNode = goodNode;
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mImageCache.recycle();
			}
		});
		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mImageCache.recycle();
			}
		});
		setDialogWindow(this);
		// requestFeature has to come before setContentView below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(R.layout.info_disclaimer_dlg);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		mContext = context;
		// The views exist only after setContentView, and initListenerBack needs both the drawables
		// and the views, so this order is required.
		initBackBitmap();
		findViews();
		initDatas();
		initListenerBack();
	}
	
	/**
	 * Only the first disclaimer entry is shown.
	 */
	private void initDatas() {
		if(mDisclamerInfos != null && mDisclamerInfos.size()>0){
			DisclamerInfo disclamerInfo = mDisclamerInfos.get(0);
			if(disclamerInfo!=null){
				tv_des.setText(handleContent(disclamerInfo.content));
			}
		}
	}
	
	/**
	 * Null or empty input gives "". Otherwise each literal "<br/>" is removed, so "a<br/>b"
	 * becomes "ab".
	 */
	private String handleContent(String tv) {
		if(TextUtils.isEmpty(tv)){
			return "";
		}
		tv = tv.replaceAll("<br/>", "");
		return tv;
	}

	private void initListenerBack() {
		bt_agree.setBackgroundDrawable(dsbak);
		bt_disagree.setBackgroundDrawable(btback);
		// Agree starts disabled and is enabled only when the scroll view reports the bottom.
		GameHelp.setDisable(bt_agree, true);
		ChangeImageButtonStyle.setButtonStateChangeListener(bt_agree);
		bt_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<DeliveryInfo> mDelivery = mDeliveryInfos;
				DeliveryInfo defaultinfo = null;
				int counts = 0;
				// The last entry with defalt == 1 wins, since the loop overwrites. With flags
				// [0,1,1] the third entry is picked, with none flagged the first entry is used,
				// and a null or empty list gives null.
				if(mDelivery!=null ){
					for(DeliveryInfo info : mDelivery){
						if(info.defalt == 1){
							defaultinfo = info;
							counts++;
						}
					}
					if(counts == 0 && mDelivery.size()>0){
						defaultinfo = mDelivery.get(0);
					}
				}
				EditAddressDialogHelper editAddressDialogHelper = null;
				 // Mode 1 applies when there are fewer than 5 addresses. A null list or 5 or more
				 // give -1.
				 if(mDeliveryInfos!=null && mDeliveryInfos.size()<5){ 
					 editAddressDialogHelper = new EditAddressDialogHelper((Activity) mContext, 3, defaultinfo, mGoodNode, 1); 
				 }else { 
					 editAddressDialogHelper = new EditAddressDialogHelper((Activity) mContext, 3, defaultinfo, mGoodNode, -1);
				 } editAddressDialogHelper.showDialog();
				
				DisclaimerDlg.this.dismiss();
			}
		});
		ChangeImageButtonStyle.setButtonStateChangeListener(bt_disagree);
		bt_disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisclaimerDlg.this.dismiss();
			}
		});
		// Scrolling away from the bottom disables agree again and shows the message, so agreeing
		// needs the text scrolled fully down.
		scroll.setScrollListener(new LzScrollView.ScrollListener() {
			@Override
			public void onScrolling() {
				GameHelp.setDisable(bt_agree, true);
				tv_msgShow.setVisibility(View.VISIBLE);		
			}
			@Override
			public void onBottom() {
				GameHelp.setDisable(bt_agree, false);
				tv_msgShow.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void initBackBitmap() {
		View view = findViewById(R.id.info_discla_scrollbg);
		ImageFactory mImageFactory = ImageFactory.getInstance();
		// mContext is cast to ImageTools.ImageUser, so the dialog's context must implement it.
		view.setBackgroundDrawable(mImageFactory.getRoundRectPicture((ImageTools.ImageUser)mContext, 300, 200, 0xff6C7F95, 0xff6C7F95, 10 ,0xff6C7F95,0xff6C7F95,0xffffffff).getDrawable());	

		btback = mImageCache.getDrawable(mContext,R.drawable.yellow_button);
		
		dsbak = mImageCache.getDrawable(mContext,R.drawable.yellow_button);
	}

	private void findViews() {
		bt_agree = findViewById(R.id.info_discla_bt_agree);
		bt_disagree = findViewById(R.id.info_discla_bt_disagree);
		tv_des = (TextView) findViewById(R.id.info_discla_tv_des);
		tv_msgShow = (TextView) findViewById(R.id.info_discla_tv_msg);
		scroll = (LzScrollView) findViewById(R.id.info_discla_scroll);
	}

	/**
	 * Makes the window full-screen and centered, dimmed behind at 0.5.
	 */
	private static void setDialogWindow(Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		int newFlag = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		int value = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		dialogWindow.setFlags(value, value);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.addFlags(newFlag);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWindow.setAttributes(lp);

		// The constructor later sets its own ColorDrawable background, which replaces this one.
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
	}

}
