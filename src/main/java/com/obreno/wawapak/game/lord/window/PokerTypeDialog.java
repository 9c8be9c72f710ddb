/*
 * Builds a full-screen dialog listing each hand type's name, example cards and description. The
 * constructor inflates the layout once, fills the list from resource arrays and wires the close
 * button; showDialog then displays that same dialog each time.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;

/**
 * The hand types of the game: each type's name, an example and what it is.
 */
public class PokerTypeDialog {
	/** The example of each type, in the order of array_poker_names. */
	private static final int[] EXAMPLES = { R.array.array_poker_single, R.array.array_poker_pair,
			R.array.array_poker_pairs, R.array.array_poker_three, R.array.array_poker_three_carry_one,
			R.array.array_poker_three_carry_two, R.array.array_poker_three_shunZi, R.array.array_poker_plane,
			R.array.array_poker_bomb, R.array.array_poker_bomb_carry_two, R.array.array_poker_rocket };

	private final Context context;
	private final Dialog dialog;

	public PokerTypeDialog(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.Wawa_Dialog_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.poker_type_window, null);
		((TextView) view.findViewById(R.id.poker_type_title)).setText(R.string.basic_poker_type);
		// The names, descriptions and EXAMPLES are matched by list position, so the three must
		// stay in the same order; EXAMPLES needs at least as many entries as names.
		final String[] names = context.getResources().getStringArray(R.array.array_poker_names);
		final String[] dess = context.getResources().getStringArray(R.array.array_poker_dess);
		((ListView) view.findViewById(R.id.poker_type_list)).setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The row count comes from names alone.
				return names.length;
			}

			@Override
			public Object getItem(int position) {
				return names[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row gets every field set again below, so it never keeps an earlier
				// row's text.
				View item = convertView != null ? convertView
						: LayoutInflater.from(PokerTypeDialog.this.context).inflate(R.layout.poker_type_item, parent, false);
				((TextView) item.findViewById(R.id.poker_type_name)).setText(names[position]);
				StringBuilder cards = new StringBuilder();
				// The example cards are joined with spaces, so a row with "3" and "3" shows "3 3".
				for (String c : PokerTypeDialog.this.context.getResources().getStringArray(EXAMPLES[position])) {
					cards.append(c).append(' ');
				}
				((TextView) item.findViewById(R.id.poker_type_cards)).setText(cards.toString().trim());
				((TextView) item.findViewById(R.id.poker_type_des)).setText(dess[position]);
				return item;
			}
		});
		view.findViewById(R.id.poker_type_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing leaves the dialog built, so showDialog can show it again.
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
	}

	public void showDialog() {
		// Calling this while the dialog is up does nothing.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
