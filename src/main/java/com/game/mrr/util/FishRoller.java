package com.game.mrr.util;

import com.game.mrr.callbacks.Action;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Decides whether a hooked fish gets off during the fight. The game thread hands over the action
 * once (schedule), rolls at every strike (rollCatch) and cancels the roll at every end of a cast
 * (reset). A roll that comes up runs the action on a timer thread some seconds after the strike.
 */
public final class FishRoller {

    private static Action action;
    private static Timer timer;

    private FishRoller() {
    }

    /**
     * Keeps the action run when a fish gets off.
     */
    public static synchronized void schedule(Action escape) {
        action = escape;
    }

    /**
     * The chance in percent is 100 * load / (load + 1000 * (hook + 1)), so a heavier pull or a
     * weaker hook loses more fish. Example: load 500 on hook 1 gives 20%, on hook 4 about 9%.
     * When the roll comes up the action runs 1 to 6 s later, unless reset comes first.
     */
    public static synchronized void rollCatch(int hook, int load, Random random) {
        reset();
        int chance = (int) (100L * load / (load + 1000L * (hook + 1)));
        if (random.nextInt(100) >= chance) {
            return;
        }
        final Timer rolled = new Timer(true);
        timer = rolled;
        rolled.schedule(new TimerTask() {
            @Override
            public void run() {
                Action escape;
                synchronized (FishRoller.class) {
                    // A reset or a newer roll since then makes this one stale.
                    if (timer != rolled) {
                        return;
                    }
                    timer = null;
                    escape = action;
                }
                rolled.cancel();
                // Runs outside the lock, because the action resets the game thread, which calls
                // reset in turn.
                if (escape != null) {
                    escape.run();
                }
            }
        }, 1000 + random.nextInt(5000));
    }

    /**
     * Cancels a pending escape.
     */
    public static synchronized void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels a pending escape and drops the action.
     */
    public static synchronized void release() {
        reset();
        action = null;
    }
}
