package com.game.fishing;

import com.game.mrr.callbacks.Action;

class SetFlagTrueCallback implements Action {
	final Location location;

	SetFlagTrueCallback(Location location) {
		this.location = location;
	}

	@Override
	public void run() {
		// Marks that an info dialog is waiting; SetFlagFalseCallback clears it again.
		location.infoDialogPending = true;
	}

}
