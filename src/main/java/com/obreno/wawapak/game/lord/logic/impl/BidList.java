package com.obreno.wawapak.game.lord.logic.impl;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.main.manager.ActionList;
import com.galvavio.game.objects.ChildObject;
import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.ai.prompt.PokerListAdapter;
import com.obreno.wawapak.game.lord.ai.prompt.PromptChosePokerUnit;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.List;

/**
 * The self's bidding buttons (call, grab, score) on the table, and the hint that raises a hand's
 * cards; shared by the game managers.
 */
final class BidList implements WItemClickListener {
	interface Choice {
		void chosen(int position);
	}

	private final BaseGameActivity activity;
	private ActionList list;
	private Choice choice;

	BidList(BaseGameActivity activity) {
		this.activity = activity;
	}

	/** Shows the buttons; the closed ones are greyed and can't be pressed. */
	synchronized void show(String[] labels, int[] closed, Choice c) {
		clear();
		choice = c;
		list = new ActionList(activity, labels);
		list.setLayerIndex(30);
		list.setItemClickListener(this);
		activity.addOneChild(list);
		list.place((int) (BaseGameActivity.screenHeight * 0.5f));
		if (closed != null) {
			list.setClosed(closed, true);
		}
	}

	synchronized void clear() {
		if (list != null) {
			activity.removeOneChild(list);
			list = null;
		}
		choice = null;
	}

	@Override
	public void itemClick(ChildObject child, int position, long id) {
		Choice c;
		synchronized (this) {
			c = choice;
		}
		clear();
		if (c != null) {
			c.chosen(position);
		}
	}

	/** Raises the cards of pick in self's hand, from the lowest card up. */
	static void pop(GameContext context, PokerList pick) {
		context.resetPokerPop();
		if (pick == null) {
			return;
		}
		List<Poker> self = context.getSelftPokers();
		boolean[] pop = context.getPokerPop();
		for (int i = self.size() - 1; i >= 0 && pick.size() > 0; i--) {
			char c = PokerListAdapter.getPokerCharValue(self.get(i).getPokerNum());
			if (pick.contains(c)) {
				pop[i] = true;
				pick.remove(new char[] { c });
			}
		}
	}

	/** The hint: leading, the lowest cards (made a chain if they make one); else the smallest beating hand. */
	static PokerList hint(List<Poker> selfPokers, PokerList beating, boolean isDeliver) {
		if (!isDeliver) {
			return beating;
		}
		PokerList self = PokerListAdapter.transIntformToChar(selfPokers);
		int low = selfPokers.get(selfPokers.size() - 1).getPokerNum();
		int[] counts = new int[15];
		counts[low] = self.getCount(low);
		PokerList lowest = new PokerList(counts);
		PokerList chain = PromptChosePokerUnit.deliverPrompt(self, lowest, false);
		return chain != null ? chain : lowest;
	}
}
