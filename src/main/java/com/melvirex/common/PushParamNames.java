/*
 * Holds the string keys used when talking to the push server and for the load and show schedule
 * fields. The connection code uses the first group as POST form field names and as keys in the
 * signed request string.
 */
package com.melvirex.common;

/**
 * 与服务器通信的所有参数字段
 *
 */
public class PushParamNames {
	public static final String userId = "UserID";
	/**
	 * The signed string joins these values in a fixed order, so changing one changes the signature
	 * the request carries.
	 */
	public static final String spId = "SPID";
	public static final String version = "Version";
	public static final String hallId = "HallID";
	public static final String OP = "OP";
	public static final String lastId = "LastID";
	public static final String IMSI = "IMSI";
	public static final String time = "time";
	public static final String pushId = "PushID";
	public static final String title = "Title";
	public static final String content = "Content";
	/**
	 * The response parser reads the same literal "ExpirationTime" directly, not through this
	 * constant.
	 */
	public static final String endTime = "ExpirationTime";
	public static final String actionId = "ActionID";

	public static final String loadDay = "loadDay";
	public static final String loadHour = "loadHour";
	public static final String loadMinute = "loadMinute";
	public static final String showDay = "ShowDay";
	public static final String showHour = "ShowHour";
	public static final String showMinute = "ShowMinute";
}
