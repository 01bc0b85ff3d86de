/*
 * Forwards text from received broadcasts to a BaseActivity by reading the ACTION_PRIVATE_FROM
 * string from the intent extras and passing it to postServerMessage.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.mrr.util.BroadcastSender;

/**
 * Hands each server message broadcast with ACTION_PRIVATE_FROM to the activity.
 */
class StateReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	StateReceiver(BaseActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An intent with no extras, or without a string under that key, is dropped silently.
		if (bundle != null) {
			String message = bundle.getString(BroadcastSender.ACTION_PRIVATE_FROM);
			if (message != null) {
				activity.postServerMessage(message);
			}
		}
	}
}
