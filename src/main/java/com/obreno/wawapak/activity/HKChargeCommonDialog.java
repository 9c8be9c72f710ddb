/*
 * Shows a full-screen dialog listing a ChargeMenu's items. Tapping one records it as the menu's
 * current choice, closes the dialog and starts the charge through ChargeManager.chargeUtil; the
 * close button only dismisses.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.util.ChargeManager;

/** Charge dialog of a charge-point menu: lists its items; the chosen one is charged. */
public class HKChargeCommonDialog extends Dialog
{
	private final Activity activity;
	private final ChargeMenu menu;

	public HKChargeCommonDialog(Activity activity, ChargeMenu menu)
	{
		super(activity, R.style.Wawa_Dialog_Fullscreen);
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_charge_dialog);
		((TextView) findViewById(R.id.title)).setText(menu.title != null ? menu.title : menu.name[0]);
		String[] items = new String[menu.count];
		// count sets the number of rows, so name, money and tips must each hold at least count
		// entries.
		for (int i = 0; i < menu.count; i++)
			items[i] = menu.name[i] + "  " + menu.money[i] / 100 + (menu.tips[i] != null ? "\n" + menu.tips[i] : "");
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Stored before the charge starts, so the menu's current choice matches the item
				// being charged.
				menu.currSelect = position;
				dismiss();
				ChargeManager.chargeUtil(activity, menu.chargeMenuBuilder(position), null);
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new ListenerUtil.OnClickListener()
		{
			@Override
			public void onClickSingle(View v)
			{
				dismiss();
			}
		});
	}
}
