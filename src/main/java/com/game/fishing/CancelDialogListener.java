/*
 * Acts as a dialog button listener whose click runs no code, so pressing the button performs no
 * action of its own.
 */
package com.game.fishing;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final baza activity;

    CancelDialogListener(baza activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
