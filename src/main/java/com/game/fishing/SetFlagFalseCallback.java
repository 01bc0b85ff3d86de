/*
 * Clears the location's pending info-dialog flag and then releases the bounce counter, in that
 * order.
 */
package com.game.fishing;

import com.game.mrr.callbacks.Action;
import com.game.mrr.effects.BounceCounter;

class SetFlagFalseCallback implements Action {
	final Location location;

	SetFlagFalseCallback(Location location) {
		this.location = location;
	}

	@Override
	public void run() {
		location.infoDialogPending = false;
		BounceCounter.release();
	}

}
