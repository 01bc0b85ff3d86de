package com.game.fishing;

import com.game.mrr.callbacks.IoAction;

/**
 * Stops the location's game thread when this I/O action runs.
 */
class RefreshCallback implements IoAction {
	final Location location;

	RefreshCallback(Location location) {
		this.location = location;
	}

	@Override
	public void run() {
		location.gameThread.stop();
	}

}
