package com.game.fishing;

import android.content.DialogInterface;

/**
 * Runs the action handed on with the message when it is set, and does nothing when it is null.
 */
class OkClickListener implements DialogInterface.OnClickListener {

    final AlertTitleRunnable activity;

    OkClickListener(AlertTitleRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (activity.value != null) {
            activity.value.run();
        }
    }
}
