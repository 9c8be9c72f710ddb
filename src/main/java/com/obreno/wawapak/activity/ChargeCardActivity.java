/*
 * Opens a charge screen for the ChargeMenu passed in the intent and builds the layout in code: the
 * title, then the tips of the selected item, then the inflated card form. The confirm button reads
 * the three fields and asks ChargeManager to check them. Only when the check passes does it open
 * the confirm dialog for the selected item, with the same three strings.
 */
package com.obreno.wawapak.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.ChargeMenu;
import com.obreno.wawapak.util.ChargeManager;

/** Prepaid card charge of the menu in extra "chargeMenu": account, card number and password. */
public class ChargeCardActivity extends GameActivity
{
	private ChargeMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		menu = (ChargeMenu) getIntent().getSerializableExtra("chargeMenu");
		// Without a menu there is nothing to charge, so the activity closes; the return keeps the
		// rest from touching a null menu.
		if (menu == null)
		{
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(menu.title);
		title.setTextSize(22);
		root.addView(title);
		TextView tips = new TextView(this);
		// currSelect must be a valid index into tips, or this line throws.
		tips.setText(menu.tips[menu.currSelect]);
		root.addView(tips);
		// Inflated against root without attaching, so the form gets root's layout params and is
		// then added under the tips.
		View card = LayoutInflater.from(this).inflate(R.layout.charge_card, root, false);
		root.addView(card);
		setContentView(root);

		final EditText wahao = (EditText) card.findViewById(R.id.et_wahao);
		final EditText xuliehao = (EditText) card.findViewById(R.id.et_xuliehao);
		final EditText password = (EditText) card.findViewById(R.id.et_password);
		card.findViewById(R.id.btn_yes).setOnClickListener(new ListenerUtil.OnClickListener()
		{
			@Override
			public void onClickSingle(View v)
			{
				// Values are read at click time, so edits made after the screen opened are the
				// ones used.
				String w = wahao.getText().toString();
				String x = xuliehao.getText().toString();
				String p = password.getText().toString();
				if (ChargeManager.checkChargeCard(ChargeCardActivity.this, w, x, p))
					ChargeManager.showChargeCardConfirmDialog(ChargeCardActivity.this, menu.chargeMenuBuilder(menu.currSelect), w, x, p);
			}
		});
	}
}
