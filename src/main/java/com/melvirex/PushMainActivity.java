/*
 * Test screen whose one button fetches a push message at high priority, so any valid message
 * received also raises a notification. init must run before the listener is set, because it
 * inflates the layout and assigns button1.
 */
package com.melvirex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.item.ListenerUtil;
import com.melvirex.bean.MessageBean;
import com.melvirex.business.IPushBusiness;
import com.melvirex.business.PushBusiness;

public class PushMainActivity extends Activity{

	Button button1 = null;
	
	Handler handler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		button1.setOnClickListener(new ListenerUtil.OnClickListener() {
			
			@Override
			public void onClickSingle(View v) {
				handler.sendEmptyMessage(0);
				
			}
		});
	}

	private void init(){
		setContentView(R.layout.push_example_activity_main);
		button1 = (Button) findViewById(R.id.button1);
		
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// A new PushBusiness is built per click. Its handler is created here on the main
				// thread, and the fetched result is delivered there.
				IPushBusiness pushAction =  new PushBusiness (PushMainActivity.this);
				pushAction.requestPushMessage(MessageBean.MESSAGE_PRIORITY_HIGH);
			}
			
		};
	}
}
