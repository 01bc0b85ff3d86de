package com.game.fishing;

import com.game.mrr.callbacks.Action;

class LocationUpdateTask implements Runnable {

    final Location.MessageListener listener;
    /** Taken when the message is posted, since the listener's fields hold only the latest one. */
    final String key;
    final Action value;

    LocationUpdateTask(Location.MessageListener listener) {
        this.listener = listener;
        this.key = listener.key;
        this.value = listener.value;
    }

    @Override
    public void run() {
        // Handles key first and only then runs value, if present.
        listener.outer.handleMessage(key);
        if (value != null) {
            value.run();
        }
    }
}
