/*
 * Lets a dialog button close its dialog with no other effect: no sound and no broadcast.
 */
package com.game.fishing;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {

    final Location location;

    NoOpDialogListener(Location location) {
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
