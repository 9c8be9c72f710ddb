/*
 * Lays out the given cards as small PokerChild views, 35% scale, each shifted half a card width
 * from the one before. setPokers must come before addChilds, which builds the views. The visible
 * flag is only stored and returned.
 */
package com.galvavio.game.main.child;

import android.content.Context;

import com.galvavio.game.objects.ChildBox;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.List;

public class BottomPokersChild extends ChildBox {

	List<Poker> pokers;
	boolean visible = false;
	public BottomPokersChild(Context context) {
		super(context);
	}

	public void setPokers(List<Poker> pokers)
	{
		this.pokers = pokers;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void addChilds() {
		if(pokers != null)
		{
			for(Poker p : pokers)
			{
				PokerChild pc = new PokerChild(mContext);
				pc.scale(0.35f, 0.35f);
				pc.setValue(p.getPokerColor(), p.getPokerNum());
				int moveX = 0;
				// indexOf returns the first equal card, which sets the offset: index 0 gets 0, 1
				// gets half a width, and 2 gets twice the rounded half; index 3 and beyond get 0.
				switch (pokers.indexOf(p)) {
				case 0:
					moveX = 0;
					break;
				case 1:
					moveX = (int)(pc.getWidth() * 0.5f);
					break;
				case 2:
					moveX = (int)(pc.getWidth() * 0.5f) * 2;
					break;

				default:
					break;
				}
				pc.setPosition(moveX + 0, 0);
				addOneChild(pc);
				if(allPokerWidth == 0){
					// Taken from the first card only: three cards stepping half a width span two
					// card widths.
					allPokerWidth = (int)(pc.getWidth() + 1 * pc.getWidth());
				}
			}
		}
	}

	int allPokerWidth = 0;
	int allPokerHeight = 0;
	@Override
	public int getWidth() {
		return allPokerWidth;
	}
	
	@Override
	public int getHeigth() {
		
		return allPokerHeight;
	}
	
}
