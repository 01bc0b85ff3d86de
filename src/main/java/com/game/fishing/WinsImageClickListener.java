package com.game.fishing;

import android.view.View;

/**
 * Anchors the shared tooltip to the tapped image with a fixed label; WinsTextClickListener sets
 * the same label.
 */
class WinsImageClickListener implements View.OnClickListener {

    final UserPageMainFragment fragment;

    WinsImageClickListener(UserPageMainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.tooltip.setText("\u043f\u043e\u0431\u0435\u0434\u044b");
        fragment.tooltip.showOnViewDelayed(v);
    }
}
