package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

class BagReleaseConfirmListener implements DialogInterface.OnClickListener {

    final Bagpocket_3.ReleaseItemListener owner;
    final int fishIndex;

    BagReleaseConfirmListener(Bagpocket_3.ReleaseItemListener owner, int fishIndex) {
        this.owner = owner;
        this.fishIndex = fishIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // fishIndex is the row in the list, which leaves out the keepnet's empty slots; the
        // entry of that row is appended after "fishfree/".
        String fish = null;
        for (int i = 0, row = -1; fish == null; i++) {
            if (GameState.getKeepnet()[i] != null && ++row == fishIndex) fish = GameState.getKeepnet()[i];
        }
        BroadcastSender.broadcastPublic(owner.outer.context, "fishfree/".concat(fish));
        owner.outer.showWaitDialog(owner.outer.getString(R.string.bag_released));
    }
}
