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
        // fishIndex must lie within getKeepnet() bounds or this throws; the entry is appended
        // after "fishfree/".
        BroadcastSender.broadcastPublic(owner.outer.context, "fishfree/".concat(GameState.getKeepnet()[fishIndex]));
        owner.outer.showWaitDialog(owner.outer.getString(R.string.bag_released));
    }
}
