/*
 * Runs the connection attempt off the UI thread, then on the UI thread either resets Auth and
 * shows a toast when it fails or logs the success.
 */
package com.game.fishing;

import android.os.AsyncTask;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.Logger;

class ConnectionCheckTask extends AsyncTask {

	final Auth auth;

	ConnectionCheckTask(Auth auth) {
		this.auth = auth;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return auth.connection.connect();
	}

	@Override
	protected void onPostExecute(Object res) {
		super.onPostExecute(res);
		// The result is cast to Boolean, and a false value clears the busy flag before resetting
		// Auth.
		if (!((Boolean) res)) {
			auth.busy = false;
			auth.reset();
			NotificationQueue.showToast(auth.context,
					"Сервер недоступен", 1000);
		}else{
			Logger.info(this.getClass().getSimpleName(), "CONNECTION IS ESTABLISHED");
		}
	}

}
