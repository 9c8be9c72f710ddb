/*
 * Reads every notice from the serialized reader until its end and lists each one as a title,
 * content and time row. It then stores the number of notices seen in the settings under a key that
 * is suffixed with the user's value, and the close button finishes the screen.
 */
package com.obreno.wawapak.hall;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.activity.GameHelp;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;
import com.obreno.wawapak.util.BytesReader;

/**
 * The notices. Extra "noticeReader" is the notice message read past its count; the entries up to
 * its end are {title, content, time}. Seeing them marks them read for the hall's badge.
 */
public class NoticeActivity extends GameActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_window);
		WaWaSystem.ignoreWait();
		BytesReader reader = (BytesReader) getIntent().getSerializableExtra("noticeReader");
		ArrayList<java.util.Map<String, String>> notices = new ArrayList<java.util.Map<String, String>>();
		// Each entry is three UTF strings in the order title, content, time. A missing extra gives
		// an empty list, and a count of 0 is stored.
		while (reader != null && reader.position() < reader.length())
		{
			java.util.HashMap<String, String> n = new java.util.HashMap<String, String>();
			n.put("title", reader.readUTF());
			n.put("content", reader.readUTF());
			n.put("time", reader.readUTF());
			notices.add(n);
		}
		((ListView) findViewById(android.R.id.list)).setAdapter(new SimpleAdapter(this, notices,
				R.layout.notice_list_item, new String[] { "title", "content", "time" },
				new int[] { R.id.title, R.id.content, R.id.time }));
		// The key is "noticeHasRead" followed by sysUser's int value 0; for example, a value of
		// 123 gives "noticeHasRead123". commit writes it before returning.
		GameHelp.getSetting(this).edit().putInt("noticeHasRead" + WaWaSystem.sysUser.getIntValue(0), notices.size()).commit();
		findViewById(R.id.btn_close).setOnClickListener(new ListenerUtil.OnClickListener()
		{
			@Override
			public void onClickSingle(View v)
			{
				finish();
			}
		});
	}
}
