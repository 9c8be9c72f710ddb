/*
 * Runs a daily push schedule from the minute-by-minute time tick broadcast. On a tick at 00:00 it
 * picks random load and show times for the current day and saves them with the locally stored
 * message. On every tick it compares the current day, hour and minute with the saved load time to
 * request a new message, then with the show time to post a notification. The current time is read
 * once per broadcast into fields that all three steps share, and the message is cached in a field
 * and reloaded from local storage when missing.
 */
package com.melvirex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvavio.game.util.LogWawa;
import com.melvirex.PushInfoManager;
import com.melvirex.bean.MessageBean;
import com.melvirex.business.PushBusiness;

import java.util.Calendar;

public class PushAllReceivers extends BroadcastReceiver {
	private Context mContext;
	
	/**
	 * Day of month runs from 1 to 31, so a stored day of 0 is treated as not yet scheduled.
	 */
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	private MessageBean messageBean;
	private PushBusiness pushBusiness;
	@Override
	public void onReceive(Context context, Intent intent) {
		LogWawa.i("BootCompletedReceiver=====" + intent.getAction());
		mContext = context;
		
		
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		minute = Calendar.getInstance().get(Calendar.MINUTE);
		
		pushBusiness = new PushBusiness(mContext);
		// Only ACTION_TIME_TICK runs the schedule; setDate must come first so that a midnight tick
		// compares against the new times.
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			setDate();
			getData();
			showMessage();
		}
	}

	
	private void setDate(){
		
		// Runs only on the 00:00 tick; if that tick is not received, the stored days keep their
		// earlier date and neither step matches later that day.
		if(hour==0 && minute==0){
			if (messageBean==null) {
				messageBean = PushInfoManager.readMessageFromLocal(mContext);
			}
			messageBean.setLoadDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			// (int)(18*random) gives a load hour from 0 to 17, and (int)(59*random) gives a minute
			// from 0 to 58.
			messageBean.setLoadHour((int)(18*Math.random()));
			messageBean.setLoadMinute((int)(59*Math.random()));
			messageBean.setShowDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			// Gives a show hour of 19 or 20; for example, a random value of 0.5 yields 20.
			messageBean.setShowHour((int)(19+2*Math.random()));
			messageBean.setShowMinute((int)(59*Math.random()));
			PushInfoManager.writeMessageToLocal(mContext, messageBean);
			
			LogWawa.i("push--->loadDay="+messageBean.getLoadDay()+";loadHour="+messageBean.getLoadHour()+";loadMinute="+messageBean.getLoadMinute()+"=====showDay="+messageBean.getShowDay()+";showHour="+messageBean.getShowHour()+";showMinute="+messageBean.getShowMinute());
			System.out.println("push--->loadDay="+messageBean.getLoadDay()+";loadHour="+messageBean.getLoadHour()+";loadMinute="+messageBean.getLoadMinute()+"=====showDay="+messageBean.getShowDay()+";showHour="+messageBean.getShowHour()+";showMinute="+messageBean.getShowMinute());
		}
	}
	
	private void getData(){
		if (messageBean==null || messageBean.getLoadDay()==0) {
			messageBean = PushInfoManager.readMessageFromLocal(mContext);
		}
			
		LogWawa.i("push--->loadDay="+messageBean.getLoadDay()+";loadHour="+messageBean.getLoadHour()+";loadMinute="+messageBean.getLoadMinute()+"=====day="+day+";hour="+hour+";minute="+minute);
		System.out.println("push--->loadDay="+messageBean.getLoadDay()+";loadHour="+messageBean.getLoadHour()+";loadMinute="+messageBean.getLoadMinute()+"=====day="+day+";hour="+hour+";minute="+minute);
		// All three parts must match exactly, so the request fires only on the tick of the
		// scheduled minute.
		if (day==messageBean.getLoadDay() && hour==messageBean.getLoadHour() && minute==messageBean.getLoadMinute()) {
			if (pushBusiness==null) {
				pushBusiness = new PushBusiness(mContext);
			}
			pushBusiness.requestPushMessage(MessageBean.MESSAGE_PRIORITY_GENERIC);
		}
	}
	
	private void showMessage(){
		if (messageBean==null || messageBean.getShowDay()==0) {
			messageBean = PushInfoManager.readMessageFromLocal(mContext);
		}
		LogWawa.i("push--->showDay="+messageBean.getShowDay()+";showHour="+messageBean.getShowHour()+";showMinute="+messageBean.getShowMinute()+"=====day="+day+";hour="+hour+";minute="+minute);
		if (day==messageBean.getShowDay() && hour==messageBean.getShowHour() && minute==messageBean.getShowMinute()) {
			if (pushBusiness==null) {
				pushBusiness = new PushBusiness(mContext);
			}
			// Reads the message again from local storage rather than using the cached field, so
			// the notification uses whatever is stored at that moment.
			pushBusiness.notificationPushMessage(PushInfoManager.readMessageFromLocal(mContext));
		}
	}

}
