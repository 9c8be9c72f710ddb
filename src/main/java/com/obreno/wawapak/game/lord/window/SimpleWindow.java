/*
 * Builds the popup once, in the constructor, from a SimpleWindowData: the content text with yellow
 * spans and a confirm button, plus a cancel button when more than one button is asked for. Both
 * buttons close through close(), which goes through GameManager while a game context exists and
 * otherwise dismisses the popup directly. closeWindow drops the popup reference, so the same
 * object cannot be shown again once closed.
 */
package com.obreno.wawapak.game.lord.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obreno.wawagame.jjlordfuhao.R;
import com.obreno.wawapak.game.lord.event.MessageSender;
import com.obreno.wawapak.game.lord.logic.GameManager;

/**
 * A small table window (R.layout.simple_window): a text with coloured parts and one or two
 * buttons. Types: 6 the treasure box won (its confirm opens the box, otherData {awardObjectID,
 * awardData1}), 9 the box kept for later, 10 the box opened. The constructor builds it; it shows
 * when handed to GameManager.handleShowWindow (the type-6 box is announced by the table's own
 * dialog, so that one is only built).
 */
public class SimpleWindow implements WindowObserver {
	private final Activity activity;
	private final int windowType;
	private final int buttonCount;
	private final SimpleWindowData data;
	private PopupWindow popup;

	public SimpleWindow(Activity activity, int windowType, int buttonCount, SimpleWindowData data) {
		this.activity = activity;
		this.windowType = windowType;
		this.buttonCount = buttonCount;
		this.data = data;
		initWindow();
	}

	@Override
	public void initWindow() {
		View view = LayoutInflater.from(activity).inflate(R.layout.simple_window, null);
		TextView content = (TextView) view.findViewById(R.id.simple_window_content);
		// A null content is treated as empty text, so every span check below fails and nothing is
		// coloured.
		String text = data.getContent() == null ? "" : data.getContent();
		SpannableString span = new SpannableString(text);
		String[] parts = data.getChangeColorText();
		int[] at = data.getChangeColorTextIndex();
		if (parts != null && at != null) {
			// Parts and offsets are paired by position; entries past the shorter array are
			// ignored.
			for (int i = 0; i < parts.length && i < at.length; i++) {
				// A span is set only if it fits inside the text. For example, with a 10-character
				// text, the part "abc" at offset 8 would end at 11, so it is skipped rather than
				// letting setSpan throw.
				if (parts[i] != null && at[i] >= 0 && at[i] + parts[i].length() <= text.length()) {
					span.setSpan(new ForegroundColorSpan(Color.YELLOW), at[i], at[i] + parts[i].length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		content.setText(span);
		view.findViewById(R.id.simple_window_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type 6 acts on confirm; otherData[0] must then hold an Integer, the box id
				// sent to the server.
				if (windowType == 6 && data.getOtherData() != null) {
					MessageSender.sendOpenTreasureBox((Integer) data.getOtherData()[0]);
				}
				// The confirm closes the window after the message is sent, for every type.
				close();
			}
		});
		View cancel = view.findViewById(R.id.simple_window_cancel);
		// With one button only confirm shows; GONE also frees the cancel button's space in the
		// layout.
		cancel.setVisibility(buttonCount > 1 ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void close() {
		// With a game context, GameManager handles the close, which lets the table's own window
		// list see it; without one the popup is dismissed here.
		if (GameManager.getInstance().getGameContext() != null) {
			GameManager.getInstance().handleCloseWindow(this);
		} else {
			closeWindow();
		}
	}

	@Override
	public void showWindow(View parent) {
		// popup is null after closeWindow, and only initWindow creates it, so showing a closed
		// window does nothing.
		if (popup != null) {
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void closeWindow() {
		// The table's touch box, put up when a window is shown, is removed even if the popup is
		// already gone.
		if (GameManager.mainActivity != null) {
			GameManager.mainActivity.removeDialogTouchBox();
		}
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}
}
