/*
 * Robolectric tests of the login screen against the stub server. They cover a refused password
 * followed by the right one, local validation that opens no connection, and a stopped server.
 * Apart from sleep, the helpers used here come from the base class.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.mrr.util.connections.SocketClient;
import com.game.stub.GameServer;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class AuthTest extends GameTestBase {

    @Test
    public void refusedLoginShowsServerTextThenRightPasswordLogsIn() {
        Auth auth = openAuth();
        typeLogin(auth, "tester", "wrong");
        // Exactly one request reaches the server, and busy clearing shows the refusal has been
        // handled.
        waitFor("refusal", () -> server.received().size() == 1);
        waitFor("refusal shown", () -> !auth.busy);
        assertNull(shadowOf(auth).peekNextStartedActivity());

        typeLogin(auth, "tester", "fish123");
        baza base = next(auth, baza.class);
        waitFor("player data", GameState::isDataLoaded);

        // The server drops the connection the refused attempt left behind: the new one goes on.
        for (GameServer.Session s : server.sessions()) {
            if (s.player() == null) s.close();
        }
        // Advances the main looper 500 ms so the dropped session is processed. A real pause then
        // lets socket threads run before the looper is drained again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sleep(300);
        idle();
        assertTrue(SocketClient.isConnected());
        assertFalse(base.isFinishing());
        assertTrue(toasts().contains("Неверное имя или пароль"));
    }

    @Test
    public void shortNameOrEmptyPasswordSendsNothing() {
        Auth auth = openAuth();
        typeLogin(auth, "t", "fish123");
        typeLogin(auth, "tester", "");
        sleep(300);
        idle();
        // No session was opened, so both bad inputs were rejected before any connection attempt.
        assertTrue(server.sessions().isEmpty());
        // One toast per refused attempt, in the order they were typed.
        assertEquals(Arrays.asList("Введите имя игрока (не менее 2 символов)", "Введите пароль"), toasts());
    }

    @Test
    public void noServerListeningShowsServerUnavailable() {
        server.stop();
        Auth auth = openAuth();
        typeLogin(auth, "tester", "fish123");
        waitFor("connection attempt to end", () -> !auth.busy);
        // Past the 10 s of the wait dialog: the failed attempt has ended it, so no timeout follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Arrays.asList("Сервер недоступен"), toasts());
    }

    /**
     * Blocks the test thread in real time for background threads. An interrupt is rethrown
     * unchecked, so callers need no throws clause.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
