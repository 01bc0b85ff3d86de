/*
 * Once the player confirms, broadcasts a drop command for the selected bag item and then shows a
 * wait dialog on the outer screen, reached through the prompt's handler.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagDropConfirmListener implements DialogInterface.OnClickListener {
    
    final BagDropPromptListener prompt;

    BagDropConfirmListener(BagDropPromptListener prompt) {
        this.prompt = prompt;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The category is sent one lower than stored: category 2 with selectedIndex 5 gives
        // "dropitem/1/5".
        BroadcastSender.broadcastPublic(this.prompt.handler.outer.context, "dropitem/" + String.valueOf(this.prompt.handler.outer.category - 1) + "/" + String.valueOf(this.prompt.handler.outer.selectedIndex));
        this.prompt.handler.outer.showWaitDialog(this.prompt.handler.outer.getString(R.string.bag_droped));
    }
}
