package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagDropConfirmListener implements DialogInterface.OnClickListener {
    
    final BagDropPromptListener dialog;

    BagDropConfirmListener(BagDropPromptListener dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The category is sent minus one; e.g. category 2 with index 5 sends "dropitem/1/5".
        BroadcastSender.broadcastPublic(this.dialog.item.outer.context, "dropitem/" + String.valueOf(this.dialog.item.outer.category - 1) + "/" + String.valueOf(this.dialog.item.outer.selectedIndex));
        this.dialog.item.outer.showWaitDialog(this.dialog.item.outer.getString(R.string.bag_droped));
    }
}
