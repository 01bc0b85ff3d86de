/*
 * Tests FishRoller, which rolls whether a struck fish gets off and, when it does, calls the
 * scheduled action about a second later. Dice that return a fixed number make each roll known: the
 * chance is pull / (pull + 1000 × (size + 1)) in percent, and a roll counts only when below it.
 * reset cancels a pending get-off and release stops the roller, which each test ends with.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.mrr.util.FishRoller;

import org.junit.After;
import org.junit.Test;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** FishRoller: whether a struck fish gets off, and when. */
public class FishRollerTest {

    /** Dice that always show the given number. */
    private static Random dice(int value) {
        // Only nextInt(int) is overridden, so the roller must draw through that method for the
        // fixed value to apply.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    @After
    public void drop() {
        // Releasing after each test keeps a pending get-off from running into the next one.
        FishRoller.release();
    }

    @Test
    public void heavyPullOnASmallHookGetsOffAfterASecondUnlessReset() throws Exception {
        CountDownLatch off = new CountDownLatch(1);
        // The action the roller calls when the fish gets off.
        FishRoller.schedule(off::countDown);
        // 19 is below 20, so the fish gets off; the three-second wait covers the one-second delay.
        FishRoller.rollCatch(1, 500, dice(19)); // 500 / (500 + 2000) = 20 %: 19 comes up
        assertTrue(off.await(3, TimeUnit.SECONDS));

        CountDownLatch again = new CountDownLatch(1);
        FishRoller.schedule(again::countDown);
        FishRoller.rollCatch(1, 500, dice(19));
        // Resetting right after the roll cancels the pending get-off, so 1.5 s pass without it.
        FishRoller.reset();
        assertEquals(false, again.await(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void rollAboveTheChanceOrAReleasedRollerLetsNothingGetOff() throws Exception {
        CountDownLatch off = new CountDownLatch(1);
        FishRoller.schedule(off::countDown);
        // 9 is not below 9, so the roll fails.
        FishRoller.rollCatch(4, 500, dice(9)); // 500 / (500 + 5000) = 9 %: 9 does not come up
        // With no pull the chance is 0, so not even a roll of 0 comes up.
        FishRoller.rollCatch(1, 0, dice(0)); // no pull, no chance
        assertEquals(false, off.await(1500, TimeUnit.MILLISECONDS));

        FishRoller.rollCatch(1, 500, dice(0));
        // Release stops the get-off that the roll of 0 just scheduled.
        FishRoller.release();
        assertEquals(false, off.await(1500, TimeUnit.MILLISECONDS));
    }
}
