/*
 * However a popup is dismissed, posts the window close message so the handler advances the window
 * queue.
 */
package com.game.mrr.gui_helpers;

import android.widget.PopupWindow;

final class WindowDismissListener implements PopupWindow.OnDismissListener {
	@Override
	public void onDismiss() {
		NotificationQueue.handler.sendEmptyMessage(NotificationHandler.CONTROL_WINDOW_CLOSE);
	}
}
