/*
 * Builds a full-screen popup for three game props (a look-back card, a no-speak card and a clear
 * card), shows each one's name, price, date and owned count, and sends a use or buy request
 * through MessageSender when the player submits. The constructor calls initBasePicture and then
 * initWindow, which runs createPopupWindow, setValues and setListeners in that order. showWindow
 * displays the popup and, 200 ms later, selects the look-back card. The tile listeners and the
 * submit handler share propChooseOne, noSpeakIds and the string copies made by setValues, and they
 * change counts in WaWaSystem.GamePropInfoList directly. Dismissing the popup recycles the image
 * cache and leaves p null. The static methods parse server replies for a prop purchase and for the
 * price table that getPropPrice searches.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.AllMessage;
import com.obreno.wawapak.dialog.simpledialog.SimpleDialogHelper;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.rule.LordKnowledge;
import com.obreno.wawapak.game.lord.util.ChangeImageButtonStyle;
import com.obreno.wawapak.item.GamePropInfo;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 道具信息购买，使用窗口
 * @类名: PropsWindow.java
 * 
 */

public class PropsWindow implements WindowObserver, ImageTools.ImageUser{

    /**
     * Holds the fid of the selected prop, and the submit handler switches on it. It starts as the
     * look-back card, matching the tile that setValues and showWindow highlight by default.
     */
    private int propChooseOne = PROP_LOOKBACK_FID;
    /**
     * Made in the constructor and used for every background and icon drawable. The dismiss
     * listener recycles it through recycle().
     */
    private ImageCache mImageCache;
    private static final int NULL = -1;
    //看牌卡
    public static final int PROP_LOOKBACK_FID = 10011102;
    //禁聊卡
    public static final int PROP_NOSPEAK_FID = 10011101;
    /**
     * Fid of the clear card. Like the other *_FID values it is matched against propFid in
     * WaWaSystem.GamePropInfoList, and handlePropResponse accepts it as one of the five prop ids.
     */
    public static final int PROP_CLEAR_FID = 10011201;
    //底牌道具
    public static final int PROP_FOOT = 10011105;
    //手牌道具
    public static final int PROP_HAND = 10011104;
    private static final int PROP_LOOKBACK = 1;
    private static final int PROP_NOSPEAK = 2;
	public static final int PROP_CLEARNEGATIVE = 3;
	public static final int PROP_NOSPEAK_ID = 606;
	public static final int PROP_LOOKBACK_ID = 605;
	/**
	 * Rounded-rectangle backgrounds built in initBasePicture. The selected prop tile gets
	 * choosePicture and the other two get unChoosePicture.
	 */
	private ImageTools.BasePicture choosePicture, unChoosePicture;

	/**
	 * The first and second frames taken from btns_choise in setValues. They serve as the checked
	 * and unchecked marks on the seat targets.
	 */
	private Drawable checkedImg, noCheckedImg;

	/**
	 * Row for choosing a target seat (props_desc_layout3). It starts hidden and is made visible
	 * only by the no-speak tile's click handler.
	 */
	private LinearLayout chooseAnimAtView;

	private ImageView prevImg,nextImg,oppositeImg;
	
	/**
	 * Copies of the look-back list entry, filled once in setValues. Price and count are kept as
	 * decimal strings and parsed with Integer.parseInt each time a tile is chosen or submit is
	 * pressed.
	 */
	private String lookBackName;
	private String lookBackPrice;
	private String lookBackCount;
	private String lookBackDate;
	private String lookBackDesc;

	/**
	 * No-speak counterparts of the look-back strings, filled in the same way by setValues.
	 */
	private String noSpeakName;
	private String noSpeakPrice;
	private String noSpeakCount;
	private String noSpeakDate;
	private String noSpeakDesc;
	/**
	 * Clear-card counterparts, filled by setValues even when the clear tile is hidden for lord
	 * types 99 and 98.
	 */
	private String clearNegativeName;
	private String clearNegativePrice;
	private String clearNegativeCount;
	private String clearNegativeDate;
	private String clearNegativeDesc;

	
	private Context mContext;
	/**
	 * The popup itself. closeWindow sets it to null, so showWindow does nothing until initWindow
	 * builds a new one.
	 */
	private PopupWindow p;
	private TextView submitButton;
	private TextView lookBackCountTv;
	private TextView noSpeakCountTv;
	private TextView clearCountTv;
	private TextView nameView;
	private TextView desView;
	private TextView priceView;
	private TextView countView;
	private ImageView backButton;
	private TextView dateView;
	/**
	 * Root of the inflated props_window layout. Every view field below is looked up inside it.
	 */
	View viewBox;
	private LinearLayout lookBackProp, noSpeakProp, clearNegativeProp;
	private int ucChooseColor, chooseColor;
    //查看手牌时，考虑到四人斗地主在，需要增加对家选项
    private boolean isFourGuy = false;
    //存放禁聊目标的座位索引
    private List<Integer>noSpeakIds = new ArrayList<Integer>();
    View prevUserView, nextUserView;
    /**
     * Target user id for look-back and clear requests. Submit sets it to the player's own id. It
     * is static, so it keeps the last value across instances. No-speak requests take the target id
     * from the players array instead.
     */
    public  static int userID = 0;
    /**
     * Toggle state of the prev and next seat marks. Each toggle adds or removes seat index 2
     * (prev) or 1 (next) in noSpeakIds, so each index appears there at most once.
     */
    private boolean isChoosenPre = false, isChoosenNext = false;

    /**
     * The order is required. The image cache must exist before initBasePicture and setValues draw
     * from it, and isFourGuy must be set before initWindow, because createPopupWindow hides the
     * opposite-seat controls based on it.
     */
    public PropsWindow (Context context) {
		mContext = context;
		mImageCache = ImageCache.create(mContext);
		ucChooseColor = 0xff356ca2;
		chooseColor = 0xffffd800;
		isFourGuy = LordKnowledge.isFourGuyPoker(GameManager.getInstance().
				getGameContext().getLordType());
		initBasePicture();
		initWindow();
  	}

    /**
     * Creates two 100x100 rounded-rectangle pictures, a selected style and an unselected style,
     * passing this window as the ImageTools.ImageUser.
     */
    private void initBasePicture() {
        choosePicture = ImageFactory.getInstance()
                .getRoundRectPicture(this, 100, 100, 0xffffd557, 0xffffc000, 10,
                        2, 0xffda7c02, 0xffffffff);
        unChoosePicture = ImageFactory.getInstance()
                .getRoundRectPicture(this, 100, 100, 0xff33caef, 0xff23afff, 10,
                        2, 0xff0a62a4, 0xffffffff);
    }

	/**
	 * create the popup window
	 */
	private void createPopupWindow() {

		// Inflating with a null parent leaves the size to the PopupWindow, which fills the screen
		// through MATCH_PARENT in both directions.
		viewBox = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.props_window, null);

		p = new PopupWindow(viewBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable popup receives key events, so Back can dismiss it, and that dismissal runs
		// the listener below as well.
		p.setFocusable(true);
		p.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// Runs on every dismissal, whether it comes from closeWindow or from the system,
				// so the cache is released however the window goes away.
				recycle();

			}
		});

    viewBox.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Coordinates are relative to viewBox. A touch inside its bounds does nothing here,
            // while one outside closes the window if it is still showing. Returning true consumes
            // every touch that reaches viewBox.
            float x = event.getX();
            float y = event.getY();
            if (x >= 0 && x <= viewBox.getWidth() && y >= 0
                    && y <= viewBox.getHeight()) {
            } else if (p != null && p.isShowing()) {
                closeWindow();
            }

            return true;
        }
    });

		submitButton = (TextView) viewBox.findViewById(R.id.submit);
		submitButton.setBackgroundDrawable(mImageCache.getDrawable(
		   WaWaSystem.getActivity(),R.drawable.yellow_button,null));
		backButton = (ImageView) viewBox.findViewById(R.id.back);
		backButton.setBackgroundDrawable(mImageCache.getDrawable(
		   WaWaSystem.getActivity(),R.drawable.btn_close,null));

		nameView = (TextView) viewBox.findViewById(R.id.props_textView_name);
		dateView = (TextView)viewBox.findViewById(R.id.props_textView_date);
		priceView = (TextView) viewBox.findViewById(R.id.props_textView_price);
		countView = (TextView)viewBox.findViewById(R.id.props_textView_count);
		desView = (TextView)viewBox.findViewById(R.id.props_textView_des);

		prevImg = (ImageView) viewBox.findViewById(R.id.use_prev_img);
		nextImg = (ImageView) viewBox.findViewById(R.id.use_next_img);
		
        oppositeImg = (ImageView) viewBox.findViewById(R.id.use_opposite_img);
		
		lookBackCountTv = (TextView)viewBox
				.findViewById(R.id.props_imageView_icon_lookback_circle);
		
		noSpeakCountTv = (TextView)viewBox
				.findViewById(R.id.props_imageView_icon_nospeak_circle);
		clearCountTv = (TextView) viewBox
				.findViewById(R.id.props_imageView_icon_clear_circle);
		
		noSpeakProp = (LinearLayout)viewBox.findViewById(R.id.no_speak);
        lookBackProp = (LinearLayout)viewBox.findViewById(R.id.look_back);
		
		clearNegativeProp = (LinearLayout)viewBox.findViewById(R.id.clear_negative);
		
		chooseAnimAtView = (LinearLayout)viewBox
				.findViewById(R.id.props_desc_layout3);
		chooseAnimAtView.setVisibility(View.GONE);

		// Without a four-player game there is no opposite seat, so its mark and label are removed
		// from the layout.
		if (!isFourGuy) {
			viewBox.findViewById(R.id.use_opposite_img).setVisibility(View.GONE);
			viewBox.findViewById(R.id.use_opposite_text).setVisibility(View.GONE);
		}

		//清除前景条件 准备 
		if(MainActivity.lordType==99||
			MainActivity.lordType==98){
			// The clear tile is hidden for lord types 99 and 98. setListeners and the clear tile's
			// click handler test the same two values, so a hidden tile never gets a press style or
			// a selection.
			clearNegativeProp.setVisibility(View.GONE);
		}

        prevUserView = viewBox.findViewById(R.id.use_prev_text);
        nextUserView = viewBox.findViewById(R.id.use_next_text);

        // Sets the icons of the three prop tiles from the image cache.
        viewBox.findViewById(R.id.props_imageView_icon_lookback).setBackgroundDrawable(
                mImageCache.getDrawable(WaWaSystem.getActivity(), R.drawable.icon_look_back));
        viewBox.findViewById(R.id.props_imageView_icon_nospeak).setBackgroundDrawable(
                mImageCache.getDrawable(WaWaSystem.getActivity(), R.drawable.icon_head));
        viewBox.findViewById(R.id.props_imageView_icon_clear).setBackgroundDrawable(
                mImageCache.getDrawable(WaWaSystem.getActivity(), R.drawable.icon_clear_basement));

	}

	/**
	 * set TextView values
	 */
	private void setValues() {

		// getGamePropInfo returns null when no entry has the fid, so this method relies on all
		// three fids being present in WaWaSystem.GamePropInfoList.
		GamePropInfo lookHandInfo = getGamePropInfo(PROP_LOOKBACK_FID);
		lookBackName = lookHandInfo.propName;
		lookBackPrice = "" + lookHandInfo.propPrice;
        lookBackCount = "" + lookHandInfo.propCount;
		lookBackDate = lookHandInfo.propDate;
		lookBackDesc = "" + lookHandInfo.propDesc;
		
		lookBackCountTv.setText(lookBackCount);

		GamePropInfo noSpeakInfo = getGamePropInfo(PROP_NOSPEAK_FID);
		noSpeakName = noSpeakInfo.propName;
		noSpeakPrice = "" + noSpeakInfo.propPrice;
        noSpeakCount = "" + noSpeakInfo.propCount;
		noSpeakDate = noSpeakInfo.propDate;
		noSpeakDesc = "" + noSpeakInfo.propDesc;
		
		noSpeakCountTv.setText(noSpeakCount);

        GamePropInfo clearNegativeInfo = getGamePropInfo(PROP_CLEAR_FID);
        clearNegativeName = clearNegativeInfo.propName;
        clearNegativePrice = "" + clearNegativeInfo.propPrice;
        clearNegativeCount = "" + clearNegativeInfo.propCount;
        clearNegativeDate = clearNegativeInfo.propDate;
        clearNegativeDesc = "" + clearNegativeInfo.propDesc;
        clearCountTv.setText(clearNegativeCount);

		// The first drawable is the checked mark and the second is the unchecked mark.
		Drawable[] chooseDrawables = mImageCache.getDrawables(mContext,
				R.drawable.btns_choise, 1, 2, 1.0f, true);

		checkedImg = chooseDrawables[0];
		noCheckedImg = chooseDrawables[1];

        // The first texts describe the look-back card, in step with the initial value of
        // propChooseOne.
        nameView.setText(mContext.getResources().getString(R.string.props_txt_name)
                + lookBackName);
		priceView.setText(mContext.getResources().getString(R.string.props_txt_price)
                + lookBackPrice);

		desView.setText(mContext.getResources().getString(R.string.props_txt_des)
                + lookBackDesc);

        // All seat marks start unchecked, in step with isChoosenPre, isChoosenNext and the empty
        // noSpeakIds.
        prevImg.setBackgroundDrawable(noCheckedImg);
        nextImg.setBackgroundDrawable(noCheckedImg);
        oppositeImg.setBackgroundDrawable(noCheckedImg);

	}

	/**
	 * set button listeners
	 */
	private void setListeners() {
        // Adds the press-state styling to the tiles and to submit. The clear tile only gets it
        // when it is shown.
        ChangeImageButtonStyle.setButtonStateChangeListener(noSpeakProp);
        ChangeImageButtonStyle.setButtonStateChangeListener(lookBackProp);
        ChangeImageButtonStyle.setButtonStateChangeListener(submitButton);
		if (MainActivity.lordType != 99
				&& MainActivity.lordType != 98) {
            ChangeImageButtonStyle.setButtonStateChangeListener(clearNegativeProp);
		}

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // propCount is the amount to pay. It stays 0 when the player owns at least one
                // card, which means use, and becomes the price when the count string is 0, which
                // means buy. For example, a count of "0" and a price of "500" send 500.
                int propId = PROP_LOOKBACK_FID, propCount = 0;
                switch (propChooseOne) {

                    case PROP_NOSPEAK_FID:

                        propId = PROP_NOSPEAK_FID;
                        if (Integer.parseInt(noSpeakCount) == 0) {
                            propCount = Integer.parseInt(noSpeakPrice);
                        }else {
							// One card is taken off the local count per chosen target not already
							// muted, before any server reply. For example, a count of 3 with two such targets leaves 1.
							int toMute = 0;
							for (Integer seat : noSpeakIds) {
								if (!GameManager.getInstance().getGameContext().getForbidSpeadMark(seat)) {
									toMute++;
								}
							}
							setGamePropInfoValue(PROP_NOSPEAK_FID, toMute);
                            noSpeakCountTv.setText(""
                                    + getGamePropInfo(PROP_NOSPEAK_FID).propCount);
                        }
                        break;
                    case PROP_LOOKBACK_FID:
                        propId = PROP_LOOKBACK_FID;
                        // A look-back request targets the player's own id, taken from the game
                        // context.
                        userID = GameManager.getInstance()
								.getGameContext().getSelfUserId();

						if (Integer.parseInt(lookBackCount) == 0) {
                            propCount = Integer.parseInt(lookBackPrice);
                        }else{
							// Takes one card off the local list entry before any reply arrives and
							// shows the new count on the tile badge.
							setGamePropInfoValue(PROP_LOOKBACK_FID, 1);
	                        lookBackCountTv.setText(""
	                                + getGamePropInfo(PROP_LOOKBACK_FID).propCount);
                        }
                        break;
                    case PROP_CLEAR_FID:
                        propId = PROP_CLEAR_FID;
						userID = GameManager.getInstance().getGameContext().getSelfUserId();
                        if (Integer.parseInt(clearNegativeCount) == 0) {
                            propCount = Integer.parseInt(clearNegativePrice);
                        }else{
							// Same local deduction of one card as for look-back, applied to the
							// clear card.
							setGamePropInfoValue(PROP_CLEAR_FID, 1);
	                        clearCountTv.setText(""
	                                + getGamePropInfo(PROP_CLEAR_FID).propCount);
                        }
                        break;

                }

                    Log.d("ss", "userId========>>>>" + userID);

                //标记为无法购买到道具
                MainActivity.canNotAffortItem = true;

                LogWawa.i("道具："+propId +";noSpeakIds=" + noSpeakIds.size());
                // If no-speak is chosen with no target, only a toast is shown. closeWindow sits
                // inside the else branch, so the window stays open for the player to pick a seat.
                if (propId == PROP_NOSPEAK_FID && noSpeakIds.size() == 0) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.props_txt_not_chosen_aim), 0).show();
                }else {
				if (propId == PROP_NOSPEAK_FID) {
					// Sends one request per chosen seat. The seat index selects the player whose
					// id is sent. A seat already marked by getForbidSpeadMark gets a toast and no
					// request.
					for (int i = 0; i < noSpeakIds.size(); i++) {
						LogWawa.i("道具："+noSpeakIds.get(i));
                        if (GameManager
								.getInstance().getGameContext()
								.getForbidSpeadMark(noSpeakIds.get(i))) {
                            Toast.makeText(mContext, R.string.he_has_been_shutup, 0).show();
                        }else {
                            MessageSender.sendPropRequest(propId, propCount, 1,
									GameManager.getInstance().getGameContext().getPlayers()[noSpeakIds.get(i)].getId());
                        }
                    }
                }else {
					LogWawa.i("道具ID=propId=" + propId);
                    // Finds the player's own gamePoints by matching ids in the players array. It
                    // stays 0 if no player matches.
                    int myPoints = 0;
					for (int i =0;i<GameManager.getInstance().getGameContext().getPlayers().length;i++) {
						if (GameManager.getInstance().getGameContext().getPlayers()[i].getId()
                                == GameManager.getInstance().getGameContext().getSelfUserId()) {
							myPoints = GameManager.getInstance().getGameContext().getPlayers()[i].getgamePoints();
                        }
                    }
                    // Look-back is always sent. Clear is sent only when the points are negative.
                    // Otherwise a tip dialog shows the points, and if a card was deducted
                    // (propCount 0), subtracting -1 adds it back. For example, a clear count of 2
                    // drops to 1 on submit and returns to 2 when the points are 30.
                    if (propId == PROP_LOOKBACK_FID || myPoints < 0) {
                        MessageSender.sendPropRequest(propId, propCount, 1, userID);
                    }else {
                        if (propCount == 0) {
                            setGamePropInfoValue(propId, -1);
                        }
                        SimpleDialogHelper.showBasicDialogOnlyTips(WaWaSystem.getActivity(),
                                String.format(mContext.getResources().getString(R.string.buy_prop_tips), myPoints + ""));
                    }

                }
                // Closing dismisses the popup, which also recycles the image cache through the
                // dismiss listener.
                closeWindow();
                }

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogWawa.i("backButton");
				closeWindow();
			}
		});

		prevImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// 上一个
                    if (isChoosenPre) {
                        prevImg.setBackgroundDrawable(noCheckedImg);
                        isChoosenPre = false;
                        // Integer.valueOf makes this remove(Object), which deletes the seat value.
                        // remove(int) would delete by list position instead.
                        noSpeakIds.remove(Integer.valueOf(2));
                    }else {
                        prevImg.setBackgroundDrawable(checkedImg);
                        isChoosenPre = true;
                        noSpeakIds.add(Integer.valueOf(2));
                    }
			}
		});

		nextImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                    // 下一个
                    if (isChoosenNext) {
                        nextImg.setBackgroundDrawable(noCheckedImg);
                        isChoosenNext = false;
                        // Removes seat 1 by value, for the same reason as the prev handler.
                        noSpeakIds.remove(Integer.valueOf(1));
                    }else {
                        nextImg.setBackgroundDrawable(checkedImg);
                        isChoosenNext = true;
                        noSpeakIds.add(Integer.valueOf(1));
                    }
			}
		});
		
		oppositeImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mark is visible only in four-player games. The handler checks the opposite
                // seat and unchecks prev and next.
                if (oppositeImg.getVisibility() == View.VISIBLE) {
                    oppositeImg.setBackgroundDrawable(checkedImg);
                    prevImg.setBackgroundDrawable(noCheckedImg);
                    nextImg.setBackgroundDrawable(noCheckedImg);
				}

            }
        });

		noSpeakProp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Highlights the no-speak tile and dims the other two, then shows its texts and
				// the seat-choosing row.
				noSpeakProp.setBackgroundDrawable(choosePicture
						.getDrawable());
				lookBackProp.setBackgroundDrawable(unChoosePicture
						.getDrawable());
                clearNegativeProp.setBackgroundDrawable(unChoosePicture
                        .getDrawable());

				nameView.setText(mContext.getResources()
                        .getString(R.string.props_txt_name) + noSpeakName);
                desView.setText(mContext.getResources()
                        .getString(R.string.props_txt_des) + noSpeakDesc);

                propChooseOne = PROP_NOSPEAK_FID;
                chooseAnimAtView.setVisibility(View.VISIBLE);

                // A count of 0 puts the panel in buy mode, with price and date shown and the count
                // hidden. Any other count puts it in use mode, showing only the owned count.
                if (Integer.parseInt(noSpeakCount) == 0) {
                    submitButton.setText(mContext.getResources()
                            .getString(R.string.props_txt_buy));
                    dateView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.GONE);
                    priceView.setText(mContext.getResources()
                            .getString(R.string.props_txt_price)
                            + noSpeakPrice);
                    dateView.setText(mContext.getResources()
                            .getString(R.string.props_txt_date)
                            + noSpeakDate);
                }else {
                    submitButton.setText(mContext.getResources()
                            .getString(R.string.props_txt_submit));
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(mContext.getResources()
                            .getString(R.string.props_txt_count) + noSpeakCount);
                    priceView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                }


				// Visibility changed above, so the layout is asked to measure again.
				viewBox.requestLayout();

			}
		});

		lookBackProp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                noSpeakProp.setBackgroundDrawable(unChoosePicture
                        .getDrawable());
                lookBackProp.setBackgroundDrawable(choosePicture
                        .getDrawable());
                clearNegativeProp.setBackgroundDrawable(unChoosePicture
                        .getDrawable());
                nameView.setText(mContext.getResources()
                        .getString(R.string.props_txt_name) + lookBackName);
                priceView.setText(mContext.getResources()
                        .getString(R.string.props_txt_price) + lookBackPrice);

                desView.setText(mContext.getResources()
                        .getString(R.string.props_txt_des) + lookBackDesc);

                propChooseOne = PROP_LOOKBACK_FID;
				// Look-back needs no target, so the seat-choosing row is hidden.
				chooseAnimAtView.setVisibility(View.GONE);

				if (Integer.parseInt(lookBackCount) == 0) {
                    submitButton.setText(mContext.getResources()
                            .getString(R.string.props_txt_buy));
                    dateView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.GONE);
                    priceView.setText(mContext.getResources()
                            .getString(R.string.props_txt_price)
                            + lookBackPrice);
                    dateView.setText(mContext.getResources()
                            .getString(R.string.props_txt_date)
                            + lookBackDate);
                }else {
                    submitButton.setText(mContext.getResources()
                            .getString(R.string.props_txt_submit));
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(mContext.getResources()
                            .getString(R.string.props_txt_count) + lookBackCount);
                    priceView.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                }

				viewBox.requestLayout();
			}
		});

		clearNegativeProp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		    
				// The same lord-type guard as in createPopupWindow, so a click on the hidden clear
				// tile changes nothing.
				if (MainActivity.lordType != 99
						&& MainActivity.lordType != 98) {
					noSpeakProp.setBackgroundDrawable(unChoosePicture
							.getDrawable());
					lookBackProp.setBackgroundDrawable(unChoosePicture
							.getDrawable());
					clearNegativeProp.setBackgroundDrawable(choosePicture
							.getDrawable());
					nameView.setText(mContext.getResources()
                            .getString(R.string.props_txt_name) + clearNegativeName);
					priceView.setText(mContext.getResources()
                            .getString(R.string.props_txt_price) + clearNegativePrice);
					
					desView.setText(mContext.getResources()
                            .getString(R.string.props_txt_des) + clearNegativeDesc);

					propChooseOne = PROP_CLEAR_FID;
					chooseAnimAtView.setVisibility(View.GONE);

					// Chooses buy or use mode from the clear count in the same way as the other
					// tiles.
					if (Integer.parseInt(clearNegativeCount) == 0 ) {
                        submitButton.setText(mContext.getResources()
                                .getString(R.string.props_txt_buy));
                        dateView.setVisibility(View.VISIBLE);
                        priceView.setVisibility(View.VISIBLE);
                        countView.setVisibility(View.GONE);
                        priceView.setText(mContext.getResources()
                                .getString(R.string.props_txt_price)
                                + clearNegativePrice);
                        dateView.setText(mContext.getResources()
                                .getString(R.string.props_txt_date)
                                + clearNegativeDate);
					}else {
                        submitButton.setText(mContext.getResources()
                                .getString(R.string.props_txt_submit));
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(mContext.getResources()
                                .getString(R.string.props_txt_count) + clearNegativeCount);
                        priceView.setVisibility(View.GONE);
                        dateView.setVisibility(View.GONE);
					}


					viewBox.requestLayout();

				}
			}
		});

	}

	@Override
	public void showWindow(View parent) {
		if (p != null) {
			// Shows the popup centred on the parent's window. The delayed task then resets the
			// selection to the look-back card on the main thread, and any exception inside it is
			// only printed.
			p.showAtLocation(parent, Gravity.CENTER, 0, 0);
			//默认显示 看牌窗口
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){

					@Override
					public void run() {
						try {
                            noSpeakProp.setBackgroundDrawable(unChoosePicture
                                    .getDrawable());
                            lookBackProp.setBackgroundDrawable(choosePicture
                                    .getDrawable());
                            clearNegativeProp.setBackgroundDrawable(unChoosePicture
                                    .getDrawable());
                            nameView.setText(mContext.getResources()
                                    .getString(R.string.props_txt_name) + lookBackName);
                            priceView.setText(mContext.getResources()
                                    .getString(R.string.props_txt_price)+ lookBackPrice);
                            desView.setText(mContext.getResources()
                                    .getString(R.string.props_txt_des) + lookBackDesc);

                            propChooseOne = PROP_LOOKBACK_FID;

												// A look-back count of 0 sets up buy mode and any
												// other count sets up use mode, matching the
												// look-back tile's handler.
												if (Integer.parseInt(lookBackCount) == 0) {
                                                submitButton.setText(mContext
                                                        .getResources().getString(R.string.props_txt_buy));
                                                dateView.setVisibility(View.VISIBLE);
                                                priceView.setVisibility(View.VISIBLE);
                                                countView.setVisibility(View.GONE);
                                                priceView.setText(mContext.getResources()
                                                        .getString(R.string.props_txt_price)
                                                        + lookBackPrice);
                                                dateView.setText(mContext.getResources()
                                                        .getString(R.string.props_txt_date)
                                                        + lookBackDate);

												} else{
                                                submitButton.setText(mContext.getResources()
                                                        .getString(R.string.props_txt_submit));
                                                countView.setVisibility(View.VISIBLE);
                                                countView.setText(mContext.getResources()
                                                        .getString(R.string.props_txt_count)
                                                        + lookBackCount);
                                                priceView.setVisibility(View.GONE);
                                                dateView.setVisibility(View.GONE);
												}
                            chooseAnimAtView.setVisibility(View.GONE);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, 200);

		}

	}

	@Override
	public void closeWindow() {
        // Removes the main activity's dialog touch box when that activity is set, then dismisses
        // the popup and clears p. A later call with p already null only repeats the first step.
        if (GameManager.mainActivity != null) {
			LogWawa.i();
            GameManager.mainActivity.removeDialogTouchBox();
        }
		if (p != null) {
			p.dismiss();
			p = null;
		}
	}

	private void recycle() {

		// Releases the drawables the cache made. It is reached only from the dismiss listener.
		if (mImageCache != null) {
			mImageCache.recycle();
		}

	}

	@Override
	public void initWindow() {

		// The views must exist before setValues writes texts into them and before setListeners
		// attaches handlers to them.
		createPopupWindow();
		setValues();
		setListeners();
	}
	
	public static void handlePropResponse(BytesReader data) {
		// Reads the reply fields in a fixed order: the prop id, one unused int, the price, a
		// one-byte result, four skipped bytes, the cash, then a UTF string. If reading the string
		// fails, info stays null.
		int propID = data.readInt();
		data.readInt();
		int price = data.readInt();
		
		int resultMsg = data.read();
		data.skip(4);
		int cash = data.readInt();
		String info = null;
		Activity mContext = WaWaSystem.getActivity();

		try {
			info = data.readUTF();
		} catch (Exception e) {
			LogWawa.i("xin: read error handlePropResponse");
			e.printStackTrace();
		}
		// A reply with a price of 0 is logged nowhere and changes nothing.
		if (price != 0) {
			LogWawa.i("========xxx===" + "propID=" + propID
                    + ";resultMsg=" + resultMsg + ";\tinfo=" + info
					+ ";\tprice=" + price + ";  cash=" + cash);

			// 赋值新数据的amount到玩家的信息里
			WaWaSystem.sysUser.setIntValue(58, cash);

			// The bottom bar cash is refreshed only when zoneWinType is 5 and the current activity
			// is a MainActivity, which the instanceof check guarantees before the cast.
			if ((MainActivity.zoneWinType == 5)&& (WaWaSystem.getActivity() instanceof MainActivity)) {
				((MainActivity) WaWaSystem.getActivity()).setBottomBarCash(WaWaSystem.sysUser
						.getIntValue(58));
			}

			// Result 0 is success. For the five prop fids, player 0's rock number becomes the
			// stored cash minus the price when that difference is not negative. For example, cash
			// 1000 and price 200 set it to 800, while cash 100 and price 200 leave it unchanged.
			if (resultMsg == 0) {
				if ((propID == PROP_LOOKBACK_FID || propID == PROP_CLEAR_FID || propID == PROP_FOOT
                        || propID == PROP_HAND || propID == PROP_NOSPEAK_FID)
						&& (WaWaSystem.sysUser.getIntValue(58) - price) >= 0) {
				GameManager.getInstance().getGameContext().getPlayers()[0]
							.setRockNum(WaWaSystem.sysUser.getIntValue(58) - price);
				}

				// 只有 702 道具保留提示信息
				if (propID != 702) {
					info = null;
				}

			// Only when the reply's prop id equals getPropId for the current lord type does this
			// request info type 11 and show the purchase-success dialog.
			if (getPropId(MainActivity.lordType)==propID) {
			    LogWawa.i("==========gameId=" + MainActivity.gameId + ";playTypeId=" + MainActivity.playTypeID);
				AllMessage.sendRequestInfo(0, 11, MainActivity.gameId, MainActivity.playTypeID);
				SimpleDialogHelper.showBasicDialogOnlyTips(WaWaSystem.getActivity(), WaWaSystem.getActivity().getString(R.string.buy_prop_success_tips));
			}
			} else if (resultMsg == 1) {
				// For result 1 with no text from the server, a price message is built for the five
				// prop fids.
				if (info == null) {
					if (propID == PROP_LOOKBACK_FID || propID == PROP_CLEAR_FID
                            || propID == PROP_FOOT || propID == PROP_HAND
							|| propID == PROP_NOSPEAK_FID) {
					info = WaWaSystem.getString(R.string.propswindow_tip_price) + price + WaWaSystem.getString(R.string.propswindow_tip_nostar) ;
					}
				}
			} else if (resultMsg == 11) {
				// Result 11 is a failed purchase. Result -1 shows the unknown-result text, except
				// for prop 702.
				info = Locale.get(mContext, R.string.label_prop_buyRes_failed);
			} else if (resultMsg == -1 && propID != 702) {
				info = Locale.get(mContext, R.string.label_prop_buyRes_unknown);
			}

			// A non-null info decides whether anything is shown. For result 1 the toast text is
			// the fixed not-enough-money string; other failures show info.
			if (info != null) {
				// On success, info survives only for prop 702, so only that prop reaches this
				// dialog.
				if (resultMsg == 0) {
					SimpleDialogHelper.showBasicDialogTips(mContext, info);
				} else {
					Toast.makeText(WaWaSystem.getActivity(), resultMsg == 1 ? Locale.get(mContext, R.string.buy_prop_no_enough_money) : info, 0).show();
				}
			}

		}
	}
	
	public static void handleEquipPriceRes(int msgType, BytesReader data) {

		// Reads the entry count as an unsigned short, then for each entry an int id, an
		// unsigned-short type, an int price and an unsigned-short name length, and skips that many
		// name bytes. Each call replaces the whole table. A count of 0 leaves an empty table.
		int count = data.readUnsignedShort();
		System.out.println("equipPriceRes execute count=" + count);

		priceHashtable = new int[count][];
		for (int i = 0; i < count; i++) {

			int equipID = data.readInt();
			int equipType = data.readUnsignedShort();
			int price = data.readInt();
			int equipName = data.readUnsignedShort();
			data.skip(equipName);

			priceHashtable[i] = new int[] { equipID, equipType, price };
			System.out.println("equipID = " + equipID + " / equipType = "
					+ equipType + " / price = " + price);
		}

	}
	
	/**
	 * Each row is {equipID, equipType, price}, indexed by the PRICETABLE_* constants below.
	 */
	public static int[][] priceHashtable = null;
	public static final int PRICETABLE_equipID = 0;
	public static final int PRICETABLE_equipType = 1;
	public static final int PRICETABLE_price     = 2;
	
	/**
	 * Scans the table row by row and returns the price of the first matching id. A null table or a
	 * missing id gives 0, the same as a free prop.
	 */
	public static int getPropPrice(int propTypeID) {
		// 找不到该道具时返回 0
		int price = 0;

		if (priceHashtable != null) {
			for (int i = 0; i < priceHashtable.length; i++) {
				if (priceHashtable[i][PRICETABLE_equipID] ==  (propTypeID)) {
					 price = priceHashtable[i][PRICETABLE_price];
					 break;
				}
			}
		}
		return price;
	}

    /**
     * Maps a lord type to the prop id that handlePropResponse treats as a completed purchase. Each
     * listed type gives 62100100 plus the type, for example 41 gives 62100141. Any other type
     * falls back to the id for type 1.
     */
    public static int getPropId(int lordType) {
        int propId = 62100101;
        switch (lordType) {
            case 1://经典
                propId = 62100101;
                break;
            case 2://欢乐
                propId = 62100102;
                break;
            case 4:
                propId = 62100104;
                break;
            case 7://四川
                propId = 62100107;
                break;
            case 41://4人
                propId = 62100141;
                break;
    	default:
    		break;
        }
        return propId;
    }

	/**
	 * Returns the name string for types 1, 2, 7 and 41, and an empty string for any other type.
	 */
	private String getLordName(int lordType) {

		String lordName = "";
		switch (lordType) {
		case 1:
			lordName = mContext.getResources().getString(R.string.lord_name_classic_string);
			break;
		case 2:
			lordName = mContext.getResources().getString(R.string.lord_name_happy_string);
			break;
		case 7:
			lordName = mContext.getResources().getString(R.string.lord_name_sichuan_string);
			break;
		case 41:
			lordName = mContext.getResources().getString(R.string.lord_name_fourguy_string);
			break;
		default:
			break;

		}

		return lordName;

	}
	
	/**
	 * Scans WaWaSystem.GamePropInfoList for the first entry whose propFid matches. A null list or
	 * no match returns null.
	 */
	public GamePropInfo getGamePropInfo(int propId) {

		if (WaWaSystem.GamePropInfoList!=null) {

		for (int i = 0; i < WaWaSystem.GamePropInfoList.size(); i++) {
				if (WaWaSystem.GamePropInfoList.get(i).propFid == propId) {
					return WaWaSystem.GamePropInfoList.get(i);
				}
			}
		}
		
		return null;

	}
	
	/**
	 * Subtracts minusCount from every entry with the fid, with no lower bound. A negative amount
	 * adds, so the -1 in submit restores a card, and a count of 1 minus 2 becomes -1.
	 */
	public void setGamePropInfoValue(int propId,int minusCount) {

		if (WaWaSystem.GamePropInfoList!=null) {
            for (int i = 0; i < WaWaSystem.GamePropInfoList.size(); i++) {
				if (WaWaSystem.GamePropInfoList.get(i).propFid == propId) {
					WaWaSystem.GamePropInfoList.get(i).propCount-=minusCount;
				}
			}
		}
		
	}
}
