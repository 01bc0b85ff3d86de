package com.game.fishing;

class LocationUpdateTask implements Runnable {

    final Location.MessageListener task;

    LocationUpdateTask(Location.MessageListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Handles key first and only then runs value, if present.
        task.outer.handleMessage(task.key);
        if (task.value != null) {
            task.value.run();
        }
    }
}
