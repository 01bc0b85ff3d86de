package com.game.fishing;

import com.game.mrr.callbacks.ObjectConsumer;
import com.game.mrr.util.BroadcastSender;

class PaCallbackZeroAlt implements ObjectConsumer {
	final Location location;

	PaCallbackZeroAlt(Location location) {
		this.location = location;
	}

	@Override
	public void accept(Object t) {
		// Sends "pa/<value>/0"; for example, 7 becomes "pa/7/0".
		BroadcastSender.broadcastPublic(location.context, "pa/"
				.concat(t.toString()).concat("/0"));
	}

}
