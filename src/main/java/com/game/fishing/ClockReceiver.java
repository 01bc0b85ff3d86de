/*
 * On each broadcast it receives, refreshes the shop's time field from GameClock.getDisplay()[1]
 * and its day-name field from index 0.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

class ClockReceiver extends BroadcastReceiver {
	final RealShop shop;

	ClockReceiver(RealShop shop) {
		this.shop = shop;
	}

	@Override
	public void onReceive(Context context, Intent intervalIntent) {

		// Either view may be absent from the current layout, and a null lookup just skips that
		// field.
		TextView timeView = (TextView) shop.findViewById(R.id.Timefield);
		TextView dayNameView = (TextView) shop.findViewById(R.id.dayname);

		if (timeView != null)
			timeView.setText(GameClock.getDisplay()[1]);
		if (dayNameView != null)
			dayNameView.setText(GameClock.getDisplay()[0]);
	}
}
