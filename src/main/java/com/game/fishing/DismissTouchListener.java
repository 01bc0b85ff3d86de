/*
 * Touch handler bound to one dialog: every touch event on the view, including down and move,
 * closes that dialog.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses a dialog when the view is touched.
 */
class DismissTouchListener implements View.OnTouchListener {

    final Location location;
    final Dialog dialog;

    DismissTouchListener(Location location, Dialog dialog) {
        this.location = location;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        dialog.dismiss();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
