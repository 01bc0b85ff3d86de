/*
 * Drives the newspaper screens as a player would. Each test logs in, taps "Газета" on the base,
 * then taps one of the newspaper's buttons, and compares what that page shows with the server's
 * data, the local FishDatabase or the game clock. The helpers at the top flatten list rows and
 * dialogs into the text a user reads, so assertions compare plain strings. Pages filled by a
 * server reply are read only after a waitFor, because the reply arrives after the page opens. The
 * last two tests pin rules: how weights are formatted, and what an empty reply does.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.mrr.util.FishDatabase;
import com.game.mrr.util.GameClock;
import com.game.stub.NewsCommands;
import com.game.stub.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsPaperTest extends GameTestBase {

    /**
     * Every test starts from a fresh login as tester. next() fails unless the activity the tap
     * started is NewsPaperMain.
     */
    private NewsPaperMain newspaper() {
        baza base = login("tester", "fish123");
        clickText(base.getWindow().getDecorView(), "Газета");
        return next(base, NewsPaperMain.class);
    }

    /** Taps the newspaper's button and returns the page it opens. */
    private static <T extends Activity> T open(NewsPaperMain main, String button, Class<T> page) {
        // The button's text is looked up in main's window, so every page in a test is opened from
        // the same NewsPaperMain.
        clickText(main.getWindow().getDecorView(), button);
        return next(main, page);
    }

    /**
     * A missing id or a view that is not a TextView fails here with an exception, not with an
     * assertion.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Each row of the list as the user reads it: its texts joined with " | ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Checking the adapter on every pass lets a list with no adapter yet read as zero rows
        // instead of throwing. The empty-list assertions rely on that.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View v) {
        // Buttons are TextViews too, so their labels join the text, as "Участники | Записаться"
        // does in the tournament dialog. A view that is neither a TextView nor a ViewGroup yields
        // "".
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        List<String> parts = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // Empty texts are dropped so blank labels add no separator. For example, children
            // "Окунь", "" and "вес: 350 гр." give "Окунь | вес: 350 гр.".
            if (!t.isEmpty()) parts.add(t);
        }
        return String.join(" | ", parts);
    }

    /** The latest dialog on screen that holds this view. */
    static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searching from the newest dialog and skipping dismissed ones means the top dialog wins
        // when several hold the same id. The result is null when none does, so callers waitFor a
        // non-null result.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
        }
        return null;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    @Test
    public void fiveButtonsOpenThePagesWhoseClocksFollowTheGame() {
        NewsPaperMain main = newspaper();
        // main is included so its own clock is checked along with the five pages. Each open waits
        // for its page to start before the next tap.
        List<Activity> pages = new ArrayList<>(Arrays.asList(main,
                open(main, "Турниры", NewsPaperTour.class),
                open(main, "Цены", NewsPaperPrice.class),
                open(main, "Рекорды", NewsPaperAllrecords.class),
                open(main, "Мои рекорды", NewsPaperMyrecords.class),
                open(main, "Мои данные", NewsPaperPlayerInfo.class)));

        // The clock starts only after all six screens exist. The wait ends when main's Timefield
        // shows the clock's current display[1], which may be null before the first tick.
        startClock();
        waitFor("clock tick", () -> GameClock.getDisplay()[1] != null
                && GameClock.getDisplay()[1].equals(text(main, R.id.Timefield)));
        for (Activity page : pages) {
            // Each page must show display[1] in Timefield and display[0] in dayname.
            assertEquals(GameClock.getDisplay()[1], text(page, R.id.Timefield));
            assertEquals(GameClock.getDisplay()[0], text(page, R.id.dayname));
        }
    }

    @Test
    public void allRecordsListThePlayersBestCatches() {
        NewsPaperAllrecords page = open(newspaper(), "Рекорды", NewsPaperAllrecords.class);
        ListView list = list(page, R.id.news_all_recordslist);
        // The adapter is set only once the server's reply is in.
        waitFor("records", () -> list.getAdapter() != null);

        // server.received() lists the commands the client sent. Here it proves the records came
        // from a "getrec" request.
        assertTrue(server.received().contains("getrec"));
        // Each row joins fish, weight, fisher and bait, with the bait in lower case. "\r\nлокация"
        // sits inside the bait's own text, so it carries no " | " separator.
        assertEquals(Arrays.asList(
                "Окунь | вес: 350 гр. | рыбак: tester | наживка: червь\r\nлокация: Озеро",
                "Плотва | вес: 120 гр. | рыбак: tester | наживка: червь\r\nлокация: Озеро",
                "Щука | вес: 2.45 кг. | рыбак: admin | наживка: живец\r\nлокация: Река"), rows(list));
    }

    @Test
    public void myRecordsShowTheDatabaseAndClearAsksThenEmptiesThem() {
        NewsPaperMain main = newspaper();
        // Records are written to the local database before the page opens, so the page shows them
        // as soon as it is created.
        FishDatabase db = new FishDatabase(main);
        db.updateRecord("Окунь", "Червь", "Озеро", 420);
        // Both catches are perch. The row keeps the heavier 420 g catch with its bait and place,
        // shows the name in lower case, and counts 2 caught.
        db.updateRecord("Окунь", "Мотыль", "Река", 300);
        NewsPaperMyrecords page = open(main, "Мои рекорды", NewsPaperMyrecords.class);
        ListView list = list(page, R.id.newspaper_myrecord_list);

        assertEquals(Arrays.asList("окунь | вес: 420 гр. | наживка: червь\r\nлокация: Озеро | поймано: 2шт."), rows(list));
        assertEquals("всего поймано: 2шт.", text(page, R.id.newspaper_myrecords_allfishcount));

        clickText(page.getWindow().getDecorView(), "Очистить");
        // The latest dialog is the confirmation that "Очистить" opened. Its positive button clears
        // the records, and idle() lets that run on the main looper.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(findText(ask.getWindow().getDecorView(), "Вы действительно хотите очистить личные рекорды?") != null);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The same ListView is read again after clearing, and it now has no rows.
        assertEquals(0, rows(list).size());
        assertEquals("всего поймано: 0шт.", text(page, R.id.newspaper_myrecords_allfishcount));
    }

    @Test
    public void pricesListTheServersTable() {
        NewsPaperPrice page = open(newspaper(), "Цены", NewsPaperPrice.class);
        ListView list = list(page, R.id.news_prace_list);
        waitFor("prices", () -> list.getAdapter() != null);

        List<String> rows = rows(list);
        // Five rows are expected. The second row (index 1) is pike, with its minimum weight, price
        // per kilogram and grams per experience point.
        assertEquals(5, rows.size());
        assertEquals("Щука | зачетный вес: 500 гр. | цена: 40руб. за 1000гр. | грамм за очко опыта: 200", rows.get(1));
    }

    @Test
    public void playerInfoShowsTheDataAndTheServersBalances() {
        // The balance is set on the server before the page opens, so the page's requests return
        // 150.
        server.player("tester").realMoney = 150;
        NewsPaperPlayerInfo page = open(newspaper(), "Мои данные", NewsPaperPlayerInfo.class);
        // Both fields read "нет данных" until their replies arrive, so the test waits until
        // neither does.
        waitFor("balances", () -> !text(page, R.id.info_opyt).contains("нет данных")
                && !text(page, R.id.info_realmoney).contains("нет данных"));

        assertEquals("Имя - tester", text(page, R.id.info_playername));
        assertEquals("игровой счет - 5000 руб.", text(page, R.id.info_gamemoney));
        assertEquals("разряд - 120", text(page, R.id.info_razryad));
        assertEquals("реальный счет - 150 руб.", text(page, R.id.info_realmoney));
        assertEquals("до следующего разряда - 180 оч.", text(page, R.id.info_opyt));
    }

    @Test
    public void tournamentsShowInfoPlayersAndRegisterOnce() {
        NewsPaperTour page = open(newspaper(), "Турниры", NewsPaperTour.class);
        ListView list = list(page, R.id.newspaper_tour_list);
        waitFor("tournaments", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Кубок новичков | записалось - 0 | начало - 01.07 10:00",
                "Щучий турнир | записалось - 0 | начало - 08.07 06:00"), rows(list));

        // Clicking position 0 opens the first tournament. The info request that follows carries
        // its id as "gettourinfo/1".
        list.performItemClick(null, 0, 0);
        waitFor("tournament info", () -> shown(R.id.tour_register_name) != null);
        Dialog info = shown(R.id.tour_register_name);
        assertEquals("Кубок новичков | Арбитр:admin | Начало: 01.07 10:00 | Окончание: 01.07 18:00 | "
                + "Ловля на поплавочную удочку, зачет по общему весу. | Участники | Записаться",
                texts((View) info.findViewById(R.id.tour_register_name).getParent()));
        assertTrue(server.received().contains("gettourinfo/1"));

        clickText(info.getWindow().getDecorView(), "Участники");
        // The participants dialog is found by its own view id, so the info dialog beneath it is
        // not picked up.
        waitFor("players", () -> shown(R.id.dialog_tourusers_text) != null);
        assertEquals("Записавшихся нет", texts(shown(R.id.dialog_tourusers_text).findViewById(R.id.dialog_tourusers_text)));

        View register = info.findViewById(R.id.tour_registrer_reg);
        // Registering twice sends "register/1" both times. Each pass waits until the latest dialog
        // closes, which happens once the reply is in.
        for (int i = 0; i < 2; i++) {
            register.performClick();
            waitFor("register reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(Arrays.asList("register/1", "register/1"), server.received().subList(server.received().size() - 2, server.received().size()));
        // The server keeps tester only once, and the two newest toasts are congratulations and
        // then refusal.
        assertEquals(Arrays.asList("tester"), NewsCommands.of(server).tours.get(0).players);
        List<String> toasts = toasts();
        assertEquals(Arrays.asList("Поздравляем. Вы записались на турнир Кубок новичков",
                "Запись не возможна. Видимо, турнир начался, либо вы уже записаны."), toasts.subList(toasts.size() - 2, toasts.size()));
    }

    // ---------------------------------------------------------------- rules

    /** Up to 1000 g a weight reads in grams, above it in kilograms; on the records of all and one's own. */
    @Test
    public void recordWeightsReadInGramsUpTo1000AndKgAbove() {
        // The server gets records of exactly 1000 g and 1001 g, and the local database gets 1000 g
        // and 1500 g, to test the edge between grams and kilograms.
        server.player("admin").catches.add(new Player.Catch("Лещ", 1000, "Червь", "Озеро"));
        server.player("admin").catches.add(new Player.Catch("Карась", 1001, "Хлеб", "Пруд"));
        NewsPaperMain main = newspaper();
        new FishDatabase(main).updateRecord("Лещ", "Червь", "Озеро", 1000);
        new FishDatabase(main).updateRecord("Карась", "Хлеб", "Пруд", 1500);

        NewsPaperAllrecords all = open(main, "Рекорды", NewsPaperAllrecords.class);
        ListView list = list(all, R.id.news_all_recordslist);
        waitFor("records", () -> list.getAdapter() != null);
        // contains() is used rather than a full list, because the server's default records are
        // listed too. 1001 g reads "1.001 кг." while exactly 1000 g stays "1000 гр.".
        assertTrue(rows(list).contains("Карась | вес: 1.001 кг. | рыбак: admin | наживка: хлеб\r\nлокация: Пруд"));
        assertTrue(rows(list).contains("Лещ | вес: 1000 гр. | рыбак: admin | наживка: червь\r\nлокация: Озеро"));

        NewsPaperMyrecords mine = open(main, "Мои рекорды", NewsPaperMyrecords.class);
        // Locally, 1500 g reads "1.5 кг.", and both names appear in lower case.
        assertEquals(Arrays.asList("карась | вес: 1.5 кг. | наживка: хлеб\r\nлокация: Пруд | поймано: 1шт.",
                "лещ | вес: 1000 гр. | наживка: червь\r\nлокация: Озеро | поймано: 1шт."),
                rows(list(mine, R.id.newspaper_myrecord_list)));
    }

    /** "getprice/not possible" and "gettourheaders/notour" end the wait and leave the lists empty. */
    @Test
    public void refusedPricesAndNoTournamentsLeaveTheListsEmpty() {
        // With empty price and tour tables the server answers with a refusal and with no
        // tournaments.
        NewsCommands.of(server).prices.clear();
        NewsCommands.of(server).tours.clear();
        NewsPaperMain main = newspaper();

        NewsPaperPrice prices = open(main, "Цены", NewsPaperPrice.class);
        // The latest dialog is the wait dialog shown while the request runs. Its closing shows
        // that the reply was handled.
        waitFor("getprice reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        NewsPaperTour tours = open(main, "Турниры", NewsPaperTour.class);
        waitFor("gettourheaders reply", () -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(0, rows(list(prices, R.id.news_prace_list)).size());
        assertEquals(0, rows(list(tours, R.id.newspaper_tour_list)).size());
        assertTrue(server.received().containsAll(Arrays.asList("getprice", "gettourheaders")));
        // Neither page closes itself on an empty reply.
        assertTrue(!prices.isFinishing() && !tours.isFinishing());
    }
}
