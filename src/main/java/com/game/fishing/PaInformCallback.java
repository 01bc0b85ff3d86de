/*
 * Turns each value it receives into a "pa" message and broadcasts it through the context of the
 * Location it holds.
 */
package com.game.fishing;

import com.game.mrr.callbacks.ObjectConsumer;
import com.game.mrr.util.BroadcastSender;

class PaInformCallback implements ObjectConsumer {
	final Location location;

	PaInformCallback(Location location) {
		this.location = location;
	}

	/**
	 * A null value throws NullPointerException at t.toString().
	 */
	@Override
	public void accept(Object t) {
		// Sends "pa/<value>/0"; for example, 7 becomes "pa/7/0".
		BroadcastSender.broadcastPublic(location.context, "pa/"
				.concat(t.toString()).concat("/0"));
	}

}
