/*
 * Checks the game clock on the base screen: the time and day come from the stub server, the minute
 * advances on its own, and while the clock runs the client sends "l" keep-alives. The handler
 * answers each keep-alive and counts it, so the test can wait until at least one arrived.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.game.mrr.util.GameClock;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class ClockTest extends GameTestBase {

    @Test
    public void clockTicksOnBaseScreenAndKeepsConnectionAlive() {
        AtomicInteger keepAlives = new AtomicInteger();
        // The stub server answers every "l" from the client with "l" and counts it.
        server.onPublic("l", (s, args, raw) -> {
            keepAlives.incrementAndGet();
            s.send("l");
        });
        server.setGameTime(3, 40, 6);
        GameClock.setHour(12); // not the server's hour, whatever an earlier test left
        startClock();
        baza base = login("tester", "fish123");
        TextView time = base.findViewById(R.id.Timefield);
        TextView day = base.findViewById(R.id.dayname);

        waitFor("server time on screen", () -> time.getText().toString().startsWith("03:"));
        assertEquals("Суббота", day.getText().toString());
        String shown = time.getText().toString();
        waitFor("next game minute", () -> !shown.contentEquals(time.getText()));
        // The minutes after the colon grow by one, wrapping to 0: a shown 03:59 must become :00.
        assertEquals((Integer.parseInt(shown.substring(3)) + 1) % 60, Integer.parseInt(time.getText().toString().substring(3)));
        waitFor("keep-alive", () -> keepAlives.get() > 0);
    }
}
