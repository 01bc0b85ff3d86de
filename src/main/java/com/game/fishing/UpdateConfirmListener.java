/*
 * Starts an update once the player confirms. Credentials, settings, eat array and hunger are
 * reloaded into GameSettings from the context, and stored fish records are cleared. Then "newgame"
 * and "jupdate" are broadcast and a wait dialog is shown.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.FishDatabase;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final baza activity;

    UpdateConfirmListener(baza activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameSettings.loadCredentials(activity.context);
        GameSettings.loadSettings(activity.context);
        GameSettings.loadEatArray(activity.context);
        GameSettings.loadHunger(activity.context);
        (new FishDatabase(activity.context)).clearRecords();
        BroadcastSender.broadcastPublic(activity.context, "newgame");
        BroadcastSender.broadcastPublic(activity.context, "jupdate");

        activity.showWaitDialog("\u041e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435");
    }
}
