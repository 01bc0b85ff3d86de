/*
 * Raises the float depth by one on each click, with a click sound when effects are on, and writes
 * the new depth into the given view.
 */
package com.game.fishing;

import android.view.View;
import android.widget.TextView;

/**
 * Increments the value shown in the view, up to 1000.
 */
class IncrementClickListener implements View.OnClickListener {

    final Location location;
    final TextView view;

    IncrementClickListener(Location location, TextView view) {
        this.location = location;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (GameSettings.effectsEnabled)
            location.soundPlayer.click.accept(GameSettings.soundVolume);
        // A depth at or above 1000 is set to exactly 1000, so 999 becomes 1000, 1000 stays 1000,
        // and any higher value is lowered to 1000.
        if (location.gameThread.getFloatDepth() >= 1000)
            location.gameThread.setFloatDepth(1000);
        else
            location.gameThread.setFloatDepth(location.gameThread.getFloatDepth() + 1);
        view.setText(String.valueOf(location.gameThread.getFloatDepth()));
    }

}
