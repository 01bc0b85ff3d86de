package com.game.fishing;

import android.view.View;

class TitleRowClickListener implements View.OnClickListener {

    final splash activity;

    TitleRowClickListener(splash activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A tap calls goToAuth, exactly as TitleImageClickListener does.
        activity.goToAuth();
    }
}
