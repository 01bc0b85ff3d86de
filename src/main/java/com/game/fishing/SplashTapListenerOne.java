package com.game.fishing;

import android.view.View;

class SplashTapListenerOne implements View.OnClickListener {

    final splash activity;

    SplashTapListenerOne(splash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap calls goToAuth, exactly as SplashTapListenerTwo does.
        activity.goToAuth();
    }
}
