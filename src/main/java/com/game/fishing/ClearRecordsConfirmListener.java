package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.FishDatabase;

class ClearRecordsConfirmListener implements DialogInterface.OnClickListener {

    final ClearRecordsClickListener activity;

    ClearRecordsConfirmListener(ClearRecordsClickListener activity) {
        this.activity = activity;
    }

    /**
     * Clears the stored records, then calls showRecords so the screen reloads after the clear.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        FishDatabase db = new FishDatabase(activity.activity.context);
        db.clearRecords();
        activity.activity.showRecords();
    }
}
