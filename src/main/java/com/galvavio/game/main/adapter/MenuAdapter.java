package com.galvavio.game.main.adapter;

import android.content.Context;

import com.galvavio.game.data.skin.BitmapPaths;
import com.galvavio.game.data.skin.GlobalSkins;
import com.galvavio.game.main.child.PokerChild;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.impl.ClipChild;
import com.galvavio.game.objects.impl.LSListChildBox;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the table's top menu: exit, settings, robot, then the laizi card or the three bottom
 * cards when shown, then card types and chat. The icons are the cells of game_list_menu (1 x 6:
 * exit, settings, robot, types, chat, goods).
 */
public class MenuAdapter implements LSListChildBox.Adapter {

	private static final int ICONS = 6;
	private static final int[] BEFORE = { 0, 1, 2 }, AFTER = { 3, 4 };
	/** Size of a card in the menu, as part of a full card. */
	private static final float CARD_SCALE = 0.35f;

	private final Context mContext;
	private int laizi = -1;
	private final List<Poker> bottomPokers = new ArrayList<Poker>();

	public MenuAdapter(Context context) {
		mContext = context;
	}

	public void addLaizi(int laizi) {
		this.laizi = laizi;
	}

	public void clearLaizi() {
		laizi = -1;
	}

	public void addBottomPokers(List<Poker> pokers) {
		bottomPokers.clear();
		bottomPokers.addAll(pokers);
	}

	public void clearBottomPokers() {
		bottomPokers.clear();
	}

	private int dynamicCount() {
		return bottomPokers.size() > 0 ? bottomPokers.size() : (laizi >= 0 ? 1 : 0);
	}

	@Override
	public int getCount() {
		return BEFORE.length + dynamicCount() + AFTER.length;
	}

	@Override
	public ChildObject getItem(int position) {
		if (position < BEFORE.length) {
			return icon(BEFORE[position]);
		}
		position -= BEFORE.length;
		if (position < dynamicCount()) {
			PokerChild card = new PokerChild(mContext);
			card.scale(CARD_SCALE, CARD_SCALE);
			if (bottomPokers.size() > 0) {
				Poker p = bottomPokers.get(position);
				card.setValue(p.getPokerColor(), p.getPokerNum());
			} else {
				card.setValue(4, laizi);
			}
			return card;
		}
		return icon(AFTER[position - dynamicCount()]);
	}

	private ChildObject icon(int cell) {
		ClipChild c = new ClipChild(mContext);
		c.addBackground(GlobalSkins.getInstance(mContext).getOneBitmap(BitmapPaths.game_list_menu));
		c.setRowAndCol(1, ICONS);
		c.setCurrentBitmapPos(cell, 0);
		return c;
	}
}
