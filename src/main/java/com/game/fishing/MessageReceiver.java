/*
 * Listens for notify broadcasts on behalf of a BaseActivity and reads their text from the extra
 * keyed by ACTION_NOTIFY. Non-empty text is shown as a toast, and the activity's
 * onBroadcastMessage hook then receives the text whether empty or not.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;

class MessageReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	MessageReceiver(BaseActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// No extras or no text under the key means neither the toast nor the hook runs.
		if (bundle != null) {
			if (bundle.getString(BroadcastSender.ACTION_NOTIFY) != null) {
				if (!bundle.getString(BroadcastSender.ACTION_NOTIFY).isEmpty()) {
					NotificationQueue.showToast(
							activity.getApplicationContext(),
							bundle.getString(BroadcastSender.ACTION_NOTIFY),
							1500);
				}

				activity.onBroadcastMessage(bundle
						.getString(BroadcastSender.ACTION_NOTIFY));
			}
		}

	}
}
