/*
 * Turns each value it receives into a "dpa" message and broadcasts it through the context of the
 * Location it holds.
 */
package com.game.fishing;

import com.game.mrr.callbacks.ObjectConsumer;
import com.game.mrr.util.BroadcastSender;

class DpaInformCallback implements ObjectConsumer {
	final Location location;

	DpaInformCallback(Location location) {
		this.location = location;
	}

	/**
	 * A null value throws NullPointerException at t.toString().
	 */
	@Override
	public void accept(Object t) {
		// Sends "dpa/<value>/0"; for example, 7 becomes "dpa/7/0".
		BroadcastSender.broadcastPublic(location.context, "dpa/"
				.concat(t.toString()).concat("/0"));
	}

}
