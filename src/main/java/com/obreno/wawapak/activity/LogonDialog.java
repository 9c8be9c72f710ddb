/*
 * Builds the manual logon form. It fills the account suggestions and the password from the pairs
 * MainMenuActivity.getAccount returns, and on confirm it leaves the entered values in the two
 * static fields for MainMenuActivity.sendlogonRequest. The static fields are set in onCreate, so
 * they point at the views of the dialog created last.
 */
package com.obreno.wawapak.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.item.ListenerUtil;
import com.obreno.wawapak.scene.WaWaSystem;

/**
 * Manual logon: account (with the saved accounts as suggestions) and password; the button hands
 * them to MainMenuActivity.sendlogonRequest through the static fields.
 */
public class LogonDialog extends Dialog
{
	/**
	 * Static and public, so sendlogonRequest can read the typed values without a reference to the
	 * dialog; each new LogonDialog replaces them in onCreate.
	 */
	public static AutoCompleteTextView accountAutoComTV;
	public static EditText passwordEidtText;

	private final Activity activity;

	public LogonDialog(Activity activity, int theme)
	{
		super(activity, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logon);
		accountAutoComTV = (AutoCompleteTextView) findViewById(R.id.account);
		passwordEidtText = (EditText) findViewById(R.id.et_password);
		final CheckBox savePassword = (CheckBox) findViewById(R.id.check_box_save_password);

		// saved accounts come as "id,password,id,password..."
		final String[] saved = MainMenuActivity.getAccount(WaWaSystem.isDuokuClient());
		// Integer division drops an unpaired last entry: five entries give two ids, taken from
		// indices 0 and 2.
		String[] ids = new String[saved.length / 2];
		for (int i = 0; i < ids.length; i++)
			ids[i] = saved[i * 2];
		accountAutoComTV.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, ids));
		// A threshold of 1 shows the suggestions from the first typed character.
		accountAutoComTV.setThreshold(1);
		accountAutoComTV.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String account = (String) parent.getItemAtPosition(position);
				// Walks the pairs to refill the password of the picked account; the i + 1 bound
				// never reads past an unpaired last entry, and with duplicate ids the last match
				// wins.
				for (int i = 0; i + 1 < saved.length; i += 2)
					if (saved[i].equals(account))
						passwordEidtText.setText(saved[i + 1]);
			}
		});
		// ids.length > 0 means saved holds at least two entries, so saved[1] exists.
		if (ids.length > 0)
		{
			accountAutoComTV.setText(saved[0]);
			passwordEidtText.setText(saved[1]);
		}

		findViewById(R.id.btn_yes).setOnClickListener(new ListenerUtil.OnClickListener()
		{
			@Override
			public void onClickSingle(View v)
			{
				WaWaSystem.enterType = 0;
				MainMenuActivity.sendlogonRequest(savePassword.isChecked());
				// The dialog closes only when the request left isLogoning set; otherwise it stays
				// open with the entered values.
				if (WaWaSystem.isLogoning)
					dismiss();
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
