/*
 * Shows a row of three table buttons for state 3 (own turn) or state 10 (game over) and routes a
 * tap to GameManager by the state and the button's position. The static STATE_CURRENT records
 * which state's buttons are up, and PokerManager also reads it to tell whether it is the own turn.
 * showActionList always calls clear() first, so at most one list is on the table, and clear() sets
 * the state back to 0.
 */
package com.galvavio.game.main.manager;

import com.galvavio.game.BaseGameActivity;
import com.galvavio.game.listener.WItemClickListener;
import com.galvavio.game.objects.ChildObject;
import com.galvavio.game.test.BasePokerActivity;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.logic.GameManager;

/**
 * The action buttons of the table. State 3: own turn to play (pass, prompt, play); state 10:
 * game over (quit, look back, continue).
 */
public class ActionListManager implements WItemClickListener {

	/** The state whose buttons are shown; 0 when none are. */
	public static int STATE_CURRENT = 0;

	private final BaseGameActivity mActivity;
	private ActionList actionList;

	public ActionListManager(BaseGameActivity activity) {
		mActivity = activity;
	}

	/**
	 * A state other than 3 or 10 still ends up in STATE_CURRENT after clear(), but no list is
	 * built, so itemClick matches neither branch and taps do nothing.
	 */
	public synchronized void showActionList(int state) {
		clear();
		STATE_CURRENT = state;
		String[] labels;
		if (state == 3) {
			labels = new String[] { mActivity.getString(R.string.no_play),
					mActivity.getString(R.string.simpledialog_title_tip), "\u51fa\u724c" };
		} else if (state == 10) {
			labels = new String[] { mActivity.getString(R.string.commondialog_btn_quit), "\u56de\u770b",
					mActivity.getString(R.string.firstrecharge_btn_goon) };
		} else {
			return;
		}
		actionList = new ActionList(mActivity, labels);
		actionList.setLayerIndex(30);
		actionList.setItemClickListener(this);
		mActivity.addOneChild(actionList);
		actionList.place((int) (BaseGameActivity.screenHeight * 0.5f));
		if (state == 3) {
			GameContext gc = GameManager.getInstance().getGameContext();
			// a pass is refused while leading
			if (gc != null && gc.isSelfFirstTurnPoker()) {
				// Index 0 is the first label, the pass button, so it stays closed for the whole of
				// a lead turn.
				actionList.setClosed(new int[] { 0 }, true);
			}
		}
	}

	public synchronized void clear() {
		STATE_CURRENT = 0;
		if (actionList != null) {
			mActivity.removeOneChild(actionList);
			actionList = null;
		}
	}

	/** Puts the raised cards back down. */
	public void putDownPoker() {
		GameManager.getInstance().putDownChoosedPoker();
		((BasePokerActivity) mActivity).mPokerManager.resetPokers();
	}

	/**
	 * Indexes follow the label order built in showActionList; with no list shown, the call does
	 * nothing.
	 */
	public synchronized void closeItemClick(int[] items) {
		if (actionList != null) {
			actionList.setClosed(items, true);
		}
	}

	public synchronized void openItemClick(int[] items) {
		if (actionList != null) {
			actionList.setClosed(items, false);
		}
	}

	@Override
	public void itemClick(ChildObject child, int position, long id) {
		GameManager gm = GameManager.getInstance();
		// The branch depends on the state held when the tap arrives, not on the state when the
		// list was built.
		if (STATE_CURRENT == 3) {
			switch (position) {
			case 0:
				gm.selfNotTurnOut();
				break;
			case 1:
				GameContext ctx = gm.getGameContext();
				gm.handlePrompt(ctx.getSelftPokers(), ctx.getCurrBiggestHand(), ctx.isSelfFirstTurnPoker());
				break;
			case 2:
				gm.checkSelfCanTurnPoker();
				gm.selfTurnOut();
				break;
			}
		} else if (STATE_CURRENT == 10) {
			switch (position) {
			case 0:
				gm.sendLeaveGame();
				break;
			case 1:
				gm.showLookBackWindow();
				break;
			case 2:
				// clear() removes the buttons and sets STATE_CURRENT to 0 before the game
				// continues, so a later tap reaching here matches no branch.
				clear();
				gm.actionContinueGame();
				break;
			}
		}
	}
}
