package com.game.mrr.effects;

import com.game.mrr.callbacks.Action;

/**
 * Shows the message through alertHandler first, then calls onReset.
 */
class EscapeHandler implements Action {
	final FishingThread owner;

	EscapeHandler(FishingThread thread) {
		owner = thread;
	}

	@Override
	public void run() {
		owner.alertHandler.accept("Эх, сорвалась.", null);
		owner.onReset();
	}
}
