package com.game.fishing;

import android.content.DialogInterface;

/**
 * Runs the action handed on with the message when it is set, and does nothing when it is null.
 */
class OkClickListener implements DialogInterface.OnClickListener {

    final AlertTitleRunnable alert;

    OkClickListener(AlertTitleRunnable alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (alert.value != null) {
            alert.value.run();
        }
    }
}
