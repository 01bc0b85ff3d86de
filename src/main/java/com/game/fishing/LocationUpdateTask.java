package com.game.fishing;

import com.game.mrr.callbacks.Action;

class LocationUpdateTask implements Runnable {

    final Location.MessageListener task;
    /** Taken when the message is posted, since the listener's fields hold only the latest one. */
    final String key;
    final Action value;

    LocationUpdateTask(Location.MessageListener task) {
        this.task = task;
        this.key = task.key;
        this.value = task.value;
    }

    @Override
    public void run() {
        // Handles key first and only then runs value, if present.
        task.outer.handleMessage(key);
        if (value != null) {
            value.run();
        }
    }
}
