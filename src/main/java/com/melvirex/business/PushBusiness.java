/*
 * Fetches one push message over HTTP, stores it, and announces it with a toast and, at high
 * priority, a status-bar notification. requestPushMessage runs the post on a worker thread and
 * posts the result back to handler, whose thread then runs receivePushMessage.
 * requestMessageAlgorithm and showMessageAlgorithm only queue messages to that same handler. The
 * connect field is shared between the fetch and the result handling, and the schedule arrays and
 * flags are static, so all instances share them.
 */
package com.melvirex.business;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galvavio.game.util.LogWawa;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.MainMenuActivity;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.Toast;
import com.melvirex.PushInfoManager;
import com.melvirex.bean.MessageBean;
import com.melvirex.connect.HttpClientConnectManger;
import com.melvirex.connect.IHttpClientConnectManger;

import java.text.ParseException;
import java.util.Date;

public class PushBusiness implements IPushBusiness {

	private Context context = null; 
	private static final int MESSAGEID_REQUEST_PUSH = 1001;
	private static final int MESSAGEID_SHOW_PUSH = 1002;
	
	private IHttpClientConnectManger connect = null ;
	
	//get app config time
	private static String[] request_push_message_time = null;
	private static String[] show_push_message_time = null;
	
	//record
	private static Boolean HAS_REQUEST_MESSAGE = true;
	private static Boolean HAS_SHOWED_MESSAGE = true;
	
	public PushBusiness(Context context) {
		super();
		this.context = context;
		String[] time = context.getString(R.string.request_push_message_time).split(",");
		request_push_message_time = time;
		time = context.getString(R.string.show_push_message_time).split(",");
		show_push_message_time = time;
	}

	@Override
	public void requestPushMessage(final int priority) {
		
		LogWawa.i("requestPushMessage");
		
		connect = HttpClientConnectManger.getConnectInstance(context);
		// Android forbids the network on the main thread: the post runs on a thread of its own, the
		// answer comes back to the handler's thread (toasts, notification).
		new Thread("push fetch") {
			public void run() {
				final MessageBean fetched = connect.doPost();
				handler.post(new Runnable() {
					public void run() {
						receivePushMessage(priority, fetched);
					}
				});
			}
		}.start();
	}

	private void receivePushMessage(int priority, MessageBean messageBean) {
		if(messageBean == null){
			LogWawa.i("----------messageBean is null");
			
		}else{
			try{
				// A failed connection, a negative id or an empty title counts as no message, and
				// the toast shows the connection's error text instead.
				if(!connect.isConnect()||  messageBean.getId() < 0
						 ||  TextUtils.isEmpty(messageBean.getTitle()) ){
					Toast.makeText(context, connect.getError(), 1).show();
				}else{
					// Stored before notifying because the write clears the preferences file, which
					// would otherwise erase the goto flag set during the notification.
					PushInfoManager.writeMessageToLocal(context, messageBean);
					// It is enough for either the requested priority or the message's own priority
					// to be high. A generic request for a generic message is stored and toasted
					// but not notified.
					if(priority == MessageBean.MESSAGE_PRIORITY_HIGH || messageBean.getPriority() == MessageBean.MESSAGE_PRIORITY_HIGH){
						notificationPushMessage(messageBean);
					}
					HAS_REQUEST_MESSAGE = false;
					Toast.makeText(context, WaWaSystem.getString(R.string.pushbusiness_tip_get) + messageBean.getTitle(), 1).show();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public void notificationPushMessage(MessageBean messageBean) {
		LogWawa.i("notificationPushMessage");
		try{
			// The expiry result only feeds this log line; it does not decide whether to notify.
			LogWawa.i("pushid:"+messageBean.getId() +",title:"+ messageBean.getTitle() + ", content:"
					+ messageBean.getContent() + ",isExpired:" + isTimeExpired(messageBean));
			if (messageBean != null&&messageBean.getId() >= 0
					 &&  !TextUtils.isEmpty(messageBean.getTitle()) ) {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification(R.drawable.icon, messageBean.getTitle(), System.currentTimeMillis());
				
				n.flags = Notification.FLAG_AUTO_CANCEL;
				
				// Clearing first means an action id other than 2 or 3 leaves no flag behind from
				// an earlier message.
				PushInfoManager.resetGotoFlag(context);
				PushInfoManager.setGotoFlag(context,messageBean.getActionId());
				
				Intent intent = new Intent(context, MainMenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// The same id serves as both request code and notification id, so each new
				// notification replaces the previous one and FLAG_UPDATE_CURRENT updates the
				// existing PendingIntent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, com.unicom.dcLoader.R.id.test1, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				
				n.setLatestEventInfo(context, messageBean.getTitle(), messageBean.getContent(), contentIntent);
				LogWawa.i("notity notification............");
				nm.notify(com.unicom.dcLoader.R.id.test1, n);
				HAS_SHOWED_MESSAGE = false;
			} else {
				LogWawa.i("messagebean is not valid");
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created during construction without a Looper argument, so it binds to the constructing
	 * thread, which must have a Looper. SHOW notifies whatever is stored, even the default bean,
	 * which notificationPushMessage then rejects.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGEID_REQUEST_PUSH:
				requestPushMessage(MessageBean.MESSAGE_PRIORITY_GENERIC);
				break;
			case MESSAGEID_SHOW_PUSH:
				notificationPushMessage(PushInfoManager.readMessageFromLocal(context));
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void requestMessageAlgorithm() {
		handler.sendEmptyMessage(MESSAGEID_REQUEST_PUSH);
	}

	@Override
	public void showMessageAlgorithm() {
		handler.sendEmptyMessage(MESSAGEID_SHOW_PUSH);
	}
	
	/**
	 * endTime is read as epoch milliseconds. The default -1 lies just before 1970, so a bean
	 * without an end time counts as expired.
	 */
	private boolean isTimeExpired(MessageBean messageBean) throws ParseException{
		Date nowdate = new Date();
	    Date endDate = new Date(messageBean.getEndTime());
		return endDate.before(nowdate);
	}
}
