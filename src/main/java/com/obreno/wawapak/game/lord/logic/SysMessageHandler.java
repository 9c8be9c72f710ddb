/*
 * Runs game flow steps on the Handler's thread, keyed by message code: start bidding, start play,
 * turn on auto-play, play animations, update the multiplier, continue to a quick start, and show a
 * toast. Each step is passed to GameManager, or to MainActivity's managers. handleMessage records
 * each code in currMessageType, and sleep uses that field to post the same step again after a
 * delay. Every exception raised inside a step is caught and printed, so a failing step never stops
 * the message loop.
 */
package com.obreno.wawapak.game.lord.logic;

import android.os.Handler;
import android.os.Message;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.ui.AnimationType;
import com.obreno.wawapak.game.lord.util.LogUitl;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.ChargeManager;
import com.obreno.wawapak.util.Toast;

/**
 * 消息的处理类
 */
public class SysMessageHandler extends Handler {
	private static final String TAG = "SysMessageHandler";
	private GameManager mGameManager;

	public static final int ENTER_CALLSCORE = 1;
	public static final int ENTER_PLAYPOKER = 2;
	public static final int SUBSTITUTE = 3;
	public static final int SHOW_ANIM_CLOCK = 4;
	public static final int ENTER_GAME_OVER = 5;
	public static final int SHOW_X2_ANIM = 6;
	public static final int SCROLL_NUMBER = 7;
	public static final int ACTION_CONTINUE = 8;
	public static final int LOOK_BACK_NO_POKER = 16;

	// 当前正在执行的消息的类型
	private int currMessageType;

	public SysMessageHandler(GameManager gameManager) {
		mGameManager = gameManager;
	}

	@Override
	public void handleMessage(Message msg) {
		// An exception, such as a wrong obj type for SHOW_ANIM_CLOCK, is only printed and does not
		// reach the Looper.
		try {
			LogWawa.i("currMessageType" + msg.what);
			currMessageType = msg.what;
			int i;
			switch (currMessageType) {
			case ENTER_CALLSCORE:// 开始叫分
				// The first bidder's seat index comes from the start data. Index 0 is the local
				// player.
				i = GameManager.getInstance().getGameContext()
						.getPlayerIndex(
								GameManager.getInstance().getGameContext()
										.getGameStartData().firstPlayer);

				MainActivity mainActivity = GameManager.mainActivity;
				if (!WaWaSystem.gameRoomInfo.isAlone()) {
					mainActivity.clock.changePosition(i);
				}
				// For the local player, the prompt uses the "you" text and marks self-choosing.
				// Other seats show their nickname instead.
				if (i == 0) {
					mainActivity.mAnimalManager.showUserWaitInfo(
							new String[] { mainActivity.getString(R.string.wait),
									mainActivity.getString(R.string.you),
									mainActivity.getString(R.string.jiaodizhu) },
							GameManager.getInstance().getGameContext()
									.getPlayers()[i].getVipColor(), true);
					GameManager.getInstance().getGameContext()
							.setIsSelfChoosing(true);
				} else {
					mainActivity.mAnimalManager
							.showUserWaitInfo(
									new String[] {
											mainActivity.getString(R.string.wait),
											GameManager
													.getInstance()
													.getGameContext()
													.getPlayers()[i]
													.getNickName(),
											mainActivity.getString(R.string.jiaodizhu) },
									GameManager.getInstance().getGameContext()
											.getPlayers()[i].getVipColor(),
									false);
				}

				this.mGameManager.enterCallScore();
				break;
			case ENTER_PLAYPOKER:// 开始出牌
				this.mGameManager.enterPlayingPoker();
				break;
			case SUBSTITUTE:// 托管
				if (!GameManager.getInstance().getGameContext()
						.isSubstituted(0)) {
					this.mGameManager.requestSubtitute(true);
				}
				break;
			case SHOW_ANIM_CLOCK:
				this.mGameManager.showAnim((Integer) msg.obj,
						AnimationType.CLOCK);
				break;
			case SHOW_X2_ANIM:
				this.mGameManager.showAnim(-1, AnimationType.X2);
				// The X2 animation is followed by the multiplier scroll 500 ms later, with the
				// same obj passed on.
				sendMessageDelayed(Message.obtain(this, SCROLL_NUMBER,
						msg.obj), 500);
				break;
			case SCROLL_NUMBER:
				// When lordType is 7, the multiplier is updated only while lord site is not 0.
				if(MainActivity.lordType==7){
					if (this.mGameManager.getGameContext().getLordSite() != 0) {
						this.mGameManager.setScrollMultiple();
					}
				}else{
					this.mGameManager.setScrollMultiple();
				}
				break;
			case ACTION_CONTINUE:
				if (WaWaSystem.getActivity() instanceof MainActivity
						&& mGameManager != null
						&& mGameManager.mGameContext != null) {
					// A quick start happens only before a game starts. A pending charge-continue
					// dialog blocks it once, and the flag is then cleared.
					if (mGameManager.mGameContext.getGameStatus() == GameStatus.NOT_START) {
						if (!ChargeManager.hasChargeContinueDialog) {
							mGameManager.handleQuickStart();
						}
						ChargeManager.hasChargeContinueDialog = false;
					}
				}
				break;
			case LOOK_BACK_NO_POKER:
				Toast.makeText(
						GameManager.mainActivity,
						GameManager.mainActivity.getResources().getString(
								R.string.lookback_no_poker), 1)
						.show();
				break;
			}

			LogUitl.i(TAG, "currMessageType=" + currMessageType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-posts the step now being handled after time milliseconds. Earlier queued messages of the
	 * same code are removed first, so only one stays pending.
	 */
	public void sleep(long time) {

		removeMessages(currMessageType);
		sendMessageDelayed(obtainMessage(currMessageType), time);
	}
}
