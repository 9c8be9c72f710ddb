/*
 * Holds the fields of one push request as values fixed at construction; with only getters, a bean
 * never changes once made.
 */
package com.melvirex.bean;

/**
 * The fields of one push request.
 */
public class MessageRequestBean {

	private int userId;
	private int spId;
	private String versionId;
	private int hallId;
	private int opId;
	private int lastPushId;
	private String imsiId;
	/**
	 * Request time in milliseconds, such as PushRmdKeyHelper.createRequestTime() returns.
	 */
	private long time;

	/**
	 * Stores each argument as given, with no checks, so null strings stay null.
	 */
	public MessageRequestBean(int userId, int spId, String versionId,
			int hallId, int opId, int lastPushId, String imsiId, long time) {
		this.userId = userId;
		this.spId = spId;
		this.versionId = versionId;
		this.hallId = hallId;
		this.opId = opId;
		this.lastPushId = lastPushId;
		this.imsiId = imsiId;
		this.time = time;
	}

	public int getUserId() {
		return userId;
	}

	public int getSpId() {
		return spId;
	}

	public String getVersionId() {
		return versionId;
	}

	public int getHallId() {
		return hallId;
	}

	public int getOpId() {
		return opId;
	}

	public int getLastPushId() {
		return lastPushId;
	}

	public String getIMSIId() {
		return imsiId;
	}

	public long getTime() {
		return time;
	}
}
