/*
 * Shows the same fixed label as KarmaImageClickListener, after a delay, in the fragment's shared
 * tooltip over the tapped karma text.
 */
package com.game.fishing;

import android.view.View;

class KarmaTextClickListener implements View.OnClickListener {

    final UserPageMainFragment fragment;

    KarmaTextClickListener(UserPageMainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.tooltip.setText("\u043a\u0430\u0440\u043c\u0430");
        fragment.tooltip.showOnViewDelayed(v);
    }
}
