package com.game.mrr.util;

public class IntBounds {

    // Returns max when src is above it, otherwise src raised to at least min
    public static int clampInt(int src, int max, int min) {
        // E.g. clampInt(15, 10, 0) gives 10 and clampInt(-3, 10, 0) gives 0.
        int result = max;
        if(src <= max) {
            if(src < min) result = min;
            else result = src;
        }

        return result;
    }
}
