/*
 * Robolectric test of the admin panel reached from the chat's bottom bar. An admin and a second
 * client, "tester", both connect. With no player chosen, kick and silence only raise a toast.
 * Stealth toggles on and off through the server. Once tester is picked from the nearby list,
 * silence blocks tester's chat and kick closes tester's connection.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.mrr.gui_helpers.ChatDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdminPanelTest extends GameTestBase {

    /**
     * The panel is taken as the latest dialog after the click, so each call returns a freshly
     * opened panel.
     */
    private static Dialog openPanel(View police) {
        police.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    @Test
    public void adminHidesSilencesAndKicksTheChosenPlayer() throws Exception {
        // The flag is static, so it is reset first because the test later waits for it to turn
        // true.
        GameSettings.stealthEnabled = false;
        OtherPlayer tester = new OtherPlayer("tester", "fish123");
        baza base = login("admin", "admin123");
        ChatDialog chat = ChatTest.openChat(base);
        LinearLayout bar = chat.findViewById(R.id.chatpanel_3);
        // The admin button is the last child of the bar, and an admin is expected to see three
        // children.
        View police = bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(3, bar.getChildCount());

        Dialog panel = openPanel(police);
        assertEquals("Объект не выбран!", ((TextView) panel.findViewById(R.id.object_name)).getText().toString());
        // With no player chosen, these two clicks only produce the toasts counted in the final
        // assertion.
        panel.findViewById(R.id.apanel_kik).performClick();
        panel.findViewById(R.id.apanel_klyapbutton).performClick();
        panel.findViewById(R.id.apanel_stelsbutton).performClick();
        waitFor("stealth on", () -> GameSettings.stealthEnabled);
        // While stealth is on, tester's near request must still get an answer.
        tester.send("near");
        waitFor("tester's list", () -> tester.got.contains("near"));
        panel.findViewById(R.id.apanel_stelsbutton).performClick();
        waitFor("stealth off", () -> !GameSettings.stealthEnabled);
        assertTrue(server.received().containsAll(java.util.Arrays.asList("stelthon", "stelthoff")));

        // Picks tester from a nearby list of two players, and the reopened panel then names that
        // player.
        ChatTest.choose(ChatTest.nearby(chat, 2), "tester");
        panel = openPanel(police);
        assertEquals("Объект: tester", ((TextView) panel.findViewById(R.id.object_name)).getText().toString());
        ((EditText) panel.findViewById(R.id.apanel_timeklyap)).setText("5");
        panel.findViewById(R.id.apanel_klyapbutton).performClick();
        // A silence that is sent closes the panel.
        assertFalse(panel.isShowing());
        waitFor("silence", () -> server.received().contains("silence/tester/5"));
        tester.send("sayloc/ура");
        // While silenced, tester's chat message is refused by the server.
        waitFor("refused chat", () -> tester.got.contains("sayloc/not possible"));

        openPanel(police).findViewById(R.id.apanel_kik).performClick();
        waitFor("kicked", () -> tester.got.contains("closed"));
        assertTrue(server.received().contains("kick/tester"));
        // Exactly two toasts are expected, one each from the kick and the silence tried before a
        // player was chosen.
        assertEquals(2, toasts().stream().filter("Не выбран игрок"::equals).count());
    }
}
