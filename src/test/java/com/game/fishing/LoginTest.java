package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class LoginTest extends GameTestBase {

    @Test
    public void loginOpensBaseWithPlayerDataAndTime() {
        server.setGameTime(21, 15, 3);
        baza base = login("tester", "fish123");

        assertEquals("tester", GameState.getPlayerName());
        assertEquals(5000, GameState.getMoney());
        assertTrue(server.received().contains("gettime"));
        assertTrue(server.received().contains("checkpremium"));
        assertTrue(toasts().get(0).contains("tester"));
        assertEquals("tester", base.getSharedPreferences("AndroidMRR", 0).getString("plname", null));
    }
}
