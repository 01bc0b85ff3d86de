/*
 * Requests the player list of the tour chosen last. It plays the click sound when effects are on,
 * shows a wait dialog, and then broadcasts a request built from tour.tourId.
 */
package com.game.fishing;

import android.view.View;

import com.game.mrr.util.BroadcastSender;

class TourPlayersClickListener implements View.OnClickListener {

    final NewsPaperTour tour;

    TourPlayersClickListener(NewsPaperTour tour) {
        this.tour = tour;
    }

    @Override
    public void onClick(View v) {
        if (GameSettings.effectsEnabled) {
        	tour.soundPlayer.click.accept(GameSettings.soundVolume);
        }
        // The dialog is shown before the broadcast, so it is already up when any reply arrives.
        tour.showWaitDialog("Ждите");
        // Sends tourId as last set. For example, tourId "3" gives "tourplayers/3".
        BroadcastSender.broadcastPublic(tour.context, "tourplayers" + "/" + tour.tourId);
    }
}
