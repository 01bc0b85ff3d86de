/*
 * On each broadcast it reads the game clock display, writes the time and the day name into the
 * location's info panel, and then calls tick() on the location.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

/**
 * Receives in-game day/time update events and updates the location info panel.
 */
class TimeDayReceiver extends BroadcastReceiver {

    final Location location;

    TimeDayReceiver(Location location) {
        this.location = location;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either view may be missing from the current layout, so each is null-checked, and tick()
        // still runs when both are absent.
        TextView timeView = (TextView) location.findViewById(R.id.Timefield);
        TextView dayNameView = (TextView) location.findViewById(R.id.dayname);
        // Index 1 of getDisplay() fills the time field and index 0 fills the day name.
        if (timeView != null)
            timeView.setText(GameClock.getDisplay()[1]);
        if (dayNameView != null)
            dayNameView.setText(GameClock.getDisplay()[0]);
        location.tick();
    }

}
