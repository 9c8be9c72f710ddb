/*
 * A lazily created singleton that passes each received BytesReader to one listener. Setting a new
 * listener replaces the old one, and messages that arrive with no listener set are dropped.
 */
package com.obreno.wawapak.activity;

import com.obreno.wawapak.util.BytesReader;

public class RouletteManager {

	private static RouletteManager instance;

	private RouletteManager() {
	}

	public static RouletteManager getInstance() {
		if (instance == null) {
			instance = new RouletteManager();
		}

		return instance;
	}

	public interface OnMessageListener {
		void onRecvMessage(BytesReader reader);
	}

	private OnMessageListener messageListener;

	public void setOnMessageListener(OnMessageListener l) {
		messageListener = l;
	}

	public void recvMessage(BytesReader reader) {
		if (messageListener != null)
			messageListener.onRecvMessage(reader);
	}
}
