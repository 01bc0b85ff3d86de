/*
 * Lowers the float depth by five, with 10 as the floor, and writes the result into the given view.
 */
package com.game.fishing;

import android.widget.TextView;

/**
 * Decreases the value by 5, down to 10, and shows it.
 */
class DecrementRunnable implements Runnable {

    final Location location;
    final TextView view;

    DecrementRunnable(Location location, TextView view) {
        this.location = location;
        this.view = view;
    }

    @Override
    public void run() {
        // Only a result above 10 is kept, so 17 gives 12, while 15 and 12 both give 10.
        location.gameThread.setFloatDepth(
                (location.gameThread.getFloatDepth() - 5 > 10) ?
                        location.gameThread.getFloatDepth() - 5 : (10));
        view.setText(String.valueOf(location.gameThread.getFloatDepth()));
    }

}
