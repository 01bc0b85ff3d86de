package com.game.fishing;

import android.support.v7.a.l;
import android.view.View;

/**
 * Asks for confirmation before clearing. Only "ДА" is set, so dismissing the dialog clears
 * nothing.
 */
class ClearRecordsClickListener implements View.OnClickListener {

    final NewsPaperMyrecords activity;

    ClearRecordsClickListener(NewsPaperMyrecords activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        l.a ad = new l.a(activity.context);
        ad.a("ДА", new ClearRecordsConfirmListener(this));
        l alert = ad.b();
        alert.setTitle("Вы действительно хотите очисть личные рекорды?");
        alert.show();
    }
}
