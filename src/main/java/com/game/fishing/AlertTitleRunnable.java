package com.game.fishing;

import android.support.v7.app.AlertDialog;

import com.game.mrr.callbacks.Action;

class AlertTitleRunnable implements Runnable {
	final Location.ResponseListener listener;
	/** Taken when the message is posted, since the listener's fields hold only the latest one. */
	final String key;
	final Action value;

	AlertTitleRunnable(Location.ResponseListener listener) {
		this.listener = listener;
		this.key = listener.key;
		this.value = listener.value;
	}

	@Override
	public void run() {
		// Must run on the UI thread to show the dialog. The listener's key becomes the title.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				listener.location.context);
		builder.setPositiveButton("OK", new OkClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setTitle(key);
		dialog.show();
	}

}
