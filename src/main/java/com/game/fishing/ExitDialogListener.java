/*
 * When the exit dialog is confirmed, it plays the click sound if effects are on, shows a wait
 * dialog, and then broadcasts a plain return request with no parameters.
 */
package com.game.fishing;

import android.content.DialogInterface;

import com.game.mrr.util.BroadcastSender;

/**
 * Confirm listener of the exit dialog.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

    final Location location;

    ExitDialogListener(Location location) {
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (GameSettings.effectsEnabled)
            location.soundPlayer.click.accept(GameSettings.soundVolume);
        location.showWaitDialog("Уходим");
        BroadcastSender.broadcastPublic(location.context, "return");
    }

}
