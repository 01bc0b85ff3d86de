/*
 * Asks for the selected bag item to be removed by broadcasting "removeitem/" plus its name, then
 * shows a wait dialog that times out after ten seconds.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class RemoveItemListener implements
		DialogInterface.OnClickListener {
	final BagUseWarningListener parent;

	RemoveItemListener(BagUseWarningListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		BroadcastSender.broadcastPublic(parent.listener.outer.context,
				"removeitem/" + parent.listener.selectedItem.get("name"));
		parent.listener.outer.showWaitDialog("Ищу урну.");
	}
}
