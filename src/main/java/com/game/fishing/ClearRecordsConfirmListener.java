/*
 * After confirmation, this wipes the personal records through a new FishDatabase on the activity's
 * context and then calls showRecords.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.FishDatabase;

class ClearRecordsConfirmListener implements DialogInterface.OnClickListener {

    final ClearRecordsClickListener clickListener;

    ClearRecordsConfirmListener(ClearRecordsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        new FishDatabase(clickListener.activity.context).clearRecords();
        // This runs after clearRecords returns, so the list is reloaded from the already cleared
        // data.
        clickListener.activity.showRecords();
    }
}
