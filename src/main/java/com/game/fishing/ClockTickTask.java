/*
 * Timer task that advances GameClock by one tick, then sends the local ACTION_UPDATE intent
 * through the service and the public "l" broadcast, in that order.
 */
package com.game.fishing;

import android.content.Intent;

import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.GameClock;

import java.util.TimerTask;

class ClockTickTask extends TimerTask {
	final TimeService service;

	ClockTickTask(TimeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		GameClock.tick();
		service.sendBroadcast(new Intent(BroadcastSender.ACTION_UPDATE));
		BroadcastSender.broadcastPublic(service.context, "l");
	}
}
