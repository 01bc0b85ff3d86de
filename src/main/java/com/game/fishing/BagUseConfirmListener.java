package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagUseConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_4.UseItemListener item;

    BagUseConfirmListener(Bagpocket_4.UseItemListener item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The selected item's name value must be a String or the cast throws; it is sent after
        // "use/".
        BroadcastSender.broadcastPublic(item.outer.context, "use/" + (String) item.selectedItem.get("name"));
        item.outer.showWaitDialog(item.outer.getString(R.string.bag_use2));
    }
}
