/*
 * Shows the same fixed label as ExpImageClickListener, after a delay, in the fragment's shared
 * tooltip over the tapped exp text.
 */
package com.game.fishing;

import android.view.View;

class ExpTextClickListener implements View.OnClickListener {

    final UserPageMainFragment fragment;

    ExpTextClickListener(UserPageMainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.tooltip.setText("\u0440\u0430\u0437\u0440\u044f\u0434");
        fragment.tooltip.showOnViewDelayed(v);
    }
}
