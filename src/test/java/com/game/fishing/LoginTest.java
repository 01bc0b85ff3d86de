package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.game.mrr.util.GameClock;

import org.junit.Test;

public class LoginTest extends GameTestBase {

    @Test
    public void loginOpensBaseWithPlayerDataAndTime() {
        // The stub's time sets hour 21 and day 3, which the clock shows as "СР".
        server.setGameTime(21, 15, 3);
        baza base = login("tester", "fish123");

        assertEquals("tester", GameState.getPlayerName());
        assertEquals(5000, GameState.getMoney());
        assertTrue(server.received().contains("gettime"));
        assertTrue(server.received().contains("checkpremium"));
        // The clock took the server's time; a premium player's base shows the premium label.
        assertEquals(21, GameClock.getHour());
        assertEquals("СР", GameClock.getShortDayName());
        ImageView premium = base.findViewById(R.id.premium_label);
        // The premium label is filled in only after the checkpremium reply arrives, so this polls.
        waitFor("premium label", () -> premium.getDrawable() != null);
        assertTrue(toasts().get(0).contains("tester"));
        assertEquals("tester", base.getSharedPreferences("AndroidMRR", 0).getString("plname", null));
    }
}
