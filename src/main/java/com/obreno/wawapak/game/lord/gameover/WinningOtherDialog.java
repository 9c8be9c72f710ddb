/*
 * Builds a plain view, not a dialog, showing another seat's win result: the prize count of item
 * 1002 and a first-victory or N-game-streak title. The constructor stores the seat, loads the
 * game-over data and at once inflates and fills the view, which callers take from getView to place
 * in their own layout. getPrizeNum and setDatas both read lordGameOverData.infos[site], so site
 * must be a valid index there.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.galvavio.imageFactory.ImageCache;
import com.galvavio.imageFactory.ImageFactory;
import com.galvavio.imageFactory.ImageTools;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ResourceControl;
import com.obreno.wawapak.util.ResourceUserInterface;

/**
 * 
 * 地主游戏中胜利界面
 */
public class WinningOtherDialog implements ResourceUserInterface, ImageTools.ImageUser {
	private Activity mContext;
	private View view;
	/**
	 * Seat whose entry in infos is shown.
	 */
	private int site;
	private TextView waCardNumView;
	private TextView rockNumView;
	private TextView chipNumView;
	private TextView titleView;
	private ImageCache mImageCache;

	private GameContext.LordGameOverData lordGameOverData;

	public WinningOtherDialog(Activity mContext,int site) {
		this.mContext = mContext;
		mImageCache = ImageCache.create(this.mContext);
		this.site = site;
		lordGameOverData = GameManager.getInstance().getGameContext().getLordGameOverData();
		initDialog();
	}

	/**
	 * findViews must run before setDatas, which writes to titleView and rockNumView.
	 */
	public void initDialog() {
		view = LayoutInflater.from(mContext).inflate(R.layout.winning_other, null);
		findViews();
		initView();
		setDatas();
	}

	private void findViews() {
		titleView = (TextView) view.findViewById(R.id.winning_textView_other_title);
		rockNumView = (TextView) view.findViewById(R.id.winning_textView_other_rock_num);
	}

	private void initView() {
		view.findViewById(R.id.winning_relative_other_root).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.over_liansheng));
		view.findViewById(R.id.winning_imageView_other_rock).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.icon_rock_crystal));
		
		ImageFactory.getInstance().getRoundRectPicture(this, 50, 20, 0xff166abb, 0xff166abb, 10, 0,0xffffffff,0xffffffff).getDrawable();
	}

	/**
	 * Returns the count for the first matching id, or 0 for a missing info, missing ids or no
	 * match.
	 */
	private int getPrizeNum(int itemId) {
		GameContext.LordGameOverData.PlayerGameInfo info = lordGameOverData.infos[site];
		if (null == info || null == info.ItemId) {
			return 0;
		}

		for (int i = 0; i < info.ItemId.length; i++) {
			if (itemId == info.ItemId[i]) {
				return info.ItemCount[i];
			}
		}

		return 0;
	}

	private void setDatas() {
		GameContext.LordGameOverData.PlayerGameInfo info = lordGameOverData.infos[site];
		
		int win = info.continueWinNum;	
		
		int chip = 0;  //水晶
		chip = getPrizeNum(1002);
		getPrizeNum(1003);
		getPrizeNum(1004);
		

		LogWawa.i("winningOther=====>" + chip);
		// GONE removes the prize row from the layout, unlike INVISIBLE.
		if(chip == 0){
			view.findViewById(R.id.winning_linear_other_rock).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.winning_relative_other_root).setBackgroundDrawable(mImageCache.getDrawable(mContext, R.drawable.over_liansheng));
			rockNumView.setText("+" + chip);
		}

		// E.g. win 3 shows "3" followed by the streak string.
		if (win == 1) {
			titleView.setText(R.string.winningotherdialog_tip_firstvictory);
		} else {
			titleView.setText(win + WaWaSystem.getString(R.string.winningotherdialog_tip_inningstreak));
		}

	}

	public View getView() {

		return view;
	}

	private void recycle() {
		ResourceControl.getThis(this).clear();
		ImageFactory.notifyDestroy(this);
		mImageCache.recycle();
		System.gc();
	}
}
