/*
 * Shows a nickname as one bold text child sized to 30 units of the 480-based y scale. setInitText
 * stores the text and styles the paint but displays nothing; the text appears once setInitRole or
 * setText hands content to the child. Role changes are ignored, and width and alpha are read from
 * or passed to the text child.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

public class GuanDanNickName extends NicknameChild {
	BaseGameActivity mActivity;
	boolean isLord = false;
	SimpleTextChild textChild = new SimpleTextChild(mContext);
	/**
	 * Default text from resources, shown if setInitRole runs before any setInitText.
	 */
	String content = WaWaSystem.getString(R.string.guandannickname_content);

	public GuanDanNickName(Context context) {
		super(context);
	}

	@Override
	public void setInitRole(boolean role) {

		textChild.setText(content);

	}

	@Override
	public void setRole(boolean isLord) {
	}

	@Override
	public void setInitText(String text1) {
		content = text1;
		Paint textPaint = new Paint();
		// Same size as getHeigth reports, keeping the height in step with the text.
		textPaint.setTextSize(30 * BaseGameActivity.getScaleYBase480());
		textPaint.setFakeBoldText(true);
		textPaint.setColor(0xffff7fff);
		textChild.setPosition(0, 0);
		textChild.setPaint(textPaint);
	}

	@Override
	public void setText(String content) {
		this.content = content;
		textChild.setText(content);
	}

	@Override
	public void bindActivity(BaseGameActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void addChilds() {
		// The text child joins this child's children only here.
		addOneChild(textChild);
	}

	@Override
	public int getWidth() {
		return textChild.getWidth();
	}

	@Override
	public int getHeigth() {
		// Fixed rather than measured from the text.
		return (int) (30 * BaseGameActivity.getScaleYBase480());
	}

	@Override
	public void wakeUp() {
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		textChild.setAlpha(alpha);
	}

}
