/*
 * Runnable that BackgroundExecutor submits: it runs the IoAction and prints any Throwable, Errors
 * included, so nothing escapes to the pool thread.
 */
package com.game.mrr.util;

import com.game.mrr.callbacks.IoAction;

class TaskRunnable implements Runnable {
    final BackgroundExecutor owner;
    final IoAction task;

    TaskRunnable(BackgroundExecutor owner, IoAction task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } catch (Throwable e) {
            //handle errors
            e.printStackTrace();
        }

    }
}
