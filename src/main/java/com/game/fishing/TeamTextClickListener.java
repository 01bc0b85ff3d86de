/*
 * Shows the same fixed label as TeamImageClickListener, after a delay, in the fragment's shared
 * tooltip over the tapped team text.
 */
package com.game.fishing;

import android.view.View;

class TeamTextClickListener implements View.OnClickListener {

    final UserPageMainFragment fragment;

    TeamTextClickListener(UserPageMainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.tooltip.setText("\u043a\u043e\u043c\u0430\u043d\u0434\u0430");
        fragment.tooltip.showOnViewDelayed(v);
    }
}
