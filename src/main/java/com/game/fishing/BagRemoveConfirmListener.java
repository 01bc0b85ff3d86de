/*
 * Confirms a removal started by a long click: broadcasts the handler's action string unchanged,
 * with no index added, then shows a wait dialog on the outer screen.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagRemoveConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_1.ItemLongClickHandler handler;

    BagRemoveConfirmListener(Bagpocket_1.ItemLongClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BroadcastSender.broadcastPublic(handler.outer.context, handler.action);
        handler.outer.showWaitDialog(handler.outer.getString(R.string.bag_removed));
    }
}
