/*
 * Tests the tackle shop, the fish sale screen and the shop clocks against the stub server. open
 * taps a button on the base screen and takes the next activity. category taps a category row and
 * waits until the first item's name shows. Purchases are checked through the command that reaches
 * the server, the money label, the player's tackle slots and the toasts. The catalogue test walks
 * every category and item in ShopCommands.catalogue() and compares names, prices and image widths.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.game.mrr.util.GameClock;
import com.game.stub.Player;
import com.game.stub.ShopCommands;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopTest extends BagShopTestBase {

    /**
     * The order matters: index c here is also the index into the catalogue's category lists.
     */
    private static final String[] CATEGORIES = {"Удочки", "Катушки", "Лески", "Крючки", "Наживки", "Другое"};

    /** Taps the base's button and returns the screen it opens. */
    private static <T extends Activity> T open(baza base, String button, Class<T> screen) {
        clickText(base.getWindow().getDecorView(), button);
        return next(base, screen);
    }

    private static FishShop openFishShop(baza base) {
        FishShop shop = open(base, "Рыболовный магазин", FishShop.class);
        // An empty name field means the catalogue reply has not been shown yet.
        waitFor("the catalogue", () -> text(shop, R.id.ShInName).length() > 0);
        return shop;
    }

    /** Taps a category row and waits until the list shows it, first item chosen. */
    private static void category(FishShop shop, String word, String firstItem) {
        ((View) findText(shop.getWindow().getDecorView(), word).getParent()).performClick();
        waitFor(word, () -> text(shop, R.id.ShInName).equals(firstItem));
    }

    private static void buy(FishShop shop) {
        clickText(shop.getWindow().getDecorView(), "Купить");
    }

    /** The buy's wait dialog closes when the shop has taken the server's reply. */
    private static boolean waitDialogClosed() {
        // The wait dialog is the latest one shown, so this check is only meaningful right after a
        // buy.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    private static int imageWidth(Activity screen, int id) {
        // The images are expected to be loaded at a width of 64 pixels.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void fishShopSellsTackleAndTheEchoSounderFromTheCatalogue() {
        Player p = server.player("tester");
        p.money = 6000;
        // With no echo sounder owned, the echo sounder can be bought later in this test.
        p.echolot = false;
        FishShop shop = openFishShop(login("tester", "fish123"));
        ListView list = shop.findViewById(R.id.testlist);
        assertEquals(Arrays.asList("Удочка бамбуковая", "Удочка телескопическая", "Удочка карбоновая"), rows(list));
        assertEquals("Вес - 2кг.", text(shop, R.id.ShInPar1));
        assertEquals("Цена - 150руб.", text(shop, R.id.ShInPar2));
        assertEquals("Состояние - 100%", text(shop, R.id.ShInPar3));
        assertEquals(64, imageWidth(shop, R.id.ShInImage));
        assertEquals("Ваш счет: 6000", text(shop, R.id.plmonye));

        category(shop, "Катушки", "Катушка простая");
        tapRow(list, 1);
        assertEquals("Мощность - 60%", text(shop, R.id.ShInPar1));
        buy(shop);
        // The command is buyitem/category/row, here reels and row 1; 6000 − 5300 shows a price of
        // 700.
        waitForReply("buyitem/1/1", () -> text(shop, R.id.plmonye).equals("Ваш счет: 5300"));
        assertEquals("Катушка безынерционная", p.tackle[Player.REELS][1].name);
        // The purchase must reach the client's GameState as well as the server-side player.
        assertEquals("Катушка безынерционная", GameState.getReels()[1].name);

        category(shop, "Другое", "Эхолот");
        buy(shop);
        // The echo sounder uses its own getecho command; 5300 − 300 shows a price of 5000.
        waitForReply("getecho", () -> text(shop, R.id.plmonye).equals("Ваш счет: 300"));
        assertTrue(GameState.isEchoLotEnabled());

        category(shop, "Удочки", "Удочка бамбуковая");
        tapRow(list, 2);
        buy(shop);
        // With 300 left, the client refuses the rod itself and sends no buyitem for category 0;
        // the third toast gives the reason.
        assertTrue(server.received().stream().noneMatch(c -> c.startsWith("buyitem/0")));
        assertEquals(Arrays.asList("Вы приобрели - Катушка безынерционная\r\nСпасибо за покупку!",
                "Вы приобрели - Эхолот\r\nСпасибо за покупку!", "Недостаточно средств"), toastsAfterLogin());
    }

    @Test
    public void fishShopRefusalsShowTheirToasts() {
        Player p = server.player("tester");
        // Ten hooks fill the hook slots, so the server refuses another hook as a full backpack.
        for (int i = 0; i < 10; i++) p.tackle[Player.HOOKS][i] = new Player.Item("Крючок №6", 20, 6, 1, "\\image\\shop\\hook1.png");
        FishShop shop = openFishShop(login("tester", "fish123"));

        category(shop, "Крючки", "Крючки N8");
        buy(shop);
        waitForReply("buyitem/3/0", ShopTest::waitDialogClosed);
        category(shop, "Другое", "Эхолот");
        buy(shop);
        waitForReply("getecho", ShopTest::waitDialogClosed);

        assertEquals(Arrays.asList("Рюкзак переполнен.", "Покупка невозможна."), toastsAfterLogin());
        // Neither refusal takes any money, so the default 5000 is unchanged.
        assertEquals(5000, p.money);
    }

    @Test
    public void catalogueShowsEveryItemOfTheFileTheServerSellsFrom() throws Exception {
        List<List<String[]>> catalogue = ShopCommands.catalogue();
        FishShop shop = openFishShop(login("tester", "fish123"));
        ListView list = shop.findViewById(R.id.testlist);

        for (int c = 0; c < CATEGORIES.length; c++) {
            List<String> names = new ArrayList<>();
            // In each catalogue entry, index 0 is the name and index 2 is the price checked below.
            for (String[] item : catalogue.get(c)) names.add(item[0]);
            category(shop, CATEGORIES[c], names.get(0));
            assertEquals(names, rows(list));
            for (int i = 0; i < names.size(); i++) {
                tapRow(list, i);
                assertEquals(names.get(i), text(shop, R.id.ShInName));
                assertEquals("Цена - " + catalogue.get(c).get(i)[2] + "руб.", text(shop, R.id.ShInPar2));
                assertEquals(64, imageWidth(shop, R.id.ShInImage));
            }
        }
    }

    @Test
    public void fishSaleSellsTheKeepnetAndShowsTheSummary() {
        // A keepnet entry is a name and a weight in grams joined by a dot; 1500 g shows as 1.5 кг.
        server.player("tester").keepnet[2] = "Щука.1500";
        FishSale sale = open(login("tester", "fish123"), "Скупка рыбы", FishSale.class);
        ListView list = sale.findViewById(R.id.fishsalelist);
        assertEquals(Arrays.asList("ОКУНЬ | 350 гр.", "ПЛОТВА | 120 гр.", "ЩУКА | 1.5 кг."), rows(list));

        clickText(sale.getWindow().getDecorView(), "Продать");
        waitForReply("sellfish", () -> text(sale, R.id.fishsaleoperation).equals("Продано"));
        // Only fish of 200 g and more count; the last line adds the bonus for the total weight.
        assertEquals(Arrays.asList("Всего продано рыб - 3", "Из них зачетных:", "----------------",
                "Окунь", "350гр.-35", " ", "Щука", "1.5кг.-150", " ",
                "----------------", "Сумма за общий вес - 19", "Общая сумма - 204"), rows(list));
        waitFor("the new money", () -> GameState.getMoney() == 5204);

        clickText(sale.getWindow().getDecorView(), "Продать");
        // A second tap on an empty keepnet shows a toast and sends no second sellfish.
        assertEquals(1, server.received().stream().filter("sellfish"::equals).count());
        assertEquals(Arrays.asList("Садок пуст"), toastsAfterLogin());
    }

    @Test
    public void saleSummaryWithoutCountedFishShowsTheWeightBonusOnly() {
        // Clearing slot 0 leaves no fish of 200 g or more to count, so the shorter summary layout
        // is used.
        server.player("tester").keepnet[0] = null;
        FishSale sale = open(login("tester", "fish123"), "Скупка рыбы", FishSale.class);
        ListView list = sale.findViewById(R.id.fishsalelist);

        clickText(sale.getWindow().getDecorView(), "Продать");
        waitForReply("sellfish", () -> text(sale, R.id.fishsaleoperation).equals("Продано"));
        assertEquals(Arrays.asList("Всего продано - 1", "_______________________",
                "Сумма за общий вес - 1", "Общая сумма - 1"), rows(list));
    }

    @Test
    public void shopClocksFollowTheGameClock() {
        // The game day is set to 3, which the screens are expected to show as Среда.
        server.setGameTime(21, 15, 3);
        startClock();
        baza base = login("tester", "fish123");
        List<Activity> screens = Arrays.asList(open(base, "Рыболовный магазин", FishShop.class),
                open(base, "Скупка рыбы", FishSale.class), open(base, "Магазин", RealShop.class));

        String first = GameClock.getDisplay()[1];
        // The wait also requires the minute to change, so every screen must have updated while
        // open, not just filled its clock once when it opened.
        waitFor("the next game minute on every screen", () -> screens.stream().allMatch(s ->
                text(s, R.id.Timefield).equals(GameClock.getDisplay()[1]) && !GameClock.getDisplay()[1].equals(first)));
        for (Activity s : screens) {
            assertTrue(text(s, R.id.Timefield).startsWith("21:"));
            assertEquals("Среда", text(s, R.id.dayname));
        }
    }
}
