/*
 * Runs FlushTimer.task when it is set, ignoring its exceptions, then always calls
 * FlushTimer.schedule(), even after a failure.
 */
package com.game.mrr.util;

import java.util.TimerTask;

final class FlushTimerTask extends TimerTask {
    @Override
    public final void run() {
        try {
            if (FlushTimer.task != null) {
                FlushTimer.task.run();
            }
        } catch (Exception e) {
        }
        FlushTimer.schedule();
    }
}
