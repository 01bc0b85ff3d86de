/*
 * Refreshes the fish sale screen's game clock whenever the broadcast arrives, writing the day text
 * into the dayname view and the time text into the Timefield view.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

class FishSaleTimeReceiver extends BroadcastReceiver {
	final FishSale sale;

	FishSaleTimeReceiver(FishSale sale) {
		super();
		this.sale = sale;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TextView tim = (TextView) sale.findViewById(R.id.Timefield);
		TextView day = (TextView) sale.findViewById(R.id.dayname);
		// A view can be missing from the current layout, so each field is written only when it is
		// found.
		if (tim != null) {
			tim.setText(GameClock.getDisplay()[1]);
		}
		if (day != null) {
			day.setText(GameClock.getDisplay()[0]);
		}
	}
}
