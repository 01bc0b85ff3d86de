/*
 * On each broadcast it receives, this refreshes the clock labels of the all-records screen.
 * Element 1 of GameClock.getDisplay() fills the time field, and element 0 fills the day label.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

class AllRecordsTimeReceiver extends BroadcastReceiver {

    final NewsPaperAllrecords activity;

    AllRecordsTimeReceiver(NewsPaperAllrecords activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView time = (TextView) activity.findViewById(R.id.Timefield);
        TextView day = (TextView) activity.findViewById(R.id.dayname);
        // Either view can be missing from the current layout, so each label is updated only when
        // it is found.
        if (time != null) {
            time.setText(GameClock.getDisplay()[1]);
        }

        if (day != null) {
            day.setText(GameClock.getDisplay()[0]);
        }
    }
}
