/*
 * Sends an accepted value as the public broadcast pa/<value>/1, so 3 becomes pa/3/1, and a null
 * value throws.
 */
package com.game.fishing;

import com.game.mrr.callbacks.ObjectConsumer;
import com.game.mrr.util.BroadcastSender;

class PaCallback implements ObjectConsumer {
	final Location location;

	PaCallback(Location location) {
		this.location = location;
	}

	@Override
	public void accept(Object t) {
		BroadcastSender.broadcastPublic(location.context, "pa/"
				.concat(t.toString()).concat("/1"));
	}

}
