/*
 * Handles user page messages: what 300 shows the wait dialog with "Загрузка...", 301 dismisses it,
 * and other codes are ignored.
 */
package com.game.fishing;

import android.os.Handler;
import android.os.Message;

class UserPageHandler extends Handler {
	final UserPage page;

	UserPageHandler(UserPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 300:
			this.page.showWaitDialog("Загрузка...");
			break;
		case 301:
			this.page.dismissWaitDialog();
			break;
		}
	}
}
