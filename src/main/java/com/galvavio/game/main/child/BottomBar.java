/*
 * Bottom status bar with a left text for the multiple and stake, and a right text for cash beside
 * an icon. A transparent rectangle built in addChilds sets the bar's size, and the texts and icon
 * are laid out against its vertical centre. The texts and icon are added only for zone types 2 and
 * 5 or solo rooms. setResult rewrites the left text and triggers the x2 animation when the
 * multiple changes mid-game. setCash rewrites the right text and, once addChilds has created the
 * icon, places the text again beside it.
 */
package com.galvavio.game.main.child;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.SupportingScreenType;
import com.galvavio.game.objects.impl.SimpleTextChild;
import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.logic.GameStatus;
import com.obreno.wawapak.scene.WaWaSystem;

public class BottomBar extends ChildBox {

	public BottomBar(Context context) {
		super(context);
		
		Paint paint = new Paint();
		paint.setTextSize(22 * BaseGameActivity.getScaleYBase480());
		paint.setColor(0xFFFFF17D);
		leftInfo.setPaint(paint);
		leftInfo.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE);
		
		rightInfo = new SimpleTextChild(mContext);
		Paint paint_r = new Paint();
		paint_r.setTextSize(22 * BaseGameActivity.getScaleYBase480());
		paint_r.setColor(0xFFFFF17D);
		rightInfo.setPaint(paint_r);
	}
 
	/**
	 * Starts at 1, so a first result with any other multiple during play counts as a change.
	 */
	private int oldN2 = 1;
	public void setResult(int n1,int n2)
	{
		LogWawa.i(n1+","+n2);
		// Builds the text as the first resource string + n2 + the second resource string + n1.
		leftInfo.setText(WaWaSystem.getString(R.string.bottombar_multiple_to)+n2+WaWaSystem.getString(R.string.bottombar_pour_to)+n1);
		// Counts as in play only for states from CALL_SCORE inclusive up to GAME_OVER exclusive,
		// judged by enum declaration order.
		if(n2 != oldN2 && GameManager.getInstance().getGameContext().getGameStatus().ordinal() >= GameStatus.CALL_SCORE.ordinal() && GameManager.getInstance().getGameContext().getGameStatus().ordinal() < GameStatus.GAME_OVER.ordinal()){
			GameManager.mainActivity.mAnimalManager.show_x2();
		}
		// Updated every time, so the same multiple sent again does not replay the animation.
		oldN2 = n2;
	}
	
	public void setGameCount(int curInning,int totalInning)
	{
	}
	
	private int cash;
	private SimpleTextChild leftInfo = new SimpleTextChild(mContext);
	private SimpleTextChild rightInfo;
	
	public void setCash(int cash)
	{
		this.cash = cash;
		// In solo rooms the argument is replaced by player 0's cash; if that lookup throws, the
		// passed value is kept.
		if (WaWaSystem.gameRoomInfo.isAlone()) {
			try {
				this.cash = GameManager.getInstance().getGameContext()
						.getPlayers()[0].getCash();
			} catch (Exception e) {
			}
			
		}
		rightInfo.setText("" + this.cash  );
		if(titleCash != null){
			// The icon sits at a fixed x of 620 default-scaled units, centred on the bar; the text
			// starts 10 base-800 units past the icon's right edge.
			titleCash.setPosition((int)( 620 * BaseGameActivity.getDefaultScaleX()), getPosition().y + getHeigth()/2 - titleCash.getHeigth()/2);
			rightInfo.setPosition((int)(titleCash.getPosition().x + titleCash.getWidth()+ 10 * BaseGameActivity.getScaleXBase800()),getPosition().y + getHeigth()/2 + rightInfo.getHeigth()/2);
		}
	}
	
	public int getCash(){
		return cash;
	}
	
	@Override
	public void clearBackgroud() {
		super.clearBackgroud();

	}
	
	private RectChild bg;
	private ChildObject titleCash;
	@Override
	public void addChilds() {

		bg = new RectChild(mContext);
		bg.setColor(0x00FFFFFF);
		// A fully transparent rectangle, 48% of the screen wide and 40 base-480 units tall, whose
		// size becomes the bar's size.
		bg.setRect(new RectF(0, 0, BaseGameActivity.screenWidth * 0.48f, 40 * BaseGameActivity.getScaleYBase480()));
		bg.setSupportScreenScaleType(SupportingScreenType.NO_CHANGE );
		addOneChild(bg);
		
		leftInfo.setPosition( 0, getHeigth()/2 + leftInfo.getHeigth()/2);
		if(MainActivity.zoneWinType == 2 || MainActivity.zoneWinType == 5 || WaWaSystem.gameRoomInfo.isAlone()){
			addOneChild(leftInfo);
		}
		// Initial x for the right text, measured back from the bar's right edge; setCash moves it
		// next to the icon after this runs.
		rightInfo.setPosition((int) (getWidth() - (int)(100 * BaseGameActivity.getDefaultScaleX()) - rightInfo.getWidth() - 30 * BaseGameActivity.getScaleXBase800() ), getHeigth()/2 + rightInfo.getHeigth()/2);
		if(MainActivity.zoneWinType == 2 || MainActivity.zoneWinType == 5 || WaWaSystem.gameRoomInfo.isAlone()){
			addOneChild(rightInfo);
		}
		titleCash = new ChildObject(mContext);
		// Solo rooms use a drawable resource as the icon; other rooms use a skin bitmap.
		if (WaWaSystem.gameRoomInfo.isAlone()) {
			titleCash.addBackgroundRes(R.drawable.chouma_gameover);
		} else {
			{

				titleCash.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_wadou_icon));
				if (MainActivity.zoneWinType == 2) {
				} else if (MainActivity.zoneWinType == 5) {
				}
			}
		}
		titleCash.setPosition( (int)( 620 * BaseGameActivity.getDefaultScaleX()), getHeigth()/2 - titleCash.getHeigth()/2);
		if(MainActivity.zoneWinType == 2 || MainActivity.zoneWinType == 5 || WaWaSystem.gameRoomInfo.isAlone()){
			addOneChild(titleCash);
		}
		setLayerIndex(700);
		
		
	}
	
	public void setResultAlpha(int alpha){
		leftInfo.setAlpha(alpha);
	}
	@Override
	public int getWidth() {
		// Follows the background rectangle once addChilds has built it, and the base size before
		// that.
		return bg != null? bg.getWidth():super.getWidth();
	}
	
	@Override
	public int getHeigth() {
		return bg != null? bg.getHeigth():super.getHeigth();
	}
}
