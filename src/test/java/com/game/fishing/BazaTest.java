/*
 * Checks the base screen, the screen a login ends on, against the stub server: the premium label,
 * the day and night pictures driven by the game clock, the food shop, the bank and the screens its
 * buttons and menu open. The static helpers reach each screen's or dialog's decor view, tap
 * entries of a popup menu through its private popupWindow field and read drawables by their
 * resource ids. ChatTest reuses the root, tapItem and menu helpers. Screen changes are checked
 * through the next started intent, which startedScreen takes off the queue, so each check reads
 * the intent of the tap just before it.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.mrr.effects.GaugeBar;
import com.game.mrr.util.FishDatabase;
import com.game.mrr.util.GameClock;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BazaTest extends GameTestBase {

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** The content of a popup menu (BasePopup), which must be showing. */
    static View popup(Object menu) {
        // BasePopup keeps its window in a private field, read here by reflection; the assert fails
        // early when the menu did not open.
        PopupWindow window = ReflectionHelpers.getField(menu, "popupWindow");
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Taps the entry of a popup menu with this title (its whole row takes the tap). */
    static void tapItem(Object menu, String title) {
        View item = findText(popup(menu), title);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        idle();
    }

    /** Taps the base screen's menu button, then the entry with this title. */
    static void menu(baza base, String entry) {
        clickText(root(base), "Меню");
        // The base keeps its popup menu in the private mainDialogMenu field.
        tapItem(ReflectionHelpers.getField(base, "mainDialogMenu"), entry);
    }

    private static int picture(ImageView v) {
        // The resource id the drawable was made from, as Robolectric's shadow records it.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String startedScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void baseShowsPremiumLabelAndNightThenDayPicture() {
        baza base = login("tester", "fish123");
        ImageView premium = base.findViewById(R.id.premium_label);
        // The label is set after login, so it is waited for before its picture is read.
        waitFor("premium label", () -> premium.getDrawable() != null);
        assertEquals(R.drawable.premiun_label, picture(premium));

        server.setGameTime(4, 58, 2); // the server's clock sets the game hour
        // The gettime message carries hour, minute and day; day 2 shows as "Вторник" below.
        server.sendTo("tester", "gettime/4/58/2");
        waitFor("game hour", () -> GameClock.getHour() == 4);
        startClock();
        TextView time = base.findViewById(R.id.Timefield);
        ImageView fon = base.findViewById(R.id.baza_fon_image);
        View tile = base.findViewById(R.id.baza_tile_fon);
        // One tick moves 04:58 to 04:59, still night: the night background and tile.
        waitFor("a night tick", () -> time.getText().toString().equals("04:59"));
        assertEquals("Вторник", ((TextView) base.findViewById(R.id.dayname)).getText().toString());
        assertEquals(R.drawable.baza_fon_n, picture(fon));
        assertEquals(R.drawable.baza_t_n, shadowOf(tile.getBackground()).getCreatedFromResId());
        // At 05:00 both pictures switch to their day versions.
        waitFor("five o'clock", () -> time.getText().toString().equals("05:00"));
        assertEquals(R.drawable.baza_fon, picture(fon));
        assertEquals(R.drawable.baza_f, shadowOf(tile.getBackground()).getCreatedFromResId());
    }

    @Test
    public void eatShopPaysTheFoodsPriceAndKeepsTheFood() {
        GaugeBar.setItems(new ArrayList<>());
        baza base = login("tester", "fish123");
        clickText(root(base), "Продукты");
        clickText(root(ShadowDialog.getLatestDialog()), "Хлеб (10)");

        // Bread costs 10, so the starting 5000 becomes 4990 on both the client and the server.
        waitFor("new money", () -> GameState.getMoney() == 4990);
        assertEquals(4990, server.player("tester").money);
        assertTrue(server.received().contains("decmoney/10"));
        assertEquals(Arrays.asList("Хлеб#35"), GaugeBar.getItems());
        // The bought food goes into GaugeBar and into the saved EATARRAY string, each item ending
        // in "$".
        assertEquals("Хлеб#35$", base.getSharedPreferences("BIONEED", 0).getString("EATARRAY", null));
        assertTrue(toasts().contains("Вы купили ломтик хлеба"));
    }

    @Test
    public void eatShopChecksEachPriceTheServersMoneyAndTheFullGauge() {
        GaugeBar.setItems(new ArrayList<>());
        server.player("tester").money = 15;
        baza base = login("tester", "fish123");
        // The client still shows 15 and the server now holds 3, so the client and server checks
        // give different answers.
        server.player("tester").money = 3; // spent elsewhere; the screen still shows 15
        clickText(root(base), "Продукты");
        View shop = root(ShadowDialog.getLatestDialog());

        // Cheese costs 17, above the 15 shown, so the client refuses it without sending
        // decmoney/17.
        clickText(shop, "Сыр (17)");
        // Bread's 10 passes the client's check, so decmoney/10 goes out, but the server's 3 is too
        // little and nothing changes.
        clickText(shop, "Хлеб (10)");
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(server.received().contains("decmoney/17"));
        assertTrue(server.received().contains("decmoney/10"));
        assertEquals(3, server.player("tester").money);
        assertEquals(0, GaugeBar.getItemCount());

        List<String> full = new ArrayList<>();
        // Ten items fill the gauge here, so the next purchase is refused with "Да некуда уже!".
        for (int i = 0; i < 10; i++) full.add("Хлеб#35");
        GaugeBar.setItems(full);
        clickText(shop, "Хлеб (10)");
        List<String> shown = toasts();
        assertTrue(shown.containsAll(Arrays.asList("Нехватает денег!", "Да некуда уже!")));
        assertFalse(shown.contains("Вы купили ломтик хлеба"));
        // Only the bread's first try reached the server; the full-gauge refusal sends nothing.
        assertEquals(1, server.received().stream().filter(c -> c.startsWith("decmoney")).count());
    }

    @Test
    public void bankRefillsToThousandAndClearsPersonalRecords() {
        baza base = login("tester", "fish123");
        FishDatabase records = new FishDatabase(base);
        // A personal record is stored first so that the refill can be seen to delete it.
        records.updateRecord("Окунь", "Червь", "Озеро", 350);
        assertEquals(1, records.loadFishRecords().size());

        clickText(root(base), "Банк");
        AlertDialog bank = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Банк МРР пополнит Ваше состояние до 1000 игровых рублей. Продолжить?",
                ((TextView) bank.findViewById(android.R.id.message)).getText().toString());
        bank.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("refilled money", () -> GameState.getMoney() == 1000);
        assertEquals(1000, server.player("tester").money);
        // The refill sets the money to 1000 on both sides, sends newgame and deletes the records.
        assertTrue(server.received().contains("newgame"));
        assertEquals(0, records.loadFishRecords().size());
    }

    @Test
    public void mainMenuOpensMapBagForumAboutAndOwnPage() {
        baza base = login("tester", "fish123");
        menu(base, "КАРТА");
        assertEquals(Map.class.getName(), startedScreen(base));
        menu(base, "РЮКЗАК");
        assertEquals(BagMain.class.getName(), startedScreen(base));
        menu(base, "ФОРУМ");
        // The forum entry starts a view intent for a web page instead of a game screen.
        Intent forum = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("https://forum.example/forum/index.php?showforum=24", forum.getDataString());

        menu(base, "ОБ ИГРЕ");
        View about = root(ShadowDialog.getLatestDialog());
        assertEquals("V 1.0.2.5", ((TextView) about.findViewById(R.id.about_versiya)).getText().toString());
        // Sending the log opens a chooser that wraps a mail send intent.
        clickText(about, "Отправить лог");
        waitFor("the log chooser", () -> shadowOf(base).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());

        menu(base, "ПРОФИЛЬ");
        UserPage page = next(base, UserPage.class);
        assertEquals("tester", ((TextView) page.findViewById(R.id.userpage_name)).getText().toString());
        assertFalse(page.isFinishing());
        // The profile opens the player's own page and asks the server for that player's info.
        assertTrue(server.received().contains("getuserinfo/tester"));
    }

    @Test
    public void baseButtonsOpenTheirScreens() {
        baza base = login("tester", "fish123");
        String[][] buttons = {
            {"Настройки", SettingsActiviti.class.getName()},
            {"Рыболовный магазин", FishShop.class.getName()},
            {"Скупка рыбы", FishSale.class.getName()},
            {"Магазин", RealShop.class.getName()},
            {"Газета", NewsPaperMain.class.getName()},
        };
        // Each tap starts one screen, and startedScreen takes that intent off the queue, so the
        // next tap is checked against its own intent.
        for (String[] b : buttons) {
            clickText(root(base), b[0]);
            assertEquals(b[1], startedScreen(base));
        }
    }
}
