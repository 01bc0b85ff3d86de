/*
 * Handles the wait-dialog timeout message 101 that showWaitDialog sends after 10000 ms. It posts
 * the timeout hook to run, broadcasts a lost-connection notice and closes the dialog.
 */
package com.game.fishing;

import android.os.Handler;
import android.os.Message;

import com.game.mrr.util.BroadcastSender;

class TimeoutHandler extends Handler {
	final BaseActivity activity;

	TimeoutHandler(BaseActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any message code other than 101 is ignored.
		switch (msg.what) {
		case 101:
			activity.handler.post(new TimeoutRunnable(this));
			BroadcastSender
					.broadcastPrivate(
							activity.context,
							"Соединение потеряно, превышен таймаут");
			activity.dismissWaitDialog();
			break;
		}
	}
}
