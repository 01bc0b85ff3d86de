/*
 * Updates the fish shop's clock fields on each broadcast: GameClock.getDisplay() slot 1 goes into
 * Timefield and slot 0 into dayname.
 */
package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.game.mrr.util.GameClock;

class FishShopTimeReceiver extends BroadcastReceiver {
	final FishShop shop;

	FishShopTimeReceiver(FishShop shop) {
		super();
		this.shop = shop;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TextView tim = (TextView) shop.findViewById(R.id.Timefield);
		TextView day = (TextView) shop.findViewById(R.id.dayname);
		// A missing view is skipped, so layouts without a clock do not fail.
		if (tim != null) {
			tim.setText(GameClock.getDisplay()[1]);
		}
		if (day != null) {
			day.setText(GameClock.getDisplay()[0]);
		}
	}
}
