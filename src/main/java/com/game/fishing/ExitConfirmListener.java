/*
 * Confirms leaving the game. It plays a click sound when effects are on. It finishes the activity
 * if no socket connection is open, and otherwise sends an empty private broadcast instead. It then
 * shows a toast of fixed text containing the login name.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.connections.SocketClient;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final baza activity;

    ExitConfirmListener(baza activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GameSettings.effectsEnabled) {
            activity.soundPlayer.click.accept(GameSettings.soundVolume);
        }
        if (!SocketClient.isConnected()) {
            activity.finish();
        }
        else {
            BroadcastSender.broadcastPrivate(activity.context, "");
        }
        // The toast is shown in both branches.
        NotificationQueue.showToast(activity.context,
                "\u041f\u043e\u043a\u0430, " + GameSettings.login + ", \u043f\u0440\u0438\u0445\u043e\u0434\u0438\u0442\u0435 \u0435\u0449\u0435.",
                1500);
    }
}
