package com.galvavio.game.main.manager;

import android.graphics.Bitmap;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WAnimationListener;
import com.galvavio.game.listener.WClickDownListener;
import com.galvavio.game.listener.WClickUpListener;
import com.galvavio.game.main.child.PokerChild;
import com.galvavio.game.objects.ChildBox;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.objects.touchcontrol.TouchBox;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.model.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards on the table: the own hand along the bottom (a touch raises or lowers a card, as
 * GameContext.getPokerPop() records), each seat's last play, and the card windows (shown hands,
 * look-back).
 */
public class PokerManager implements WClickUpListener {

	/** Size of a played card and of a card in a window, as part of a hand card. */
	private static final float TURNED_SCALE = 0.6f, WINDOW_SCALE = 0.45f;

	public boolean pokerClickable = false;

	private final BaseGameActivity mActivity;
	private final List<PokerChild> selfCards = new ArrayList<PokerChild>();
	private final List<List<ChildObject>> turned = new ArrayList<List<ChildObject>>();
	private final List<ChildObject> window = new ArrayList<ChildObject>();

	public PokerManager(BaseGameActivity activity) {
		mActivity = activity;
		for (int i = 0; i < 4; i++) {
			turned.add(new ArrayList<ChildObject>());
		}
	}

	private static GameContext context() {
		return GameManager.getInstance().getGameContext();
	}

	private PokerChild card(Poker p, float scale) {
		PokerChild c = new PokerChild(mActivity);
		c.scale(scale, scale);
		c.setValue(p.getPokerColor(), p.getPokerNum());
		return c;
	}

	/* ---------- own hand ---------- */

	private int step(int cardW, int n) {
		int s = (int) (cardW * 0.45f);
		int max = (int) (BaseGameActivity.screenWidth * 0.92f) - cardW;
		return n > 1 && s * (n - 1) > max ? max / (n - 1) : s;
	}

	/** Position of card i of n, raised or not. */
	private int[] place(PokerChild c, int i, int n, boolean up) {
		int s = step(c.getWidth(), n);
		int x = BaseGameActivity.screenWidth / 2 - (s * (n - 1) + c.getWidth()) / 2 + s * i;
		int y = BaseGameActivity.screenHeight - (int) (c.getHeigth() * 0.85f) - (up ? c.getHeigth() / 5 : 0);
		return new int[] { x, y };
	}

	/** Puts the own hand on the table, raised cards raised. */
	public synchronized void addPokers() {
		removeSelfCards();
		List<Poker> hand = context().getSelftPokers();
		if (hand == null) {
			return;
		}
		boolean[] pop = context().getPokerPop();
		for (int i = 0; i < hand.size(); i++) {
			PokerChild c = card(hand.get(i), 1f);
			c.setLayerIndex(3 + i);
			c.setChildChickUpListener(this);
			int[] at = place(c, i, hand.size(), pop[i]);
			c.setPosition(at[0], at[1]);
			selfCards.add(c);
			mActivity.addOneChild(c);
		}
	}

	/** Deals: every card flies in from the top centre; the hand can be touched when all landed. */
	public synchronized void faPai() {
		pokerClickable = false;
		final int n = selfCards.size();
		if (n == 0) {
			pokerClickable = true;
			return;
		}
		for (int i = 0; i < n; i++) {
			PokerChild c = selfCards.get(i);
			int[] at = { c.getPosition().x, c.getPosition().y };
			if (i == n - 1) {
				c.setAnimationListener(new WAnimationListener() {
					@Override
					public void animationStart(ChildObject child) {
					}

					@Override
					public void animationEnd(ChildObject child) {
						pokerClickable = true;
					}
				});
			}
			c.moveTo(BaseGameActivity.screenWidth / 2 - c.getWidth() / 2, (int) (BaseGameActivity.screenHeight * 0.2f),
					at[0], at[1], 300 + 40 * i);
		}
	}

	/** Lays the hand out again from the context (after a play, a prompt or a put-down). */
	public void resetPokers() {
		addPokers();
		pokerClickable = true;
	}

	private void removeSelfCards() {
		for (PokerChild c : selfCards) {
			mActivity.removeOneChild(c);
		}
		selfCards.clear();
	}

	/** A touched card goes up or down; null (any release) rechecks whether the choice may be played. */
	@Override
	public synchronized void childClickUp(ChildObject child) {
		if (!pokerClickable || context() == null) {
			return;
		}
		int i = selfCards.indexOf(child);
		if (i >= 0) {
			boolean[] pop = context().getPokerPop();
			if (i < pop.length) {
				pop[i] = !pop[i];
				int[] at = place(selfCards.get(i), i, selfCards.size(), pop[i]);
				child.setPosition(at[0], at[1]);
				if (ActionListManager.STATE_CURRENT == 3) {
					// the choice, once a turn, is completed into a hand that may be played
					GameManager.getInstance().handleChoosePokersPrompt();
					resetPokers();
				}
			}
		} else if (child == null) {
			GameManager.getInstance().checkSelfCanTurnPoker();
		}
	}

	/** Every raised card goes down. */
	public void cancleChoose() {
		GameManager.getInstance().putDownChoosedPoker();
		resetPokers();
	}

	/* ---------- plays ---------- */

	/**
	 * Shows what the seat has just played. The play is what is added to the context's played cards
	 * after this call, so it is read once the current message is handled.
	 */
	public void turnOut(final int site) {
		final int from = context().getHadTurnedPokers().size();
		if (site == 0) {
			resetPokers();
		}
		mActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Poker> all = context().getHadTurnedPokers();
				if (all.size() > from) {
					showTurned(site, new ArrayList<Poker>(all.subList(from, all.size())));
				}
			}
		});
	}

	private synchronized void showTurned(int site, List<Poker> pokers) {
		removeTurnedPokers(site);
		List<ChildObject> shown = turned.get(site);
		int n = pokers.size();
		for (int i = 0; i < n; i++) {
			PokerChild c = card(pokers.get(i), TURNED_SCALE);
			int s = (int) (c.getWidth() * 0.4f);
			int w = s * (n - 1) + c.getWidth();
			int x, y;
			if (site == 1) {
				x = (int) (BaseGameActivity.screenWidth * 0.78f) - w;
				y = (int) (BaseGameActivity.screenHeight * 0.28f);
			} else if (site == 2) {
				x = (int) (BaseGameActivity.screenWidth * 0.22f);
				y = (int) (BaseGameActivity.screenHeight * 0.28f);
			} else {
				x = BaseGameActivity.screenWidth / 2 - w / 2;
				y = (int) (BaseGameActivity.screenHeight * 0.42f);
			}
			c.setPosition(x + s * i, y);
			c.setClickable(false);
			shown.add(c);
			mActivity.addOneChild(c);
		}
	}

	/** Takes the seat's last play off the table. */
	public synchronized void removeTurnedPokers(int site) {
		if (site < 0 || site >= turned.size()) {
			return;
		}
		for (ChildObject c : turned.get(site)) {
			mActivity.removeOneChild(c);
		}
		turned.get(site).clear();
	}

	/** A new round: no hand, no plays, no window. */
	public void clearOldPokers() {
		pokerClickable = false;
		removeSelfCards();
		for (int i = 0; i < turned.size(); i++) {
			removeTurnedPokers(i);
		}
		clearDialog();
	}

	/* ---------- windows ---------- */

	/** The cards of the other players who show their hand. */
	public List<Poker> getMingPaiPokers() {
		List<Poker> out = new ArrayList<Poker>();
		GameContext gc = context();
		if (gc == null || gc.getPlayers() == null) {
			return out;
		}
		Player[] players = gc.getPlayers();
		for (int i = 1; i < players.length; i++) {
			if (players[i] != null && players[i].isMingpai()) {
				out.addAll(players[i].getPokers());
			}
		}
		return out;
	}

	/** A window with the cards in one row under an optional title; a touch anywhere closes it. */
	public void showPokerWindow(List<Poker> pokers, Bitmap title) {
		showWindow(pokers, title, pokers.size());
	}

	/** As showPokerWindow, the cards in rows of at most 10 (the look-back of all played cards). */
	public void showPokerWindow2(List<Poker> pokers, Bitmap title) {
		showWindow(pokers, title, 10);
	}

	private synchronized void showWindow(final List<Poker> pokers, final Bitmap title, final int perRow) {
		clearDialog();
		TouchBox dim = new TouchBox(mActivity);
		dim.setVisible(true);
		dim.setLayerIndex(200);
		dim.setChildChickDownListener(new WClickDownListener() {
			@Override
			public void childClickDown(ChildObject childObject) {
				clearDialog();
			}
		});
		window.add(dim);
		mActivity.addOneDialogChild(dim);
		ChildBox cards = new ChildBox(mActivity) {
			@Override
			public void addChilds() {
				int y = 0;
				if (title != null) {
					ChildObject t = new ChildObject(mContext);
					t.addBackground(title);
					t.setPosition(0, 0);
					addOneChild(t);
					y = t.getHeigth() + 4;
				}
				for (int i = 0; i < pokers.size(); i++) {
					PokerChild c = card(pokers.get(i), WINDOW_SCALE);
					int s = (int) (c.getWidth() * 0.5f);
					c.setPosition(s * (i % Math.max(1, perRow)), y + (i / Math.max(1, perRow)) * (c.getHeigth() + 4));
					c.setClickable(false);
					addOneChild(c);
				}
			}
		};
		cards.setLayerIndex(201);
		cards.setClickable(false);
		window.add(cards);
		mActivity.addOneDialogChild(cards);
		cards.setPosition(BaseGameActivity.screenWidth / 2 - cards.getWidth() / 2,
				BaseGameActivity.screenHeight / 2 - cards.getHeigth() / 2);
	}

	public synchronized void clearDialog() {
		for (ChildObject c : window) {
			mActivity.removeOneDialogChild(c);
		}
		window.clear();
	}
}
