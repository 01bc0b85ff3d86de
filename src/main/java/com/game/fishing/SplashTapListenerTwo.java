package com.game.fishing;

import android.view.View;

class SplashTapListenerTwo implements View.OnClickListener {

    final splash activity;

    SplashTapListenerTwo(splash activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // A tap calls goToAuth, exactly as SplashTapListenerOne does.
        activity.goToAuth();
    }
}
