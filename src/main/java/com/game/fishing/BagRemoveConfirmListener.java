package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagRemoveConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_1.ItemLongClickHandler item;

    BagRemoveConfirmListener(Bagpocket_1.ItemLongClickHandler item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the handler's action unchanged, then shows the wait dialog.
        BroadcastSender.broadcastPublic(item.outer.context, item.action);
        item.outer.showWaitDialog(item.outer.getString(R.string.bag_removed));
    }
}
