package com.game.fishing;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses a dialog when the view is clicked.
 */
class DismissClickListener2 implements View.OnClickListener {

    final Location location;
    final Dialog dialog;

    DismissClickListener2(Location location, Dialog dialog) {
        this.location = location;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog on any click, whichever view was clicked; nothing else happens.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
