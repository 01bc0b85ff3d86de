/*
 * Treats cancelling a secondary dialog as an answer, passing the entry's action to the inform
 * handler for an inform entry or to the no handler for a question.
 */
package com.game.fishing;

import android.content.DialogInterface;

class SecondaryDialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogQueue owner;
	final DialogQueue.QueuedDialog item;

	SecondaryDialogCancelListener(DialogQueue owner, DialogQueue.QueuedDialog item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(!this.item.isQuestion)
        {
        	owner.secondaryInformHandler.accept(this.item.action);
        }
        else
        {
        	owner.secondaryNoHandler.accept(this.item.action);
        }
		// The empty listener fires only when no secondary entries are waiting, and the next one is
		// not opened here, as on the answer-button path.
		if(owner.secondaryQueue.isEmpty())
        {
			if(owner.queueEmptyListener != null)
            owner.queueEmptyListener.run();
        }
        // Clearing the reference means a later showNextSecondary finds nothing open to dismiss.
        if(owner.secondaryDialog != null)
        {
        	owner.secondaryDialog.dismiss();
        	owner.secondaryDialog = null;
        }
	}
};
