/*
 * Raises the float depth by five, with 1000 as the ceiling, and writes the result into the given
 * view.
 */
package com.game.fishing;

import android.widget.TextView;

/**
 * Increases the value by 5, up to 1000, and shows it.
 */
class IncrementRunnable implements Runnable {

    final Location location;
    final TextView view;

    IncrementRunnable(Location location, TextView view) {
        this.location = location;
        this.view = view;
    }

    @Override
    public void run() {
        // Only a sum below 1000 is kept, so 990 gives 995, while 995 and 998 both give 1000.
        location.gameThread.setFloatDepth(
                (location.gameThread.getFloatDepth() + 5 < 1000) ?
                        location.gameThread.getFloatDepth() + 5 : (1000));
        // Errors from the view update are swallowed, so the depth change stands even if the text
        // is not set.
        try {
            view.setText(String.valueOf(location.gameThread.getFloatDepth()));
        } catch (Exception e) {

        }
    }

}
