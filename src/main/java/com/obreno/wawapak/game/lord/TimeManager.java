/*
 * Runs a once-per-second countdown of the wait before an allowance can be claimed. The countdown
 * shows either in a dialog view or in a pair of hall TextViews. Both constructors read the start
 * timestamp "sTime" (milliseconds) and the wait "tTime" (seconds) from shared preferences, derive
 * the elapsed seconds, build the UI Handler in init() and then call start(). start() either shows
 * the claim label at once or launches a MyThread that sleeps one second, posts the remaining
 * seconds to the Handler and advances the elapsed count. The instance is stored as the view's tag,
 * so a later construction on the same view can refresh or replace it.
 */
package com.obreno.wawapak.game.lord;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.testanimation.util.LogWawa;
import com.example.testanimation.util.SharedPreferencesUtil;
import com.galvavio.imageFactory.ImageCache;
import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.util.Locale;

public class TimeManager {
	private Boolean hasTm;
	private View view;
	private Handler handler;
	private TextView timeTv;
	private TextView tv_time;
	/**
	 * Seconds already elapsed since sTime; the thread adds one per tick, so totTime - arrayTime is
	 * the remaining wait sent to the handler.
	 */
	private int arrayTime;
	private String timeText;
	/**
	 * Total wait in seconds; with nowTime - startTime of 45000 ms and totTime 60, arrayTime is 45
	 * and 15 seconds remain.
	 */
	private int totTime;
	/**
	 * Selects which widgets start() and the handler update: GIVEDIALOG uses view,
	 * HALL_GET_ALLOWANCE uses timeTv and tv_time.
	 */
	private int fromWhere;
	/**
	 * Loop flag read by MyThread under this instance's lock; clearing it ends the thread at its
	 * next check.
	 */
	private boolean isRun = false;
	/**
	 * Incremented each time a countdown thread is launched and only used in log output.
	 */
	public static int index = 0;
	private long startTime ,nowTime;
	private Context mContext;
	private static final int GIVEDIALOG = 1;
	private static final int HALL_GET_ALLOWANCE = 2;

	/**
	 * Dialog mode: an untagged view gets a new running timer. A view already tagged with a
	 * TimeManager only has that instance's times reloaded while it runs, and this new object is
	 * never started. A tag of any other type leaves everything untouched.
	 */
	public TimeManager(View view, Context mContext) {	
		if (view.getTag() == null) {// 该视图尚未绑定计时器
			this.view = view;
			isRun = true;
			startTime = SharedPreferencesUtil.getInstance().getLong("sTime", 0);
			totTime = SharedPreferencesUtil.getInstance().getInt("tTime", 0);
			nowTime = System.currentTimeMillis();
			this.mContext = mContext;
			// Integer division truncates to whole seconds, e.g. 59999 ms gives 59.
			arrayTime = (int) ((nowTime - startTime) / 1000);
			LogWawa.i("wrsc==>arrayTime="+arrayTime+"startTime"+startTime+"totTime"+totTime+"nowTime"+nowTime);
			fromWhere = GIVEDIALOG;			
			// init() must come before start() because the thread posts to handler; the no-argument
			// Handler binds to the calling thread's Looper, so this constructor has to run on a
			// thread that has one.
			init();
			start();
			view.setTag(this); // 将计时器绑定到视图
		}else if (view.getTag() instanceof TimeManager) {// 视图已绑定计时器，刷新其时间
			TimeManager tm = (TimeManager) view.getTag();
			// Locks the running instance, the same monitor MyThread holds while reading and
			// advancing arrayTime, so a reload never lands halfway through a tick.
			synchronized (tm) {
				if (tm.isRun){
					tm.startTime = SharedPreferencesUtil.getInstance().getLong("sTime", 0);
					tm.totTime = SharedPreferencesUtil.getInstance().getInt("tTime", 0);
					tm.nowTime = System.currentTimeMillis();
					tm.arrayTime = (int) ((tm.nowTime - tm.startTime) / 1000);
				}
			}
		}
	}

	/**
	 * Hall mode: a timer already tagged on tv has isRun cleared so its thread exits at its next
	 * check, and this instance replaces it as the tag.
	 */
	public TimeManager(TextView tv, TextView tv_time, Context mContext) {
		if (tv.getTag() instanceof TimeManager) {// 停止该视图上原有的计时器
			TimeManager tm = (TimeManager) tv.getTag();
			tm.isRun = false;
		}
		isRun = true;
		startTime = SharedPreferencesUtil.getInstance().getLong("sTime", 0);
		totTime = SharedPreferencesUtil.getInstance().getInt("tTime", 0);
		nowTime = System.currentTimeMillis();
		arrayTime = (int) ((nowTime - startTime) / 1000);
		timeTv = tv;
		this.tv_time = tv_time;
		this.mContext = mContext;
		fromWhere = HALL_GET_ALLOWANCE;
		LogWawa.i("wrsc==>arrayTime="+arrayTime+"startTime"+startTime+"totTime"+totTime+"nowTime"+nowTime);
		init();
		LogWawa.i("fromHall");
		start();
		tv.setTag(this);
	}

	public void start() {
		// Counts down only while time remains; once arrayTime has reached totTime the claim state
		// is shown immediately and no thread starts.
		if (compare()) {
			Thread t = new Thread(new MyThread()); // 开启线程
			t.start();
			LogWawa.i(index++ + "index wrsc");
		} else {
			if (fromWhere == HALL_GET_ALLOWANCE) { // 大厅领取救济金
				timeTv.setText(Locale.get(mContext, R.string.tv_game_message_get));// 可领取时显示领取
				timeTv.setVisibility(View.VISIBLE);
				tv_time.setVisibility(View.GONE);
			} else if (fromWhere == GIVEDIALOG) { 
				// 线程控制领取按钮显示
				view.findViewById(R.id.img_alarm_colok).setVisibility(View.GONE); // 倒计时控制
				((TextView) view.findViewById(R.id.yes1_tv)).setText(Locale.get(mContext, R.string.tv_game_message_get));// 可领取时显示领取
				view.findViewById(R.id.yes1_tv).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.yes1_tv)).setBackgroundDrawable(ImageCache.create(mContext)
						.getDrawable(mContext, R.drawable.green_button));
				view.findViewById(R.id.yes_tv).setVisibility(View.GONE);// 倒计时显示隐藏
			}
		}
	}

	public void stop() {
		isRun = false;
	}

	/**
	 * 初始化Handler
	 */
	public void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what is the remaining seconds. Positive values become a zero-padded mm:ss
				// wait, e.g. 125 gives "02:05" and 725 gives "12:05"; zero or less switches to the
				// claim label.
				if (msg.what > 0) {
					if (msg.what / 60 >= 10) {
						if (msg.what % 60 >= 10) {
							timeText = msg.what / 60 + ":" + msg.what % 60;
						} else {
							timeText = msg.what / 60 + ":0" + msg.what % 60;
						}
					} else if (msg.what > 0) {
						if (msg.what % 60 >= 10) {
							timeText = "0" + msg.what / 60 + ":" + msg.what
									% 60;
						} else {
							timeText = "0" + msg.what / 60 + ":0" + msg.what
									% 60;
						}
					}
					if (fromWhere == HALL_GET_ALLOWANCE) { // 大厅领取救济金
						timeTv.setVisibility(View.GONE);
						tv_time.setVisibility(View.VISIBLE);
						tv_time.setTextColor(mContext.getResources().getColor(R.color.transparent_white));
						tv_time.setText("等待时间\n  " +  timeText);
					} else if (fromWhere == GIVEDIALOG) {
						((TextView) view.findViewById(R.id.yes_tv)).setTextColor(mContext.getResources()
								.getColor(R.color.give_red));
						((TextView) view.findViewById(R.id.yes_tv)).setText("等待时间\n" + timeText);
						((TextView) view.findViewById(R.id.yes_tv)).setClickable(false);
						view.findViewById(R.id.yes1_tv).setVisibility(View.GONE);
					}
				} else {
					if (fromWhere == HALL_GET_ALLOWANCE) {
						timeTv.setTextColor(mContext.getResources().getColor(R.color.white));
						timeTv.setVisibility(View.VISIBLE);
						tv_time.setVisibility(View.GONE);
						timeTv.setText(Locale.get(mContext, R.string.tv_game_message_get));// 可领取时显示领取
						// Only the hall branch records "isHasBean" as true when the wait reaches
						// zero.
						SharedPreferencesUtil.getInstance().putBoolean("isHasBean", true).commit();
					} else if (fromWhere == GIVEDIALOG) {
						view.findViewById(R.id.yes1_tv).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.yes1_tv)).setBackgroundDrawable(ImageCache.create(mContext)
								.getDrawable(mContext, R.drawable.green_button));
						view.findViewById(R.id.img_alarm_colok).setVisibility(View.GONE); // 倒计时控制
						((TextView) view.findViewById(R.id.yes1_tv)).setText(Locale.get(mContext,
								R.string.tv_game_message_get));// 可领取时显示领取
						view.findViewById(R.id.yes_tv).setVisibility(View.GONE);// 倒计时显示隐藏
					}
				}
				LogWawa.i("wrsc==>>>" + msg.what);
			}
		};
	}

	public class MyThread implements Runnable {
		@Override
		public void run() {
			LogWawa.i("leolu-->2"+this);
			while (true) {
				synchronized (TimeManager.this) {
					// The check comes before the send, so a remaining value of 0 is still posted
					// and the handler shows the claim label. With totTime 3 and arrayTime 1 the
					// thread posts 2, 1, 0 and then exits.
					if (totTime - arrayTime < 0 || !isRun) {
						isRun = false;
						break;
					}
				}
				try {
					Thread.sleep(1000); // 线程暂停1秒，单位毫秒
					// Reads and advances arrayTime under the lock shared with the first
					// constructor's refresh.
					synchronized (TimeManager.this) {
						Message message = new Message();
						message.what = totTime - arrayTime;
						LogWawa.i(message.what + "wrsc==>arrayTime" + "fromwhere"
								+ fromWhere);
						handler.sendMessage(message); // 发送消息
						arrayTime++;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isRun = false;
		}
	}

	/**
	 * True while elapsed seconds are below totTime; with totTime 0 it is false and start() shows
	 * the claim label directly.
	 */
	public Boolean compare() {
		return (arrayTime < totTime) ? true : false;
	}

}
