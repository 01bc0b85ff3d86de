/*
 * A click asks the user to confirm clearing the personal records. The work itself is done by
 * ClearRecordsConfirmListener, which is attached as the only button.
 */
package com.game.fishing;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ClearRecordsClickListener implements View.OnClickListener {

    final NewsPaperMyrecords activity;

    ClearRecordsClickListener(NewsPaperMyrecords activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder ad = new AlertDialog.Builder(activity.context);
        // With no negative button, closing the dialog any other way leaves the records as they
        // are.
        ad.setPositiveButton("ДА", new ClearRecordsConfirmListener(this));
        AlertDialog alert = ad.create();
        alert.setTitle("Вы действительно хотите очистить личные рекорды?");
        alert.show();
    }
}
