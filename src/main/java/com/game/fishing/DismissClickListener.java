/*
 * Click handler bound to one dialog: any click on the view it is attached to closes that dialog,
 * with no sound and no broadcast.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses a dialog when the view is clicked.
 */
class DismissClickListener implements View.OnClickListener {

    final Location location;
    final Dialog dialog;

    DismissClickListener(Location location, Dialog dialog) {
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
