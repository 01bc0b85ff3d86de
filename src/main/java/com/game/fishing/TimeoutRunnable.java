/*
 * Calls the activity's timeout hook and only prints a failure, so a throwing subclass cannot break
 * the caller.
 */
package com.game.fishing;

class TimeoutRunnable implements Runnable {
	final TimeoutHandler timeoutHandler;

	TimeoutRunnable(TimeoutHandler parent) {
		super();
		this.timeoutHandler = parent;
	}

	@Override
	public void run() {
		try {
			timeoutHandler.activity.onConnectionTimeout();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
