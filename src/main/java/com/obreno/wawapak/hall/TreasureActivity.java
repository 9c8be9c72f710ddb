/*
 * Builds one flat list from at most two pages of parallel list extras, one row per name, each
 * showing the name, the win type with its multiple, and the bouts.
 */
package com.obreno.wawapak.hall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.activity.GameActivity;
import com.obreno.wawapak.item.ListenerUtil;

/**
 * The treasure (task) list: each room of the hall pages with the bouts played there today.
 * Extras: "count" pages; per page i "txtMultiple"/"zoneWinType" (names), "zoneMutiple", "bouts",
 * "gameZoneID". The first hall page comes as index 1.
 */
public class TreasureActivity extends GameActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_list);
		Intent it = getIntent();
		int count = it.getIntExtra("count", 0);
		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// At most two pages are read, however large count is, and the suffixes swap: page 0 reads
		// index 1, so the hall's first page is listed first. With count 1, only suffix 1 is read.
		for (int page = 0; page < count && page < 2; page++)
		{
			int index = page == 0 ? 1 : 0;
			ArrayList<String> names = it.getStringArrayListExtra("txtMultiple" + index);
			ArrayList<String> types = it.getStringArrayListExtra("zoneWinType" + index);
			ArrayList<Integer> multiples = it.getIntegerArrayListExtra("zoneMutiple" + index);
			ArrayList<Integer> bouts = it.getIntegerArrayListExtra("bouts" + index);
			// A page without names adds no rows. The other three lists are read by the same i, so
			// each must be at least as long as names.
			if (names == null)
				continue;
			for (int i = 0; i < names.size(); i++)
			{
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("name", names.get(i));
				// The win type and multiple share one cell; a type "A" with multiple 3 shows as "A
				// x3".
				row.put("type", types.get(i) + " x" + multiples.get(i));
				row.put("bouts", String.valueOf(bouts.get(i)));
				rows.add(row);
			}
		}
		((ListView) findViewById(android.R.id.list)).setAdapter(new SimpleAdapter(this, rows, R.layout.treasure_item,
				new String[] { "name", "type", "bouts" }, new int[] { R.id.title, R.id.content, R.id.time }));
		// The row keys feed the title, content and time views of treasure_item; back just finishes
		// the screen.
		findViewById(R.id.btn_treasure_back).setOnClickListener(new ListenerUtil.OnClickListener()
		{
			@Override
			public void onClickSingle(View v)
			{
				finish();
			}
		});
	}
}
