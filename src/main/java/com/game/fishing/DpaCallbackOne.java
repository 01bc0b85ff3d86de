/*
 * Sends an accepted value as the public broadcast dpa/<value>/1, so 7 becomes dpa/7/1.
 */
package com.game.fishing;

import com.game.mrr.callbacks.ObjectConsumer;
import com.game.mrr.util.BroadcastSender;

class DpaCallbackOne implements ObjectConsumer {
	final Location location;

	DpaCallbackOne(Location location) {
		this.location = location;
	}

	@Override
	public void accept(Object t) {
		BroadcastSender.broadcastPublic(location.context, "dpa/"
				.concat(t.toString()).concat("/1"));
	}

}
