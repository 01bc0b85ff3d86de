/*
 * Checks each way the connection to the stub server can end: the server closing it, an unanswered
 * request timing out, the socket service being destroyed and the player leaving the base with the
 * back key. Each case waits for the base to finish and the socket to be down, and checks the toast
 * that tells why. One test shows that a wait dialog without a timeout cancels the timeout of the
 * wait it replaces.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.game.mrr.util.connections.SocketClient;
import com.game.stub.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class DisconnectTest extends GameTestBase {

    @Test
    public void serverClosingConnectionShowsReasonAndLeavesBase() {
        baza base = login("tester", "fish123");
        // Closing every session from the server's side stands for the remote host hanging up.
        for (GameServer.Session s : server.sessions()) s.close();
        waitFor("base to close", base::isFinishing);
        assertFalse(SocketClient.isConnected());
        assertTrue(toasts().contains("Закрытие соединения удаленным хостом"));
    }

    @Test
    public void unansweredRequestTimesOutAndLeavesBase() {
        // A handler that never answers leaves the client's jupdate request open.
        server.on("jupdate", (s, args, raw) -> { });
        Auth auth = openAuth();
        typeLogin(auth, "tester", "fish123");
        baza base = next(auth, baza.class);
        waitFor("jupdate sent", () -> server.received().contains("jupdate"));
        // Ten seconds of main-looper time run out the request's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("base to close", base::isFinishing);
        assertFalse(SocketClient.isConnected());
        assertTrue(toasts().contains("Соединение потеряно, превышен таймаут"));
    }

    @Test
    public void waitWithoutTimeoutCancelsTheTimeoutOfTheWaitItReplaces() {
        baza base = login("tester", "fish123");
        base.showWaitDialog("Покупка");
        // The second wait dialog takes the place of the first and also cancels its pending
        // timeout.
        base.showWaitDialogNoTimeout("Загрузка..");
        // Eleven seconds pass the timeout, yet the connection and the base must still be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(SocketClient.isConnected());
        assertFalse(base.isFinishing());
    }

    @Test
    public void stoppingTheSocketServiceClosesItsConnection() {
        login("tester", "fish123");
        // Destroying the service must close the socket, which the server sees as its sessions list
        // going empty.
        socketService.destroy();
        waitFor("server to see the close", () -> server.sessions().isEmpty());
    }

    @Test
    public void exitFromBaseClosesConnectionWithFarewell() {
        baza base = login("tester", "fish123");
        // Back on the base asks whether to leave; only "Да" closes the connection.
        base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog question = ShadowDialog.getLatestDialog();
        clickText(question.getWindow().getDecorView(), "Да");
        waitFor("base to close", base::isFinishing);
        waitFor("server to see the close", () -> server.sessions().isEmpty());
        assertFalse(SocketClient.isConnected());
        List<String> shown = toasts();
        // The farewell is the last toast, shown as the connection closes.
        assertEquals("Пока, tester, приходите еще.", shown.get(shown.size() - 1));
    }
}
