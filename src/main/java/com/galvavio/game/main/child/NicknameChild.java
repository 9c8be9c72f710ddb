/*
 * Shows a role icon next to a text label, taking the icon from the role sprite list (index 0 for
 * the lord, 1 otherwise). The box reports the icon's height, and the sum of both widths, as its
 * size, and alpha changes reach both children. setInitText only stores the text and styles the
 * label from the icon's size, so the icon should be set first; the stored text appears on the next
 * setInitRole or setText.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.scene.WaWaSystem;

public class NicknameChild extends ChildBox{

	BaseGameActivity mActivity;
	boolean isLord = false; 
	private ChildObject head = new ChildObject(mContext);
	SimpleTextChild textChild = new SimpleTextChild(mContext);
	/**
	 * Default label text, shown by setInitRole until setInitText or setText replaces it.
	 */
	String content = WaWaSystem.getString(R.string.nicknamechild_content);
	public NicknameChild(Context context) {
		super(context);
	}
	
	public void setInitRole(boolean isLord){
		head.clearBackgroud();
		if(isLord){
			head.addBackground(GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_role)[0]);
		}else{
			head.addBackground(GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_role)[1]);
		}
		// Offsets the icon by a quarter of its own size inside the box.
		head.setPosition(head.getWidth()/4,head.getHeigth()/4);
		textChild.setText(content);
	}
	
	public void setRole(boolean isLord){
		head.clearBackgroud();
		if(isLord){
			head.addBackground(GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_role)[0]);
		}else{
			head.addBackground(GlobalSkins.getInstance(mContext).getSeveralBitmaps(BitmapPaths.game_list_role)[1]);
		}
	}

	public void setInitText(String str){
		content = str;
		Paint p = new Paint();
		// Font size equals the icon height, and the label sits 1.1 icon widths right and 1.2 icon
		// heights down; a 40-pixel icon gives size 40 at (44, 48).
		p.setTextSize(head.getHeigth());
		p.setColor(Color.RED);
		textChild.setPosition((int)(head.getWidth()*1.1), (int)(head.getHeigth()*1.2));
		textChild.setPaint(p);
	}
	
	public void setText(String str){
		content = str;
		textChild.setText(str);
	}
	

	public void bindActivity(BaseGameActivity activity){
		mActivity = activity;
	}
	
	
	@Override
	public void addChilds() {
		addOneChild(head);
		addOneChild(textChild);
	}
	
	@Override
	public int getWidth() {
		return textChild.getWidth() + head.getWidth();
	}
	
	@Override
	public int getHeigth() {
		return head.getHeigth();
	}
	
	@Override
	public void setAlpha(int al) {
		super.setAlpha(al);
		head.setAlpha(al);
		textChild.setAlpha(al);
	}
	
	@Override
	public void wakeUp() {
	}

}
