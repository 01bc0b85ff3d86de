/*
 * Lazily creates one Random seeded from System.nanoTime and returns that same instance afterwards.
 */
package com.game.mrr.util;

import java.util.Random;

public class RandomHolder {
    private static Random random;

    public static Random getRandom() {
        if(random == null) {
            random = new Random(System.nanoTime());
        }

        return random;
    }
}
