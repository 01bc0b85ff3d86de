package com.game.fishing;

import android.view.View;
import android.widget.AdapterView;

import com.game.mrr.util.BroadcastSender;

class TourItemClickListener implements AdapterView.OnItemClickListener {

    final NewsPaperTour tour;

    TourItemClickListener(NewsPaperTour tour) {
        this.tour = tour;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemClicked,
                            int position, long id) {
        if (GameSettings.effectsEnabled) {
        	tour.soundPlayer.click.accept(GameSettings.soundVolume);
        }
        tour.showWaitDialog("Подождите");
        // Headers split on '#': the first field is tourId and the second the name, so "A#B"
        // gives "A" and "B". A header without '#' throws after the wait dialog is already shown.
        tour.tourId = tour.tourHeadList.get(position).split("\\#")[0];
        tour.tourname = tour.tourHeadList.get(position).split("\\#")[1];
        BroadcastSender.broadcastPublic(tour.context, "gettourinfo/" + tour.tourId);
    }
}
