package com.game.fishing;

import android.view.View;

class TitleImageClickListener implements View.OnClickListener {

    final splash activity;

    TitleImageClickListener(splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap calls goToAuth, exactly as TitleRowClickListener does.
        activity.goToAuth();
    }
}
