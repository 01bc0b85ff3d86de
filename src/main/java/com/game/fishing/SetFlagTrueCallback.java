package com.game.fishing;

import com.game.mrr.callbacks.Action;

class SetFlagTrueCallback implements Action {
	final Location location;

	SetFlagTrueCallback(Location location) {
		this.location = location;
	}

	@Override
	public void run() {
		// Marks the location as started; SetFlagFalseCallback clears it again.
		location.started = true;
	}

}
