package com.galvavio.game.util;

import android.os.Handler;
import android.os.HandlerThread;

/** One worker thread running tasks in the order they are posted; delayed tasks wait their turn. */
public class JobQueue {

	public interface Task extends Runnable {
	}

	private HandlerThread thread;
	private Handler handler;

	public void start() {
		thread = new HandlerThread("JobQueue");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void postRun(Task task) {
		handler.post(task);
	}

	public void postDlyRun(Task task, long delayMs) {
		handler.postDelayed(task, delayMs);
	}
}
