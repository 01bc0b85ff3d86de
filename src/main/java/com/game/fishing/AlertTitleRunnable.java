package com.game.fishing;

import android.support.v7.app.AlertDialog;

class AlertTitleRunnable implements Runnable {
	final Location.ResponseListener listener;

	AlertTitleRunnable(Location.ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Must run on the UI thread to show the dialog. The listener's key becomes the title.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				listener.location.context);
		builder.setPositiveButton("OK", new OkClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setTitle(listener.key);
		dialog.show();
	}

}
