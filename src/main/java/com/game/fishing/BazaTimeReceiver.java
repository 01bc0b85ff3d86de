/*
 * Refreshes the clock views on the base screen on each broadcast it receives. Entry 1 of
 * GameClock's display goes to the time field and entry 0 to the day name, then the background is
 * updated.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

class BazaTimeReceiver extends BroadcastReceiver {

    final baza activity;

    BazaTimeReceiver(baza activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView timefield = (TextView) activity.findViewById(R.id.Timefield);
        TextView dayname = (TextView) activity.findViewById(R.id.dayname);

        // Either view may be absent from the current layout, so each is set only when found.
        if (timefield != null) timefield.setText(GameClock.getDisplay()[1]);
        if (dayname != null) dayname.setText(GameClock.getDisplay()[0]);
        activity.updateBackground();
    }
}
