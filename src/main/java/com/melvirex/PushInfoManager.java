/*
 * Collects the identifiers used for push requests and keeps the single current push message on the
 * device. The user id comes from the properties file account.cfg in private storage, SP and OP
 * from the asset wawa_config.xml with string-resource fallbacks, the IMSI from TelephonyManager,
 * and the version name and hall id from string resources. The stored message, the last push id and
 * the goto flag all share the SharedPreferences file named by MessageBean.MESSAGE.
 * writeMessageToLocal clears that whole file first and so also drops the goto flag, which must
 * therefore be set after the message is written.
 */
package com.melvirex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.telephony.TelephonyManager;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.melvirex.bean.MessageBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PushInfoManager {

	public static final String GOTO_ACTIVITY = "gotoActivity";
	public static final String GOTO_NOTICE = "gotoNotice";
	private static final String KEY_GOTO = "togo";
	
	/**读取用户ID
	 * @param context
	 * @return
	 */
	public static int readUserId(Context context){
		// The "account" property holds comma-separated parts, and only the first is returned,
		// parsed as an integer: "1234,abc" gives 1234. A missing file or property leaves the empty
		// string, whose split yields one part, so the result is -1.
		Properties properties = new Properties();
		String accountPasswd = "";
		try {
			FileInputStream fis = context.openFileInput("account.cfg");
			try {
				properties.load(fis);
				accountPasswd = properties.getProperty("account", "");
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String[] account_psw = accountPasswd.split(",");
		// A value with no comma also gives -1. With two or more parts, a non-numeric first part
		// makes valueOf throw NumberFormatException, which is not caught here.
		return account_psw!=null&&account_psw.length>1?Integer.valueOf(account_psw[0]):-1;
	}
	
	
	/**获取运营商ID
	 * @return
	 */
	public static int[] readSPOP(Context context){
		// Both stay -1 if anything fails before they are set, because every Throwable is caught
		// below. A failure while reading OP keeps the SP already parsed.
		int SP = -1 ; 
		int OP = -1 ; 
		InputStream in = null;
		try {
			AssetManager am = context.getAssets();
			in = am.open("wawa_config.xml");
			StringBuffer sb = new StringBuffer();
			int b;
			// Each byte is taken as one char and each newline becomes the word "enter", so the
			// text is one line for the index searches below.
			while ((b = in.read()) != -1) {
				if ((char) b == '\n') {
					sb.append("enter");
				} else {
					sb.append((char) b);
				}
			}
			String str = sb.toString();
			System.out.println(str);
			
			 
			int begin = str.indexOf("game_SP");
			int end = str.substring(begin).indexOf("string");
			
			// For text such as game_SP">12</string>, begin points at the g and "string" is found
			// at offset 13 of the substring, so substring(9, 11) gives "12". A missing key makes
			// indexOf return -1 and substring throw, ending in the catch.
			String sp = str.substring(begin).substring(9, end - 2);
			
			//-----------------------SP-----------------------------------
			begin = str.indexOf("game_SP1");
			end = str.substring(begin).indexOf("string");
			
			// Same cut for the 8-character key game_SP1, so the value starts at offset 10.
			String sp1 = str.substring(begin).substring(10, end - 2);
			
			//-----------------------OP-----------------------------------			
			begin = str.indexOf("game_OP");
			end = str.substring(begin).indexOf("string");
			
			String op = str.substring(begin).substring(9, end - 2);
			
			// The literal #SP# sends the lookup on to game_SP1, and the literal @SP@ there sends
			// it to the game_SP string resource. Any other text is parsed directly.
			if(sp.equals("#SP#")){
				if(sp1.equals("@SP@")){
					String tmpSP = context.getResources().getString(R.string.game_SP);
					SP = Integer.parseInt(tmpSP);
				}else{
					SP = Integer.parseInt(sp1);
				}
				
			}else{
				SP = Integer.parseInt(sp);
			}
			
			// OP has only one fallback: the literal #OP# selects the game_OP string resource.
			if(op.equals("#OP#")){
				String tmpOP = context.getResources().getString(R.string.game_OP);
				OP = Integer.parseInt(tmpOP);
			}else{
				OP = Integer.parseInt(op);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		return new int[]{SP,OP};
	}
	
	public static String readVersionName(Context context){
		
		return context.getResources().getString(R.string.version_name);	
	}
	
	
	/**获取IMSI
	 * @param context
	 * @return
	 */
	public static String readIMSI(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
			if (imsi == null || imsi.length() == 0) {
			imsi = "0";
		}
		return imsi;
	}
	
	/**渠道号
	 * @param context
	 * @return
	 */
	public static int readHallId(Context context){
		String game_hallid = context.getResources().getString(R.string.game_hallid);
		return Integer.valueOf(game_hallid);
	}
	
	public static  int readLastPushId(Context context){
		SharedPreferences preferences = context.getSharedPreferences(MessageBean.MESSAGE, Context.MODE_PRIVATE);
		return preferences.getInt("PushID", -1);
	}
	
	public static MessageBean readMessageFromLocal(Context context){
		SharedPreferences preferences = context.getSharedPreferences(MessageBean.MESSAGE, Context.MODE_PRIVATE);
		// These defaults match MessageBean's own field defaults, so an empty store yields a bean
		// with id -1 and an empty title. Priority is not stored and stays -1.
		MessageBean messageBean = new MessageBean();
		messageBean.setId(preferences.getInt("PushID", -1));
		messageBean.setTitle(preferences.getString("Title", ""));
		messageBean.setContent(preferences.getString("Content", ""));
		messageBean.setEndTime(preferences.getLong("ExpirationTime", -1));
		messageBean.setActionId(preferences.getInt("ActionID", -1));
		messageBean.setLoadDay(preferences.getInt("loadDay", 0));
		messageBean.setLoadHour(preferences.getInt("loadHour", 0));
		messageBean.setLoadMinute(preferences.getInt("loadMinute", 0));
		messageBean.setShowDay(preferences.getInt("ShowDay", 0));
		messageBean.setShowHour(preferences.getInt("ShowHour", 0));
		messageBean.setShowMinute(preferences.getInt("ShowMinute", 0));
		return messageBean;
	}
	
	
	public static void writeMessageToLocal(Context context,MessageBean message){
		 SharedPreferences preferences = context.getSharedPreferences(MessageBean.MESSAGE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor ed = preferences.edit();
		 {
			 // Committing the clear first empties the whole file, the goto flag included, before
			 // the new values are put and committed.
			 ed.clear().commit() ;
		 }
	    ed.putInt("PushID", message.getId());
	    ed.putString("Title", message.getTitle());
	    ed.putString("Content", message.getContent());
	    ed.putLong("ExpirationTime", message.getEndTime());
	    ed.putInt("ActionID", message.getActionId());
	    ed.putInt("loadDay", message.getLoadDay());
	    ed.putInt("loadHour", message.getLoadHour());
	    ed.putInt("loadMinute", message.getLoadMinute());
	    ed.putInt("ShowDay", message.getShowDay());
	    ed.putInt("ShowHour", message.getShowHour());
	    ed.putInt("ShowMinute", message.getShowMinute());
	    ed.commit();
	}
	 public static void setGotoFlag(Context context,int actionId){
		 SharedPreferences preferences = context.getSharedPreferences(MessageBean.MESSAGE, Context.MODE_PRIVATE);
		 SharedPreferences.Editor ed = preferences.edit();
	    	// Action id 2 stores GOTO_NOTICE and 3 stores GOTO_ACTIVITY. Any other id writes
	    	// nothing, though the commit still runs.
	    	switch (actionId) {
			case 2:
				ed.putString(KEY_GOTO, GOTO_NOTICE);
				LogWawa.i("------"+GOTO_NOTICE+" true");
				break;
			case 3:
				ed.putString(KEY_GOTO, GOTO_ACTIVITY);
				LogWawa.i("------"+GOTO_ACTIVITY+" true");
				break;
			}
	    	ed.commit();
	 }
	 
	 public static void resetGotoFlag(Context context){
		 SharedPreferences preferences = context.getSharedPreferences(MessageBean.MESSAGE, Context.MODE_PRIVATE);
		 preferences.edit().remove(KEY_GOTO).commit();
	 }
	 
	 public static String getGotoFlag(Context context){
		 SharedPreferences preferences = context.getSharedPreferences(MessageBean.MESSAGE, Context.MODE_PRIVATE);
		 return preferences.getString(KEY_GOTO, "");
	 }
}
