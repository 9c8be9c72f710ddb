/*
 * Parses the common game-over packet of a Dou Dizhu round into per-seat arrays, then picks the
 * unit labels used to show the results. handleGameOverCommonData reads the fields in packet order.
 * It maps each user id to a seat through GameContext.getPlayerIndex and writes that player's
 * changes and totals at the seat, updating player cash on the way. initData creates the arrays
 * once and they are then reused. So the change arrays keep adding up over calls on one instance,
 * while the total arrays are overwritten. getStatScore, getResultFlag and checkSpring read these
 * arrays afterwards, so they give meaningful results only after a packet has been handled.
 */
package com.obreno.wawapak.game.lord.gameover;

import android.graphics.Bitmap;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.MainActivity;
import com.obreno.wawapak.game.lord.logic.GameContext;
import com.obreno.wawapak.game.lord.model.Player;
import com.obreno.wawapak.game.lord.rule.LordKnowledge;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;
import com.obreno.wawapak.util.Locale;
import com.obreno.wawapak.util.MobileUtil;

/**
 * 斗地主游戏结束返回包数据处理
 */
public class GameOverCommonData {

	/** ******************变量部分开始***************************** */

	// 游戏结束
	public boolean isgameover = false;

	public int gameId;

	public int[] goverUserID; // 玩家ID

	/**
	 * The plain arrays (goverFortune, goverScore, goverChip, goverPoint) add each packet's change
	 * with +=, while the T-prefixed arrays hold the totals as read; all are indexed by seat, not
	 * packet order.
	 */
	public int[] goverFortune;

	public int[] goverTFortune;

	public int[] goverScore;

	public int[] goverTScore;

	public int[] goverChip;

	public int[] goverTChip;

	public int[] goverPoint;

	public int[] goverPointLevel;

	public int[] goverTPoint;

	public String[] goverMagic;

	public int[] goverWinFlag; // 输赢标志

	public int gover_boomCount; // 炸弹数量

	public int[] gover_DLWLFlag;// 地主、农名标志

	public int zongFan; // 繁数

	public int spring; // 春天

	public Bitmap level, head;

	/**
	 * Set from the first of fortune, score or chip that changed for any seat; left as before
	 * (possibly null) when none changed; getStatScore compares it against the same resource
	 * strings to choose an array.
	 */
	public String gOverFortuneUnit;

	/**
	 * Only assigned when some seat's point change is nonzero.
	 */
	public String gOverJifenUnit;

	public int[] taskTipsData;

	public String playerNickNames[];

	public int playerVips[];

	public Bitmap[] washows;
	
	public int beanCost;
	
	public int fortuneBase; // the room's base
	
	/**
	 * Read from the optional tail of the packet; keeps earlier values if that tail cannot be read.
	 */
	public int[] oriFortune;
	
	public int lordSite;

	public void setisgameover(boolean isgameover) {
		this.isgameover = isgameover;
	}

	public boolean getisgameover() {
		return isgameover;
	}

	/**
	 * Allocates only while goverUserID is null, so a later call keeps the existing arrays and
	 * their lengths whatever total is passed.
	 */
	public void initData(int total) {
		if (goverUserID == null) {
			goverUserID = new int[total];
			goverFortune = new int[total];
			goverTFortune = new int[total];
			goverScore = new int[total];
			goverTScore = new int[total];
			goverChip = new int[total];
			goverTChip = new int[total];
			goverPoint = new int[total];
			goverTPoint = new int[total];
			goverPointLevel = new int[total];
			goverMagic = new String[total];
			goverWinFlag = new int[total];
			washows = new Bitmap[total];
			playerNickNames = new String[total];
			playerVips = new int[total];
			oriFortune = new int[total];
		}
	}

	/**
	 * BytesReader is sequential, so the reads below must match the packet layout exactly; one
	 * extra or missing read shifts every later value.
	 */
	public void handleGameOverCommonData(BytesReader reader, GameContext gameContext) {

		this.gameId = reader.readInt();

		// Read and discarded to keep the reader aligned with the player count that follows.
		reader.readInt();

		int total = reader.readUnsignedShort();
		System.out.println("handleCommGameOver execute playerCount=" + total);

		initData(total);

		// Keeps ids in packet order so the oriFortune values, sent in the same order, can be
		// mapped back to seats.
		int[] tempGoverUserID = new int[total];

		int pos;

		for (int i = 0; i < total; i++) {

			int userId = reader.readInt();
			tempGoverUserID[i] = userId;
			pos = gameContext.getPlayerIndex(userId);
			System.out.println("handleCommGameOver execute pos=" + pos);
			this.goverUserID[pos] = userId;
			this.goverFortune[pos] += reader.readInt();
			this.goverTFortune[pos] = reader.readInt();
			// Cash becomes the total fortune here; when zoneWinType is 1, seat 0 is overwritten
			// below with its total chip, so that later step must stay after this loop.
			gameContext.getPlayers()[pos].setCash(goverTFortune[pos]);
			this.goverScore[pos] += reader.readInt();
			this.goverTScore[pos] = reader.readInt();
			this.goverChip[pos] += reader.readInt();
			this.goverTChip[pos] = reader.readInt();
			this.goverPoint[pos] += reader.readInt();
			this.goverTPoint[pos] = reader.readInt();
			this.goverPointLevel[pos] = reader.readUnsignedShort();
			this.goverMagic[pos] = reader.readUTF();
			this.goverWinFlag[pos] = reader.readUnsignedShort();

		}

		// Any exception while reading this tail is caught and logged, leaving beanCost and
		// oriFortune with whatever they held before.
		try {
			beanCost = reader.readInt();
			
			for (int i = 0; i < total; i++) {
				pos = gameContext.getPlayerIndex(tempGoverUserID[i]);
				this.oriFortune[pos] = reader.readInt();
			}
		} catch (Exception e) {
			LogWawa.e("检测是否是单机版本！");
		}

		for (int i = 0; i < 3; i++) {
			LogWawa.i(i + " goverUserID = " + this.goverUserID[i] + " goverPointLevel = "
					+ this.goverPointLevel[i] + " goverMagic = " + this.goverMagic[i] + " goverWinFlag = "
					+ this.goverWinFlag[i] + " goverFortune = " + this.goverFortune[i] + " goverTFortune = "
					+ this.goverTFortune[i] + " goverScore = " + this.goverScore[i] + " goverTScore = "
					+ this.goverTScore[i] + " goverChip = " + this.goverChip[i] + " goverTChip = "
					+ this.goverTChip[i] + " goverPoint = " + this.goverPoint[i] + " goverTPoint = "
					+ this.goverTPoint[i] 
					+";'griFortune="+oriFortune[i]);
		}

		{
			// Priority is fortune, then score, then chip; e.g. fortune changes all 0 and score
			// changes {0,-3,3} choose the score label and chip is not checked.
			if (checkChange(this.goverFortune)) {
				if(MainActivity.zoneWinType == 5)
					gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_011);
				else
					gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_010);
			} else {
				if (checkChange(this.goverScore)) {
					gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_09);
				} else {
					if (checkChange(this.goverChip)) {
						gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_03);
					}
				}
			}
			if (checkChange(this.goverPoint)) {
				gOverJifenUnit = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_02);
			}
			// In a standalone room the chip label replaces whatever was chosen above.
			if (WaWaSystem.gameRoomInfo.isAlone()) {
				gOverFortuneUnit = Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_03);
			}
		}

		reader.printAfterRead(0);

		// Types 2 and 5 store seat 0's total fortune plus the treasure account under different
		// user value keys.
		if (MainActivity.zoneWinType == 2) {
			// 保存宝藏池数值
			WaWaSystem.sysUser.setIntValue(49, goverTFortune[0] + gameContext.getTreasureAccount());
		} else if (MainActivity.zoneWinType == 5) {
			WaWaSystem.sysUser.setIntValue(58, goverTFortune[0] + gameContext.getTreasureAccount());
		} else if (MainActivity.zoneWinType == 1) {
			gameContext.getPlayers()[0].setCash(goverTChip[0]);
		}
	}

	/**
	 * Returns true at the first nonzero entry; {0,0,0} and an empty array give false, and a null
	 * array throws NullPointerException on length.
	 */
	public boolean checkChange(int flagArray[]) {

		boolean bl = false;

		int len = flagArray.length;

		for (int i = 0; i < len; i++) {
			if (flagArray[i] > 0 || flagArray[i] < 0) {
				bl = true;
				break;
			}
		}

		return bl;
	}

	/**
	 * Returns 0 for pos -1, for no unit yet, or for a fortune label matching none of the four
	 * strings; the point array is used only when gOverFortuneUnit is null.
	 */
	public int getStatScore(int pos) {
		int score = 0;

		if (pos != -1) {
			if (gOverFortuneUnit != null) {

				if (gOverFortuneUnit.equals(Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_010)))
					score = this.goverFortune[pos];
				else if (gOverFortuneUnit.equals(Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_011)))
					score = this.goverFortune[pos];
				else if (gOverFortuneUnit.equals(Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_09)))
					score = this.goverScore[pos];
				else if (gOverFortuneUnit.equals(Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_03)))
					score = this.goverChip[pos];

			} else if (gOverJifenUnit != null) {
				if (gOverJifenUnit.equals(Locale.get(WaWaSystem.getActivity(), R.string.ID_GOverStatistics_02)))
					score = this.goverPoint[pos];
			}
		}
		return score;
	}

	/**
	 * Gives -1 before initData has run; otherwise pos must be within the array.
	 */
	public int getResultFlag(int pos) {
		return goverWinFlag == null ? -1 : goverWinFlag[pos];
	}

	/**
	 * 检测春天
	 * 
	 */
	public boolean checkSpring(boolean bankerWin, GameContext gameContext) {
		// bankerWin 地主是否赢了
		boolean bl = false;

		// Card counts for a three-player game; the four-player variant uses 33 and 25.
		int lordNeedPlayMaxCardNum = 20;
		int farmerCanPlayMaxCardNum = 17;
		if (LordKnowledge.isFourGuyPoker(MainActivity.lordType)) {
			lordNeedPlayMaxCardNum = 33;
			farmerCanPlayMaxCardNum = 25;
		}

		Player players[] = gameContext.getPlayers();
		Player lord = players[gameContext.getLordSite()];

		if (goverUserID != null) {
			// Lord won: spring holds only if every non-lord seat still holds all its dealt cards
			// (17, or 25), i.e. no farmer played.
			if (bankerWin) {
				bl = true;
				for (int i = 0, num = gameContext.getPlayerCount(); i < num; i++) {
					if (lord.getId() != goverUserID[i] && players[i].getPokers().size() != farmerCanPlayMaxCardNum) {
						bl = false;
						break;
					}
				}
			} else {

				LogWawa.i("checkSpring:" + lord.getId() + ", " + goverUserID);
				// Lord's seat is found by id in goverUserID, falling back to seat 0 if absent.
				int index = MobileUtil.findIndexInArray(lord.getId(), goverUserID);
				if (index < 0) {
					index = 0;
				}

				// E.g. lord holds 18 cards and played 2 on the first turn: 18 + 2 = 20, so the
				// lord played only once and spring holds.
				int cardSize = players[index].getPokers().size() + gameContext.getFirstLordPlayCardNum();
				if (cardSize == lordNeedPlayMaxCardNum) {
					bl = true;
				} else {
					bl = false;
				}
			}
		}
		return bl;
	}

}
