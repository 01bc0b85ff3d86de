/*
 * Advances the static notification queues: a close message dismisses the current popup or cancels
 * the current toast, clears its reference, and hands the next queued item back to
 * NotificationQueue.
 */
package com.game.mrr.gui_helpers;

import android.os.Handler;
import android.os.Message;

import com.game.mrr.util.Logger;

final class NotificationHandler extends Handler {
	static final int CONTROL_WINDOW_CLOSE = 101;
	static final int CONTROL_TOAST_CLOSE = 102;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CONTROL_WINDOW_CLOSE:
			if (NotificationQueue.windowPopup != null) {
				NotificationQueue.windowPopup.dismiss();
				NotificationQueue.windowPopup = null;
			}
			
			Logger.info("GAMENOTIFICATION","CLOSE WINDOW");
			
			// The reference is cleared first so that enqueueWindow shows the polled item instead
			// of queueing it again; an empty queue leaves nothing shown.
			if (NotificationQueue.windowQueue.isEmpty() == false) {
				NotificationQueue.enqueueWindow(NotificationQueue.windowQueue.poll());
				Logger.info("GAMENOTIFICATION","POLL FROM WINDOW QUEUE. COUNT:" + String.valueOf(NotificationQueue.windowQueue.size()));
			}
			break;
			
		case CONTROL_TOAST_CLOSE:
			if (NotificationQueue.toast != null) {
				NotificationQueue.toast.cancel();
				NotificationQueue.toast = null;
			}
			
			Logger.info("GAMENOTIFICATION","CLOSE TOAST");
			
			if (NotificationQueue.toastQueue.isEmpty() == false) {
				NotificationQueue.enqueueToast(NotificationQueue.toastQueue.poll());
				Logger.info("GAMENOTIFICATION","POLL FROM TOAST QUEUE. COUNT:" + String.valueOf(NotificationQueue.toastQueue.size()));
			}
			break;
		}
	}
}
