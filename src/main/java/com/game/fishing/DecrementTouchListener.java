package com.game.fishing;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps decrementing the value while the view is held down.
 */
class DecrementTouchListener implements View.OnTouchListener {

    final Location location;
    final TextView view;

    DecrementTouchListener(Location location, TextView view) {
        this.location = location;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Press starts a repeat: the first update comes after 500 ms, then one every 80 ms until
        // ACTION_UP or ACTION_CANCEL. Any running timer is cancelled first so only one repeats.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (GameSettings.effectsEnabled)
                location.soundPlayer.click.accept(GameSettings.soundVolume);
            try {
                // repeatTimer is null before the first press; that exception is swallowed.
                location.repeatTimer.cancel();
            } catch (Exception e) {
            }
            // A daemon timer does not keep the process alive.
            location.repeatTimer = new Timer(true);
            location.repeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so the view change is handed to location.
                    location.postDepthDecrement(view);
                }
            }, 500, 80);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            try {
                location.repeatTimer.cancel();
            } catch (Exception e) {
            }
        }
        return false;
    }

}
