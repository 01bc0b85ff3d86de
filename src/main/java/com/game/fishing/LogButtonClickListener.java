/*
 * When the about dialog's log button is tapped, passes the base activity's context, reached
 * through the menu listener, to Logger.sendLogcat.
 */
package com.game.fishing;

import android.view.View;

import com.game.mrr.util.Logger;

class LogButtonClickListener implements View.OnClickListener {
    final BazaMenuActionListener listener;

    LogButtonClickListener(BazaMenuActionListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        Logger.sendLogcat(listener.activity.context);
    }
}
