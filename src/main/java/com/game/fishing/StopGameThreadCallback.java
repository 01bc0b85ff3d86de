/*
 * When run, it stops the location's game thread and changes nothing else.
 */
package com.game.fishing;

import com.game.mrr.callbacks.IoAction;

class StopGameThreadCallback implements IoAction {
	final Location location;

	StopGameThreadCallback(Location location) {
		this.location = location;
	}

	@Override
	public void run() {
		location.gameThread.stop();
	}

}
