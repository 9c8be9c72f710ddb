package com.obreno.wawapak.game.lord.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One seat's player at the table. pokers is the seat's hand, the same list that
 * GameContext.getPlayerPoker gives. No message carries the streaks, vip color, online type,
 * location, points, title, counts or mute of a seat: they keep their unknown values (-1, null, 0).
 */
public class Player {
	private int id;
	private String nickName;
	private int headImgId;
	private int jiFenLevel;
	private int vip;
	private int vipColor;
	private boolean member;
	private int gender;
	private int cash;
	private final List<Poker> pokers = new ArrayList<Poker>();
	private int keepWin;
	private int winNumber;
	private boolean qiangdizhu;
	private boolean mingpai;
	private int rockNum;
	private String onlineType;
	private String location;
	private int gamePoints = -1;
	private String gameLevelName;
	private int playCount = -1;
	private int winCount = -1;
	private int winPercent = -1;
	private boolean forbidTalk;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/** 101 is a user-uploaded head, fetched by user id. */
	public int getHeadImgId() {
		return headImgId;
	}

	public void setHeadImgId(int headImgId) {
		this.headImgId = headImgId;
	}

	public int getJiFenLevel() {
		return jiFenLevel;
	}

	public void setJiFenLevel(int jiFenLevel) {
		this.jiFenLevel = jiFenLevel;
	}

	/** 0 none, 1 month, 2 year, 3 forever, 5 no chat history. */
	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getVipColor() {
		return vipColor;
	}

	public boolean isMember() {
		return member;
	}

	public void setMember(boolean member) {
		this.member = member;
	}

	/** 1 boy, 2 girl. */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getCash() {
		return cash;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public List<Poker> getPokers() {
		return pokers;
	}

	public int getKeepWin() {
		return keepWin;
	}

	public int getWinNumber() {
		return winNumber;
	}

	public boolean isQiangdizhu() {
		return qiangdizhu;
	}

	public void setQiangdizhu(boolean qiangdizhu) {
		this.qiangdizhu = qiangdizhu;
	}

	public boolean isMingpai() {
		return mingpai;
	}

	public void setMingpai(boolean mingpai) {
		this.mingpai = mingpai;
	}

	public void setRockNum(int rockNum) {
		this.rockNum = rockNum;
	}

	public String getOnlineType() {
		return onlineType;
	}

	public String getLocation() {
		return location;
	}

	public int getgamePoints() {
		return gamePoints;
	}

	public String getGameLevelName() {
		return gameLevelName;
	}

	public int getplayCount() {
		return playCount;
	}

	public int getwinCount() {
		return winCount;
	}

	public int getWinPercent() {
		return winPercent;
	}

	public boolean isForbidTalk() {
		return forbidTalk;
	}

}
