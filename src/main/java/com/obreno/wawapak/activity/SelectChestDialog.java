/*
 * Builds a three-chest pick dialog on top of a SimpleDialog and runs its pick, reveal and reset
 * cycle. The constructor creates and registers an image cache, then initialize() gives
 * SimpleDialog a callback that runs on the inflated layout. The callback fills the intro texts,
 * loads the chest images, resets the view with initView, writes starting amounts and wires all
 * listeners. A chest click sends an open message, enlarges the chosen chest, reveals the three
 * bean amounts with the chosen one highlighted, calls openChestView and disables the other two
 * chests. The "again" button returns to the closed state through initView, and the close button
 * dismisses the dialog.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialog;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ResourceUserInterface;

public class SelectChestDialog implements ResourceUserInterface ,ImageTools.ImageUser{

	/**
	 * Activity used for resources, string lookups and the image cache; every callback below reads
	 * it.
	 */
	Activity mContext;
	View mView;
	/**
	 * Cache created for this dialog and registered with the shared ImageFactory before the layout
	 * is built.
	 */
	private ImageCache mImageChache;
	public SelectChestDialog(Activity activity) {
		mContext=activity;
		mImageChache = ImageCache.create(activity);
		ImageFactory.getInstance().registerImageCache(mImageChache);
		// Runs last so that mContext and the cache are already set when the dialog and its
		// callback are created.
		initialize();
	}
	
	private BaseAdapter adapter;
	ImageTools.BasePicture bgBasePicture;
	
	/** "3个宝箱" */
	private ImageView[] chests;
	/**
	 * 盘子和瓦豆图片
	 */
	private ImageView[] wadous;
	/** "宝箱与图片上文字显示"*/
	private TextView[] wadous_info;
	Button mImageView;
	private RelativeLayout dialog_open_chest;
	/** treasurechest控件是背景 */
	private Drawable[] treasurechest;
	SimpleDialog simpleDialog ;
	private void initialize(){
		// The callback below runs with the inflated dialog_opened_treasurechest view, so all view
		// lookups and listener wiring happen there, not in the constructor.
		simpleDialog = new SimpleDialog(mContext,
				R.layout.dialog_opened_treasurechest,
				new SimpleDialog.InitOtherView() {

					@Override
					public void initOtherView(final View view,final ImageCache imageCache) {
						/***************	开宝箱的介绍	***************/
						TextView tv_open_chests_games_count = (TextView) view.findViewById(R.id.tv_open_chests_games_count); 
						TextView  tv_open_chests_chests_count = (TextView) view.findViewById(R.id.tv_open_chests_chests_count);
						String games_info = mContext.getResources().getString(R.string.open_chest_games);
						// Fills the games-count placeholder of the intro text with the fixed value
						// 15.
						games_info = 	String.format(games_info,Integer.valueOf(15));
						String chests_info = mContext.getResources().getString(R.string.open_chest_chests);
						chests_info = 	String.format(chests_info,"三");
						tv_open_chests_games_count.setText(games_info);
						tv_open_chests_chests_count.setText(chests_info);
						
						/***********************	3个宝箱的背景设置	********************/
						dialog_open_chest = (RelativeLayout) view.findViewById(R.id.rl_open_chest_dialog);
						// Chest images used by every later step: index 0 is the closed state set
						// by initView, and index 1 at scale 0.8 is used for the chests that were
						// not chosen.
						treasurechest = imageCache.getDrawables(mContext,R.drawable.treasure_chest, 1, 2, 0.8f,true);
						// Order matters here: initView reads treasurechest, so it must come after
						// the load above, and initWadouCount writes into the wadous_info array
						// that initView creates.
						initView(view, imageCache);
						initWadouCount();
						chests[0].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// All three chest handlers send the same open request, (3, 0), so
								// the server call does not depend on which chest was picked.
								MessageSender.sendOpenTreasureBox2(3, 0);
								// The chosen chest gets the open image at scale 0.9 while the
								// other two get the 0.8 open image, so the pick stands out by
								// size.
								chests[0].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.treasure_chest, 1, 2, 0.9f,true)[1]);
								chests[1].setBackgroundDrawable(treasurechest[1]);
								chests[2].setBackgroundDrawable(treasurechest[1]);
								// The plate under the chosen chest is drawn at 1.4 and the other
								// two at 1.2.
								wadous[0].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.4f,true)[0]);
								wadous[1].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.2f,true)[0]);
								wadous[2].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.2f,true)[0]);
								// The chosen slot always shows WaWaSystem.beanNumber in 18dip
								// highlight text, and the other two show double and half in 15dip
								// white. With beanNumber 100, picking left gives 100, 200, 50 from
								// left to right.
								wadous_info[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
								wadous_info[0].setTextColor(Color.parseColor("#fff000"));
								wadous_info[0].setText(WaWaSystem.beanNumber + mContext.getResources().getString(R.string.open_chest_wadou));
								
								wadous_info[1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								wadous_info[1].setTextColor(mContext.getResources().getColor(R.color.white));
								wadous_info[1].setText(WaWaSystem.beanNumber*2 + mContext.getResources().getString(R.string.open_chest_wadou));
								
								wadous_info[2].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								wadous_info[2].setTextColor(mContext.getResources().getColor(R.color.white));
								wadous_info[2].setText(WaWaSystem.beanNumber/2 + mContext.getResources().getString(R.string.open_chest_wadou));
								
								// initView leaves the plates and labels GONE, so they must be made
								// visible here for the result to appear.
								for(int i = 0; i < wadous.length; i++){
									wadous[i].setVisibility(View.VISIBLE);
									wadous_info[i].setVisibility(View.VISIBLE);
								}
								openChestView(view, imageCache);
								
								// Locks the two unpicked chests until initView enables them again;
								// the picked chest stays enabled.
								chests[1].setEnabled(false);
								chests[1].setFocusable(false);
								chests[2].setEnabled(false);
								chests[2].setFocusable(false);
								
							}
						});
						chests[1].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MessageSender.sendOpenTreasureBox2(3, 0);
								chests[0].setBackgroundDrawable(treasurechest[1]);
								chests[1].setBackgroundDrawable(imageCache.getDrawables(mContext, R.drawable.treasure_chest, 1, 2, 0.9f,true)[1]);
								chests[2].setBackgroundDrawable(treasurechest[1]);
								wadous[0].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.2f,true)[0]);
								wadous[1].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.4f,true)[0]);
								wadous[2].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.2f,true)[0]);
								wadous_info[1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
								wadous_info[1].setTextColor(Color.parseColor("#fff000"));
								// With beanNumber 100, picking the center gives 50, 100, 200 from
								// left to right.
								wadous_info[1].setText(WaWaSystem.beanNumber + mContext.getResources().getString(R.string.open_chest_wadou));
								
								wadous_info[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								wadous_info[0].setTextColor(mContext.getResources().getColor(R.color.white));
								wadous_info[0].setText(WaWaSystem.beanNumber/2 + mContext.getResources().getString(R.string.open_chest_wadou));
								
								wadous_info[2].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								wadous_info[2].setTextColor(mContext.getResources().getColor(R.color.white));
								wadous_info[2].setText(WaWaSystem.beanNumber*2 + mContext.getResources().getString(R.string.open_chest_wadou));
								for(int i = 0; i < wadous.length; i++){
									wadous[i].setVisibility(View.VISIBLE);
									wadous_info[i].setVisibility(View.VISIBLE);
								}
								openChestView(view, imageCache);
								
								chests[0].setEnabled(false);
								chests[0].setFocusable(false);
								chests[2].setEnabled(false);
								chests[2].setFocusable(false);
								
							}
						});
						chests[2].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MessageSender.sendOpenTreasureBox2(3, 0);
								chests[0].setBackgroundDrawable(treasurechest[1]);
								chests[1].setBackgroundDrawable(treasurechest[1]);
								chests[2].setBackgroundDrawable(imageCache.getDrawables(mContext, R.drawable.treasure_chest, 1, 2, 0.9f,true)[1]);
								wadous[0].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.2f,true)[0]);
								wadous[1].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.2f,true)[0]);
								wadous[2].setBackgroundDrawable(imageCache.getDrawables(mContext,R.drawable.dou_in_chest, 1, 1, 1.4f,true)[0]);

								wadous_info[1].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								wadous_info[1].setTextColor(mContext.getResources().getColor(R.color.white));
								wadous_info[1].setText(WaWaSystem.beanNumber/2 + mContext.getResources().getString(R.string.open_chest_wadou));
								
								wadous_info[0].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								wadous_info[0].setTextColor(mContext.getResources().getColor(R.color.white));
								wadous_info[0].setText(WaWaSystem.beanNumber*2 + mContext.getResources().getString(R.string.open_chest_wadou));
								
								wadous_info[2].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
								wadous_info[2].setTextColor(Color.parseColor("#fff000"));
								// With beanNumber 100, picking the right gives 200, 50, 100 from
								// left to right.
								wadous_info[2].setText(WaWaSystem.beanNumber + mContext.getResources().getString(R.string.open_chest_wadou));
								
								for(int i = 0; i < wadous.length; i++){
									wadous[i].setVisibility(View.VISIBLE);
									wadous_info[i].setVisibility(View.VISIBLE);
								}
								openChestView(view, imageCache);
								
								chests[1].setEnabled(false);
								chests[1].setFocusable(false);
								chests[0].setEnabled(false);
								chests[0].setFocusable(false);
							}
						});
						
						/***************	关闭按钮的时间	***************/
						View img_btnClose = view.findViewById(R.id.img_btnClose);
						// The touch listener closes the window on every touch event it receives,
						// not only on a completed tap, and returns false so the event is not
						// consumed.
						img_btnClose.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								closeWindow();
								return false;
							}
						});
						
						// Resets the chests to the closed state without calling initWadouCount
						// again; the old amounts stay hidden until the next pick overwrites them.
						view.findViewById(R.id.btn_open_chests_again).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								initView(view, imageCache);
							}
						});

					}
				});

	}
	/**
	 * Returns the layout to the closed, pickable state. It looks up all nine views again into new
	 * arrays, gives every chest treasurechest[0] and enables it, resets the labels to 15dip white,
	 * hides plates and labels, hides the "again" button and shows the four prompt texts.
	 * treasurechest must be loaded first.
	 */
	public void initView(View view, ImageCache imageCache){
		chests = new ImageView[3];
		wadous = new ImageView[3];
		wadous_info = new TextView[3];
		chests[0] = 	(ImageView) view.findViewById(R.id.iv_open_chests_left_chests);
		chests[1] = 	(ImageView) view.findViewById(R.id.iv_open_chests_center_chests);
		chests[2] = 	(ImageView) view.findViewById(R.id.iv_open_chests_right_chests);
		wadous[0] = 	(ImageView) view.findViewById(R.id.iv_open_chests_left_wadou);
		wadous[1] = 	(ImageView) view.findViewById(R.id.iv_open_chests_center_wadou);
		wadous[2] = 	(ImageView) view.findViewById(R.id.iv_open_chests_right_wadou);
		wadous_info[0] =(TextView) view.findViewById(R.id.tv_open_chests_left_wadous_count);
		wadous_info[1] =(TextView) view.findViewById(R.id.tv_open_chests_center_wadous_count);
		wadous_info[2] =(TextView) view.findViewById(R.id.tv_open_chests_right_wadous_count);
		chests[0].setBackgroundDrawable(treasurechest[0]);
		chests[1].setBackgroundDrawable(treasurechest[0]);
		chests[2].setBackgroundDrawable(treasurechest[0]);
		for(int i = 0; i < wadous.length; i++){
			LogWawa.i("yum____");
			wadous_info[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			wadous_info[i].setTextColor(mContext.getResources().getColor(R.color.white));
			wadous[i].setVisibility(View.GONE);
			wadous_info[i].setVisibility(View.GONE);
			chests[i].setEnabled(true);
			chests[i].setFocusable(true);
		}
		view.findViewById(R.id.btn_open_chests_again).setVisibility(View.GONE);
		view.findViewById(R.id.tv_open_chest_ne).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_open_chest_gaikai).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_open_chest_which).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_open_chests_text).setVisibility(View.VISIBLE);
		

	}
	/**
	 * 显示瓦豆信息
	 */
	public void initWadouCount(){
		// Fixed starting amounts written once, after the first initView; the labels are GONE at
		// that point, and a chest click replaces all three texts.
		wadous_info[0].setText("1000" + mContext.getResources().getString(R.string.open_chest_wadou));
		wadous_info[1].setText("2000" + mContext.getResources().getString(R.string.open_chest_wadou));
		wadous_info[2].setText("3000" + mContext.getResources().getString(R.string.open_chest_wadou));
		
	}
	/**
	   * 显示窗口
	   */
	
	public void showWindow() {
		// Shows the dialog through SimpleDialog's animated show, passing null as its argument.
		simpleDialog.showDialogForAnimation(null);
		
	}
	
	/**
	   * 关闭窗口
	   */
	public void closeWindow(){
		
		// Closing only dismisses the SimpleDialog; the dialog's fields and views are kept.
		simpleDialog.dissmiss();
		
	}

	/**
	 * Switches the layout to the opened state. The "again" button appears only when the stored
	 * "boxNumber" (default 0) is above 1. With 1 or 0 it stays hidden, as initView left it, and is
	 * also made unclickable. The prompt texts are then hidden in all cases.
	 */
	public void openChestView(View view, ImageCache imageCache){
		if(SharedPreferencesUtil.getInstance().getInt(
				"boxNumber", 0) > 1){
			view.findViewById(R.id.btn_open_chests_again).setVisibility(View.VISIBLE);			
		}else{
			((Button)view.findViewById(R.id.btn_open_chests_again)).setClickable(false);
		}

		view.findViewById(R.id.tv_open_chest_ne).setVisibility(View.GONE);
		view.findViewById(R.id.tv_open_chest_gaikai).setVisibility(View.GONE);
		view.findViewById(R.id.tv_open_chest_which).setVisibility(View.GONE);
		view.findViewById(R.id.tv_open_chests_text).setVisibility(View.GONE);
	
	}

}
