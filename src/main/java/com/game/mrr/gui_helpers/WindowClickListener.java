/*
 * A click on a shown popup posts the window close message, which dismisses it.
 */
package com.game.mrr.gui_helpers;

import android.view.View;

final class WindowClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		NotificationQueue.handler.sendEmptyMessage(NotificationHandler.CONTROL_WINDOW_CLOSE);
	}
}
