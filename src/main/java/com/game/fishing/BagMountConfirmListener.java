package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagMountConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_1.ItemClickHandler item;

    BagMountConfirmListener(Bagpocket_1.ItemClickHandler item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selected index is appended directly to the action; e.g. action "x/" with index 3
        // sends "x/3".
        BroadcastSender.broadcastPublic(item.outer.context, item.action + String.valueOf(item.outer.selectedIndex));
        item.outer.showWaitDialog(item.outer.getString(R.string.bag_mount));
    }
}
