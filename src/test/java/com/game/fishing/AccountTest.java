/*
 * Robolectric test of registration against the stub server. It opens the auth screen and then the
 * account dialog, and checks that a half-filled form is refused locally. It then fills both
 * fields, reads the issued password from the success toast and logs in with it, reaching baza with
 * the new player's data loaded.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.game.mrr.dialogs.CreateAccountDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameTestBase {

    @Test
    public void registrationCreatesAccountThatThenLogsIn() {
        Auth auth = openAuth();
        auth.findViewById(R.id.auth_reg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateAccountDialog);
        ((EditText) dialog.findViewById(R.id.accountlogin)).setText("newbie");
        // Only the login is filled here, so the dialog must refuse the click without closing and
        // without sending anything.
        clickText(dialog.getWindow().getDecorView(), "Создать");
        assertEquals("Заполните все поля.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(server.received().isEmpty());

        ((EditText) dialog.findViewById(R.id.accountemail)).setText("newbie@mail.example");
        clickText(dialog.getWindow().getDecorView(), "Создать");
        String answer = ShadowToast.getTextOfLatestToast();
        // The toast text is passed as the assertion message, so a failure shows what the server
        // actually answered.
        assertTrue(answer, answer.startsWith("Аккаунт newbie создан. Ваш пароль: "));
        assertFalse(dialog.isShowing());

        // The password is taken as the last space-separated word of the toast.
        typeLogin(auth, "newbie", answer.substring(answer.lastIndexOf(' ') + 1));
        next(auth, baza.class);
        waitFor("player data", () -> GameState.getPlayerName().equals("newbie"));
        // A freshly created account is expected to start with 1000 money.
        assertEquals(1000, GameState.getMoney());
    }
}
