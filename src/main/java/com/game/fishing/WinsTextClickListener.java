package com.game.fishing;

import android.view.View;

/**
 * Anchors the shared tooltip to the tapped text with a fixed label; WinsImageClickListener sets
 * the same label.
 */
class WinsTextClickListener implements View.OnClickListener {

    final UserPageMainFragment fragment;

    WinsTextClickListener(UserPageMainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.tooltip.setText("\u043f\u043e\u0431\u0435\u0434\u044b");
        fragment.tooltip.showOnViewDelayed(v);
    }
}
