/*
 * Releases a fish: it shows a wait dialog, broadcasts fishfree/ followed by the second element of
 * parts, and closes its dialog.
 */
package com.game.fishing;

import android.app.Dialog;
import android.view.View;

import com.game.mrr.util.BroadcastSender;

class FreeFishClickListener implements View.OnClickListener {

    final Location location;
    final String[] parts;
    final Dialog dialog;

    FreeFishClickListener(Location location, String[] parts, Dialog dialog) {
        this.location = location;
        this.parts = parts;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        location.showWaitDialog("Отпускаю");
        // parts needs at least two elements, so parts {x, 42} sends fishfree/42.
        BroadcastSender.broadcastPublic(location.context, "fishfree/" + parts[1]);
        dialog.dismiss();
    }
}
