/*
 * Tests that Codec.transform undoes itself: for each key, coding changes the text, coding again
 * with the same key gives the text back, and the coded text comes back unchanged after UTF-8
 * encoding and decoding. Key 0 must return the same instance.
 */
package com.game.mrr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CodecTest {

    private static final String TEXT = "sm/mail/Рыбак/Клюёт! 15:30 — ёрш 120 г";

    @Test
    public void appliedTwiceGivesTextBackAndSurvivesUtf8() {
        // The keys of the protocol (1..200 from the handshake), the logs (5, 6) and the assets (50).
        for (int key : new int[] {1, 5, 6, 37, 50, 200, 1000}) {
            String coded = Codec.transform(TEXT, key);
            assertNotEquals(TEXT, coded);
            assertEquals(TEXT, Codec.transform(coded, key));
            // A lone surrogate in the coded text would become '?' when encoded, so this fails for
            // such a result.
            assertEquals(coded, new String(coded.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void keyZeroLeavesTextAsItIs() {
        assertSame(TEXT, Codec.transform(TEXT, 0));
    }
}
