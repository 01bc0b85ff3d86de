/*
 * Refreshes the price screen's time and day labels whenever a broadcast reaches it, taking element
 * 1 of GameClock.getDisplay() for the time and element 0 for the day.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

class PriceTimeReceiver extends BroadcastReceiver {

    final NewsPaperPrice activity;

    PriceTimeReceiver(NewsPaperPrice activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView time = (TextView) activity.findViewById(R.id.Timefield);
        TextView day = (TextView) activity.findViewById(R.id.dayname);
        // The null checks let this run against a layout that lacks either label.
        if (time != null) {
            time.setText(GameClock.getDisplay()[1]);
        }

        if (day != null) {
            day.setText(GameClock.getDisplay()[0]);
        }
    }
}
