package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.mrr.gui_helpers.ChatDialog;
import com.game.mrr.util.MessageCenter;

import org.junit.Test;

public class MessageCenterTest extends GameTestBase {

    @Test
    public void eachKindOfServerMessageShowsInTheChatAsItsKind() {
        // The center is a shared instance, so it is cleared first to keep earlier messages out of
        // the count.
        MessageCenter.getInstance().clear();
        baza base = login("tester", "fish123");
        ChatDialog chat = ChatTest.openChat(base);
        ListView list = chat.findViewById(R.id.chat_listview);
        // Six lines are sent but only four rows appear: the mail line with no text and the weather
        // line add nothing to the chat.
        for (String line : new String[] {"sm/mail/bob", "sm/weather/дождь", "sm/mail/bob/Привет",
                "sm/locmessage/Рыбнадзор на озере", "sm/privatemail/bob/Есть червь?", "sm/text/Перезапуск сервера"}) {
            server.sendTo("tester", line);
        }
        waitFor("four messages", () -> list.getCount() == 4);

        String[][] rows = {
            {"bob", "Привет"},
            {"Сервер МРР", "Рыбнадзор на озере"},
            {"Приватное сообщение от: bob", "Есть червь?"},
            {"Сервер МРР", "Перезапуск сервера"},
        };
        // The row order follows the send order: mail is green, the place message yellow, private
        // mail blue, and server text red.
        int[] icons = {R.drawable.chat_icon_green, R.drawable.chat_icon_yelow, R.drawable.chat_icon_blue, R.drawable.chat_icon_red};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.chat_title)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.chat_text)).getText().toString());
            ImageView icon = row.findViewById(R.id.chat_image);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void keepsTheLatestHundredMessages() {
        MessageCenter center = new MessageCenter();
        // Worked case: after 150 messages only the last 100 remain, so the oldest kept is 50 and
        // the newest 149.
        for (int i = 0; i < 150; i++) {
            center.addFromParts(("sm/mail/bob/" + i).split("/"));
        }
        assertEquals(100, center.getMessages().size());
        assertEquals("50", center.getMessages().get(0).text);
        assertEquals("149", center.getMessages().get(99).text);
    }
}
