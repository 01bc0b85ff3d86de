/*
 * Handles a tap on a bait list item: without a hook on the collected spin it shows a toast and
 * closes the current dialog, and otherwise it broadcasts the chosen position as a set-bait
 * request, shows a wait dialog and closes the current dialog.
 */
package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;

class BaitItemClickListener implements AdapterView.OnItemClickListener {
	final Location location;

	BaitItemClickListener(Location location) {
		this.location = location;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (GameState.getCollectSpin().hook == null) {
			NotificationQueue.showToast(location.context,
					"Крючек не установлен.", 1500);
			try {
				if (location.currentDialog != null) {
					location.currentDialog.dismiss();
					location.currentDialog = null;
				}
			} catch (Exception e) {
			}
			return;
		}
		// The list position is sent as it is, so the third item sends setbait/2.
		BroadcastSender.broadcastPublic(location.context, "setbait/" + String.valueOf(pos));
		location.showWaitDialog("Устанавливаю");
		// Any dismiss error is swallowed, and currentDialog is cleared so a later tap does not
		// dismiss it twice.
		try {
			if (location.currentDialog != null) {
				location.currentDialog.dismiss();
				location.currentDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
