package com.obreno.wawapak.game.lord.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obreno.wawapak.game.lord.ai.bean.PokerList;
import com.obreno.wawapak.game.lord.ai.prompt.PokerListAdapter;
import com.obreno.wawapak.game.lord.ai.prompt.PokerTypeUnit;
import com.obreno.wawapak.game.lord.ai.prompt.PromptChosePokerUnit;
import com.obreno.wawapak.game.lord.event.TableMessages;
import com.obreno.wawapak.game.lord.model.Poker;
import com.obreno.wawapak.game.lord.rule.PokerAnalyze;
import com.obreno.wawapak.game.lord.util.PokerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.BytesWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The table of an alone room: it takes MessageSender's requests in place of the server and answers
 * with the server's messages (README, "Table messages"), posted to the current screen's handler.
 * Seats as the client has them: 0 self, 1 the next player, 2 the previous; 1 and 2 are robots that
 * bid on strong hands and play the prompt classes' hands, passing when none beats the table.
 */
public class LocalTable {
	/** Robot user ids; the heads are assets images/head/<id>.png. */
	static final int[] ROBOT_IDS = { 1, 2 };
	static final String[] ROBOT_NAMES = { "机器人甲", "机器人乙" };
	/** Chips a seat starts with, and the chips of one game at multiple 1. */
	static final int START_CHIPS = 1000, BASE = 10;
	/** Time a robot thinks; the first bid waits for the deal. */
	static final int THINK_MS = 800, DEAL_MS = 1500;

	private static LocalTable instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private final int[] ids = new int[3];
	private final int[] chips = { START_CHIPS, START_CHIPS, START_CHIPS };
	@SuppressWarnings("unchecked")
	private final List<Poker>[] hands = new List[3];
	private List<Poker> bottom;
	private int gameId;
	private int lord;
	private int passes;
	private int multiple;
	private int lastSite;
	private List<Poker> last;
	/** The seat whose bid or play is awaited. */
	private int turn;
	private boolean over;

	public static synchronized LocalTable getInstance() {
		if (instance == null) {
			instance = new LocalTable();
		}
		return instance;
	}

	/** Ends the running game: nothing more is answered or posted. */
	public static synchronized void stop() {
		if (instance != null) {
			instance.handler.removeCallbacksAndMessages(null);
			instance = null;
		}
	}

	/** One request, as MessageSender builds it: the 3-byte id, then the body. */
	public void receive(byte[] data) {
		BytesReader r = new BytesReader(data);
		switch (r.readInt3()) {
		case TableMessages.QUICK_START:
		case TableMessages.CONTINUE:
			deal();
			break;
		case TableMessages.JIAO:
			bid(0, r.readUnsignedByte() == 1);
			break;
		case TableMessages.MINGPAI:
			if (r.readUnsignedByte() == 1) {
				multiple *= 2;
				post(new BytesWriter().writeInt(ids[0]), TableMessages.MINGPAI_RESULT, 0);
			}
			break;
		case TableMessages.PLAY:
			play(0, PokerUtil.transformByteToPoker(r.readBytes()));
			break;
		default:
			break;
		}
	}

	/** The start message layout; MainActivity reads it. */
	private void deal() {
		ids[0] = WaWaSystem.sysUser.getIntValue(0);
		ids[1] = ROBOT_IDS[0];
		ids[2] = ROBOT_IDS[1];
		List<Poker> deck = new ArrayList<Poker>();
		for (int num = 0; num < 13; num++) {
			for (int color = 0; color < 4; color++) {
				deck.add(new Poker(num, color));
			}
		}
		deck.add(new Poker(13, 0));
		deck.add(new Poker(14, 2));
		Collections.shuffle(deck, random);
		for (int i = 0; i < 3; i++) {
			hands[i] = new ArrayList<Poker>(deck.subList(i * 17, i * 17 + 17));
		}
		bottom = new ArrayList<Poker>(deck.subList(51, 54));
		gameId++;
		lord = -1;
		passes = 0;
		multiple = 1;
		lastSite = -1;
		last = null;
		over = false;
		int first = random.nextInt(3);
		turn = first;

		BytesWriter w = new BytesWriter().writeInt(gameId).writeInt(ids[first]).writeByte(20).writeShort(multiple)
				.writeShort(0).writeByte(3);
		for (int i = 0; i < 3; i++) {
			w.writeInt(ids[i]);
			if (i == 0) {
				w.writeUTF((String) WaWaSystem.sysUser.getObjectValue(1)).writeByte(WaWaSystem.sysUser.getIntValue(30))
						.writeShort(WaWaSystem.sysUser.getIntValue(31));
			} else {
				w.writeUTF(ROBOT_NAMES[i - 1]).writeByte(i).writeShort(0);
			}
			w.writeByte(0).writeByte(0).writeInt(chips[i]).writeShort(0).writeBytes(PokerUtil.transformPokerToByte(hands[i]));
		}
		post(w, TableMessages.START, 0);
		if (first != 0) {
			robotBid(first, DEAL_MS);
		}
	}

	private void robotBid(final int site, int delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int strong = 0;
				for (Poker p : hands[site]) {
					if (p.getPokerNum() >= 12) {
						strong++;
					}
				}
				bid(site, strong >= 3);
			}
		}, delay);
	}

	/** A call or no call; the caller becomes the lord, three no calls deal again. */
	private void bid(int site, boolean call) {
		if (lord != -1 || site != turn) {
			return;
		}
		BytesWriter w = new BytesWriter().writeInt(ids[site]).writeByte(call ? 1 : 0);
		if (call) {
			lord = site;
			turn = site;
			hands[site].addAll(bottom);
			lastSite = site;
			post(w.writeInt(ids[site]).writeBytes(PokerUtil.transformPokerToByte(bottom)).writeByte(TableMessages.NO_LAIZI),
					TableMessages.JIAO_RESULT, 0);
			if (site != 0) {
				robotPlay(site);
			}
			return;
		}
		int next = (site + 1) % 3;
		turn = next;
		post(w.writeInt(ids[next]).writeBytes(null).writeByte(TableMessages.NO_LAIZI), TableMessages.JIAO_RESULT, 0);
		if (++passes == 3) {
			turn = -1;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					deal();
				}
			}, THINK_MS);
		} else if (next != 0) {
			robotBid(next, THINK_MS);
		}
	}

	private void robotPlay(final int site) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				play(site, choose(site));
			}
		}, THINK_MS);
	}

	/** The robot's hand: a lead of its lowest cards (made a chain if the prompt finds one), else the smallest beating hand. */
	private List<Poker> choose(int site) {
		List<Poker> hand = hands[site];
		PokerList self = PokerListAdapter.transIntformToChar(hand);
		PokerList pick;
		if (lastSite == site) {
			int low = 14;
			for (Poker p : hand) {
				low = Math.min(low, p.getPokerNum());
			}
			int[] counts = new int[15];
			counts[low] = self.getCount(low);
			PokerList lowest = new PokerList(counts);
			PokerList chain = PromptChosePokerUnit.deliverPrompt(self, lowest, false);
			pick = chain != null ? chain : lowest;
		} else {
			pick = PokerTypeUnit.getTurnPoker(self, PokerListAdapter.transIntformToChar(last));
		}
		List<Poker> out = new ArrayList<Poker>();
		if (pick != null) {
			for (int r = 0; r < 15; r++) {
				int n = pick.getCount(r);
				for (Poker p : hand) {
					if (n > 0 && p.getPokerNum() == r) {
						out.add(p);
						n--;
					}
				}
			}
		}
		return out;
	}

	/** A play (an empty list passes): echoed to the table; an empty hand ends the game. */
	private void play(int site, List<Poker> cards) {
		if (over || lord == -1 || site != turn) {
			return;
		}
		hands[site].removeAll(cards);
		if (!cards.isEmpty()) {
			last = cards;
			lastSite = site;
			int type = new PokerAnalyze(cards).getType();
			if (type == PokerAnalyze.TYPE_BOMB || type == PokerAnalyze.TYPE_ROCKET) {
				multiple *= 2;
			}
		}
		int next = (site + 1) % 3;
		turn = next;
		post(new BytesWriter().writeInt(ids[site]).writeBytes(PokerUtil.transformPokerToByte(cards)).writeInt(ids[next])
				.writeBytes(null), TableMessages.PLAY_RESULT, 0);
		if (hands[site].isEmpty()) {
			over = true;
			gameOver(site == lord);
		} else if (next != 0) {
			robotPlay(next);
		}
	}

	/** The game-over layout GameOverCommonData reads, without the trailing bean cost and fortunes. */
	private void gameOver(boolean lordWins) {
		int stake = BASE * multiple;
		BytesWriter w = new BytesWriter().writeInt(gameId).writeInt(0).writeShort(3);
		for (int i = 0; i < 3; i++) {
			int delta = i == lord ? 2 * stake : stake;
			boolean win = (i == lord) == lordWins;
			if (!win) {
				delta = -delta;
			}
			chips[i] += delta;
			w.writeInt(ids[i]).writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeInt(delta).writeInt(chips[i])
					.writeInt(0).writeInt(0).writeShort(0).writeUTF(null).writeShort(win ? 1 : 0);
		}
		post(w, TableMessages.GAME_OVER, THINK_MS);
	}

	/** Hands one message to the screen that is current when it is due. */
	private void post(BytesWriter body, final int id, int delay) {
		final byte[] data = body.toByteArray();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Handler h = WaWaSystem.mainhandler;
				if (h != null) {
					Message.obtain(h, id, new BytesReader(data)).sendToTarget();
				}
			}
		}, delay);
	}
}
