/*
 * Treats cancelling a primary dialog as an answer: an inform entry goes to the inform handler and
 * a question to the no handler, each with the entry's action. The next queued primary dialog is
 * then shown.
 */
package com.game.fishing;

import android.content.DialogInterface;

class PrimaryDialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogQueue owner;
	final DialogQueue.QueuedDialog item;

	PrimaryDialogCancelListener(DialogQueue owner, DialogQueue.QueuedDialog item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!this.item.isQuestion) {
			owner.primaryInformHandler.accept(this.item.action);
		} else {
			owner.primaryNoHandler.accept(this.item.action);
		}
		owner.showNextPrimary();
	}
}
