package com.game.fishing;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the save-fish dialog when its save button is clicked.
 */
class SaveFishClickListener implements View.OnClickListener {

    final Location location;
    final Dialog dialog;

    SaveFishClickListener(Location location, Dialog dialog) {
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
