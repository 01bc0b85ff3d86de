/*
 * After the player confirms, broadcasts the handler's action string with the selected index
 * appended, then shows a wait dialog on the outer screen.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagMountConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_1.ItemClickHandler handler;

    BagMountConfirmListener(Bagpocket_1.ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No separator is added here, so any needed one must already end the action string.
        BroadcastSender.broadcastPublic(handler.outer.context, handler.action + String.valueOf(handler.outer.selectedIndex));
        handler.outer.showWaitDialog(handler.outer.getString(R.string.bag_mount));
    }
}
