/*
 * Runs one raw server message: splits it on "/" and hands the first piece as the command to the
 * base dispatch, then to the subclass hook.
 */
package com.game.fishing;

class MessageRunnable implements Runnable {
	final BaseActivity activity;
	final String message;

	MessageRunnable(BaseActivity activity, String message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// The command stays at index 0 of the params, so for "achPRGS/3/x/1/5" params[1] is "3".
		String[] parts = message.split("\\/");

		activity.dispatchServerMessage(parts[0], parts, message);
		activity.onServerCommand(parts[0], parts, message);
	}
}
