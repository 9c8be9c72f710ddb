/*
 * Mutable holder for one push message, filled either from the network answer or from the copy
 * stored by PushInfoManager. A new bean has a negative id and an empty title, which PushBusiness
 * rejects, so the defaults mark it as no message. MESSAGE names the SharedPreferences file that
 * holds the stored message and the goto flag.
 */
package com.melvirex.bean;

public class MessageBean {

	private int id = -1;
	private String title = "";
	private String content = "";
	/**
	 * Epoch milliseconds: isTimeExpired wraps this value in a Date, so the default -1 counts as
	 * already expired.
	 */
	private long endTime = -1;
	private int actionId = -1;
	/**
	 * Compared with MESSAGE_PRIORITY_HIGH when deciding whether to notify. It is never persisted,
	 * so a bean read back from storage keeps -1.
	 */
	private int priority = -1;
	private int loadDay = 0;
	private int loadHour = 0;
	private int loadMinute = 0;
	private int showDay = 0;
	private int showHour = 0;
	private int showMinute = 0;
	
	/**
	 * Static but not final, so the setters below change the value that every later priority
	 * comparison uses.
	 */
	public static int MESSAGE_PRIORITY_HIGH = 10;
	public static int MESSAGE_PRIORITY_GENERIC = 1;
	
	public static final String MESSAGE = "message";
	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public long getEndTime() {
		return endTime;
	}


	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	


	public int getActionId() {
		return actionId;
	}


	public void setActionId(int actionId) {
		this.actionId = actionId;
	}


	public int getPriority() {
		return priority;
	}


	public void setPriority(int priority) {
		this.priority = priority;
	}

	

	public static int getMESSAGE_PRIORITY_HIGH() {
		return MESSAGE_PRIORITY_HIGH;
	}


	public static void setMESSAGE_PRIORITY_HIGH(int mESSAGE_PRIORITY_HIGH) {
		MESSAGE_PRIORITY_HIGH = mESSAGE_PRIORITY_HIGH;
	}


	public static int getMESSAGE_PRIORITY_GENERIC() {
		return MESSAGE_PRIORITY_GENERIC;
	}


	public static void setMESSAGE_PRIORITY_GENERIC(int mESSAGE_PRIORITY_GENERIC) {
		MESSAGE_PRIORITY_GENERIC = mESSAGE_PRIORITY_GENERIC;
	}
	


	public int getLoadDay() {
		return loadDay;
	}


	public void setLoadDay(int loadDay) {
		this.loadDay = loadDay;
	}


	public int getLoadHour() {
		return loadHour;
	}


	public void setLoadHour(int loadHour) {
		this.loadHour = loadHour;
	}


	public int getLoadMinute() {
		return loadMinute;
	}


	public void setLoadMinute(int loadMinute) {
		this.loadMinute = loadMinute;
	}


	public int getShowDay() {
		return showDay;
	}


	public void setShowDay(int showDay) {
		this.showDay = showDay;
	}


	public int getShowHour() {
		return showHour;
	}


	public void setShowHour(int showHour) {
		this.showHour = showHour;
	}


	public int getShowMinute() {
		return showMinute;
	}


	public void setShowMinute(int showMinute) {
		this.showMinute = showMinute;
	}


	public static String getMessage() {
		return MESSAGE;
	}


}
