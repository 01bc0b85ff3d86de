/*
 * Handles a tap on one shop item in the baza activity. After the click animation it checks the
 * player's money against a price of 25 and the gauge's item count. It shows a 1.5-second toast
 * when either check fails, and otherwise passes the item string and the price to startPurchase.
 */
package com.game.fishing;

import android.view.View;

import com.game.mrr.effects.GaugeBar;
import com.game.mrr.gui_helpers.NotificationQueue;

class BuyCannedFoodClickListener implements View.OnClickListener {

    final baza activity;

    BuyCannedFoodClickListener(baza activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Animates before the checks, so a refused tap still gets visual feedback.
        activity.animateClick(v);
        // The money check uses the price passed to startPurchase; the gauge must hold fewer than 10
        // items.
        if (GameState.getMoney() < 25)
            NotificationQueue.showToast(activity.context, "\u041d\u0435\u0445\u0432\u0430\u0442\u0430\u0435\u0442 \u0434\u0435\u043d\u0435\u0433!", 1500);
        else if (GaugeBar.getItemCount() >= 10)
            NotificationQueue.showToast(activity.context, "\u0414\u0430 \u043d\u0435\u043a\u0443\u0434\u0430 \u0443\u0436\u0435!", 1500);
        else activity.startPurchase("\u041a\u043e\u043d\u0441\u0435\u0440\u0432\u044b#70", 25);
    }
}
