/*
 * Forms the final step of using a bag item. Once it is confirmed, it broadcasts a use command for
 * the item chosen in UseItemListener and shows a wait dialog on the outer screen.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagUseConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_4.UseItemListener listener;

    BagUseConfirmListener(Bagpocket_4.UseItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selected item's name is sent after "use/".
        BroadcastSender.broadcastPublic(listener.outer.context, "use/" + listener.selectedItem.get("name"));
        listener.outer.showWaitDialog(listener.outer.getString(R.string.bag_use2));
    }
}
