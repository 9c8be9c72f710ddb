/*
 * A full-screen, untitled dialog that inflates the exchange-detail layout, wires its close button
 * to dismiss, and during onCreate attaches a list adapter built in initAdapter. initData only asks
 * that adapter to refresh, so it has an effect only after onCreate has created the adapter.
 */
package com.obreno.wawapak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.item.ListenerUtil;

public class ExchangeTicketDetailDlg extends Dialog {

	ListView list;
	Context context;
	BaseAdapter adapter;

	public ExchangeTicketDetailDlg(Context context) {
		super(context, R.style.Wawa_Dialog_Fullscreen);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dlg_exchange_detail, null);
		// requestWindowFeature must be called before setContentView; calling it afterwards throws
		// an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty ColorDrawable is transparent, so the window adds no background around the
		// inflated layout.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(view);

		Button btClose = (Button) view.findViewById(R.id.exchange_detail_bt_close);
		btClose.setOnClickListener(new ListenerUtil.OnClickListener() {
					@Override
					public void onClickSingle(View v) {
						dismiss();
					}
				});
		// Found through the dialog rather than the view; this works because setContentView has
		// already made the inflated view the dialog's content.
		list = (ListView) findViewById(R.id.exchange_detail_list);
		initAdapter();
		list.setAdapter(adapter);
	}

	private void initAdapter() {
		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row layout is inflated only when the list offers no recycled view to reuse.
				if (convertView == null)
					convertView = LayoutInflater.from(context).inflate(
							R.layout.dlg_ex_detail_item, null);
				TextView title = (TextView) convertView
						.findViewById(R.id.exchange_item_tv_title);
				TextView des = (TextView) convertView
						.findViewById(R.id.exchange_item_tv_des);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return 0;
			}
		};
	}

	public void initData(String desc){
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
