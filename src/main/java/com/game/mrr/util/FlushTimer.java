package com.game.mrr.util;

import java.util.Timer;

/**
 * Runs task again and again on a daemon timer through FlushTimerTask.
 */
final class FlushTimer {
	static Runnable task;
	private static final Timer timer = new Timer(true);
	private static final long DELAY = 5000;

	static void schedule() {
		timer.schedule(new FlushTimerTask(), DELAY);
	}
}
