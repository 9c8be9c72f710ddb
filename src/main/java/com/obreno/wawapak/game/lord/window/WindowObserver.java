package com.obreno.wawapak.game.lord.window;

import android.view.View;

/**
 * A table window that WindowObservable opens and closes.
 */
public interface WindowObserver {
	void initWindow();

	void showWindow(View parent);

	void closeWindow();
}
