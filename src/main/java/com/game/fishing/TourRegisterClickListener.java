package com.game.fishing;

import android.view.View;

import com.game.mrr.util.BroadcastSender;

class TourRegisterClickListener implements View.OnClickListener {

    final NewsPaperTour tour;

    TourRegisterClickListener(NewsPaperTour tour) {
        this.tour = tour;
    }

    @Override
    public void onClick(View v) {
        if (GameSettings.effectsEnabled) {
        	tour.soundPlayer.click.accept(GameSettings.soundVolume);
        }
        tour.showWaitDialog("Идет запись");
        // Registers for the tour in tourId as last set. For example, "3" sends "register/3".
        BroadcastSender.broadcastPublic(tour.context, "register" + "/" + tour.tourId);
    }
}
