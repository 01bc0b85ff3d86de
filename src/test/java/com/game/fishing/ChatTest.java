/*
 * Checks the chat dialog opened from the base menu, with a second client, OtherPlayer, logged in
 * as admin to receive the messages. Messages to everyone and private ones to a nearby player go to
 * the stub server, which passes them on to admin. Each test empties the MessageCenter singleton
 * first, since earlier tests can leave messages that would show in the list. Picking a recipient
 * needs Robolectric's real spinner selection and a short idle, which choose turns on only for its
 * own call.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.game.mrr.gui_helpers.ChatDialog;
import com.game.mrr.util.MessageCenter;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class ChatTest extends GameTestBase {

    static ChatDialog openChat(baza base) {
        BazaTest.menu(base, "ЧАТ");
        // The base keeps the chat dialog in its chatDialog field, and the menu entry must leave it
        // showing.
        assertTrue(base.chatDialog.isShowing());
        return base.chatDialog;
    }

    /** Presses the user button and waits for the nearby players to fill the recipient list. */
    static Spinner nearby(ChatDialog chat, int entries) {
        chat.findViewById(R.id.chat_userbutton).performClick();
        Spinner users = chat.findViewById(R.id.chat_combobox);
        // The user button asks the server for nearby players; the list fills when the reply
        // arrives.
        waitFor("players nearby", () -> users.getCount() == entries);
        return users;
    }

    /** Picks the name in the recipient list, which tells its listener once the list is laid out again. */
    static void choose(Spinner users, String name) {
        // With this property set, Robolectric tells the spinner's listener about a selection; it
        // is cleared in finally so other tests keep the default.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            for (int i = 0; i < users.getCount(); i++) {
                if (users.getItemAtPosition(i).equals(name)) users.setSelection(i);
            }
            // The 100 ms idle lets the spinner lay out and call its listener.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static void send(ChatDialog chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_textview)).setText(text);
        clickText(BazaTest.root(chat), "Отправить");
    }

    @Test
    public void chatSendsToEveryoneAndPrivatelyToAPlayerNearby() throws Exception {
        MessageCenter.getInstance().clear();
        OtherPlayer admin = new OtherPlayer("admin", "admin123");
        baza base = login("tester", "fish123");
        ChatDialog chat = openChat(base);
        ListView list = chat.findViewById(R.id.chat_listview);

        // The slash in the text arrives at the server and at admin as a space.
        send(chat, "Привет/всем");
        waitFor("the echo", () -> list.getCount() == 1);
        assertTrue(server.received().contains("sayloc/Привет всем"));
        assertTrue(admin.got.contains("sm/mail/tester/Привет всем"));
        assertEquals("tester", row(list, 0, R.id.chat_title));
        assertEquals("Привет всем", row(list, 0, R.id.chat_text));

        Spinner users = nearby(chat, 2);
        // The recipient list holds the nearby player and the "всем" entry.
        assertEquals(Arrays.asList("admin", "всем"), Arrays.asList(users.getItemAtPosition(0), users.getItemAtPosition(1)));
        choose(users, "admin");
        send(chat, "секрет");
        waitFor("the private mail", () -> admin.got.contains("sm/privatemail/tester/секрет"));
        assertTrue(server.received().contains("sayto/admin/секрет"));
        // The own private message shows in the list with the recipient in its title.
        assertEquals("Приватное сообщение для: admin", row(list, 1, R.id.chat_title));

        // An empty message must send nothing, so the count taken here shows that the only new
        // command is the user button's near.
        int before = server.received().size();
        send(chat, "");
        chat.findViewById(R.id.chat_userbutton).performClick();
        waitFor("the next command", () -> server.received().size() > before);
        List<String> after = server.received();
        assertEquals(Arrays.asList("near"), after.subList(before, after.size()));
    }

    @Test
    public void tappingAMessageOrANameOffersThatPlayersPage() throws Exception {
        MessageCenter.getInstance().clear();
        OtherPlayer admin = new OtherPlayer("admin", "admin123");
        baza base = login("tester", "fish123");
        ChatDialog chat = openChat(base);
        ListView list = chat.findViewById(R.id.chat_listview);
        admin.send("sayloc/Клюёт?");
        waitFor("the message", () -> list.getCount() == 1);

        // Tapping a message opens the playerList popup for that message's sender.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BazaTest.tapItem(ReflectionHelpers.getField(chat, "playerList"), "Страница игрока");
        UserPage page = next(base, UserPage.class);
        assertEquals("admin", ((TextView) page.findViewById(R.id.userpage_name)).getText().toString());

        // Choosing a name in the recipient list opens the objectList popup, with the same page
        // entry.
        choose(nearby(chat, 2), "admin");
        BazaTest.tapItem(ReflectionHelpers.getField(chat, "objectList"), "Страница игрока");
        page = next(base, UserPage.class);
        assertEquals("admin", ((TextView) page.findViewById(R.id.userpage_name)).getText().toString());
    }
}
