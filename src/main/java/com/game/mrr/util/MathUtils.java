/*
 * Clamps an integer into the range min to max, so clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10)
 * gives 0.
 */
package com.game.mrr.util;

public class MathUtils {

    public static int clamp (int value, int min, int max) {
        return (value < min) ? min : ((value > max) ? max : value);
    }
}
