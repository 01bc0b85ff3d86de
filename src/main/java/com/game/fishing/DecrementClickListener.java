/*
 * Lowers the float depth by one on each click, with a click sound when effects are on, and writes
 * the new depth into the given view.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

/**
 * Decrements the value shown in the view, down to 10.
 */
class DecrementClickListener implements View.OnClickListener {

    final Location location;
    final TextView view;

    DecrementClickListener(Location location, TextView view) {
        this.location = location;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (GameSettings.effectsEnabled)
            location.soundPlayer.click.accept(GameSettings.soundVolume);
        // A depth at or below 10 is set to exactly 10, so 11 becomes 10, 10 stays 10, and any
        // lower value is raised to 10.
        if (location.gameThread.getFloatDepth() <= 10)
            location.gameThread.setFloatDepth(10);
        else
            location.gameThread.setFloatDepth(location.gameThread.getFloatDepth() - 1);
        view.setText(String.valueOf(location.gameThread.getFloatDepth()));
    }

}
