package com.obreno.wawapak.game.lord.window;

import android.view.View;

import com.obreno.wawapak.game.lord.logic.GameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The table's open windows (each built and initialised by its constructor). Showing one puts the
 * table's touch box under it; each window's closeWindow takes the box away again.
 */
public class WindowObservable {
	private final List<WindowObserver> windows = new ArrayList<WindowObserver>();

	public void showWindow(WindowObserver window, View parent) {
		if (GameManager.mainActivity != null) {
			GameManager.mainActivity.showDialogTouchBox();
		}
		window.showWindow(parent);
		if (!windows.contains(window)) {
			windows.add(window);
		}
	}

	public void closeWindow(WindowObserver window) {
		windows.remove(window);
		window.closeWindow();
	}

	public void closeAllWindows() {
		List<WindowObserver> open = new ArrayList<WindowObserver>(windows);
		windows.clear();
		for (WindowObserver window : open) {
			window.closeWindow();
		}
	}
}
