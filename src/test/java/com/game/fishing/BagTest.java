/*
 * Drives the four bag tabs through a logged-in session against the stub game server. Each test
 * seeds the server's Player record, logs in, opens the bag, picks a tab and taps rows and dialog
 * buttons as a player would. After each action it waits until the server has the expected command
 * and the screen shows the reply. It then checks the screen, the server-side Player and the toasts
 * after the login greeting. GaugeBar's item list is static and outlives a test, so the food tests
 * empty it before logging in.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.game.mrr.effects.GaugeBar;
import com.game.stub.Player;
import com.game.stub.ShopCommands;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shadows installed for every test in the class, since each test opens BagMain's tabs.
 */
@Config(shadows = {RealTabShadows.RealTabActivity.class, RealTabShadows.RealTabHost.class,
        RealTabShadows.RealTabSpec.class, RealTabShadows.NoSdkSandbox.class})
public class BagTest extends BagShopTestBase {

    @Test
    public void tackleTabEquipsTheListedItemAndDropsAfterAsking() {
        // The Player is the server's live record: seeded before login it is what the client loads,
        // and read after a reply it shows what the command changed.
        Player p = server.player("tester");
        // A gap before the second rod: the list number names the second rod all the same.
        p.tackle[Player.RODS][2] = new Player.Item("Удочка бамбуковая", 1000, 2, 150, "\\image\\shop\\rod1.png");
        // Tab 1 is the tackle screen, which starts on the rods list.
        Bagpocket_1 tackle = tab(openBag(login("tester", "fish123")), 1, Bagpocket_1.class);
        ListView list = tackle.findViewById(R.id.bagpocket_1_itemslist);

        assertEquals("Удочки", text(tackle, R.id.bagpocket_1_maintext));
        assertEquals("Поплавочная удочка", text(tackle, R.id.bagpocket_1_textView1));
        // The equipped rod's slot holds a bitmap 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) ((ImageView) tackle.findViewById(R.id.bagpocket_1_Image01)).getDrawable()).getBitmap().getWidth());
        // Slots 0 and 2 are filled and slot 1 is empty, and the list has two rows, so an empty
        // slot gets no row.
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(1).startsWith("Удочка бамбуковая | вес: 2кг."));

        tapRow(list, 1);
        dialogClick("Установить");
        // Waiting for the label keeps the next assert from reading the Player before the client
        // has taken the server's reply.
        waitForReply("setspin/1", () -> text(tackle, R.id.bagpocket_1_textView1).equals("Удочка бамбуковая"));
        assertEquals("Удочка бамбуковая", p.equipped[Player.RODS].name);

        // After the equip the list still holds both rods; row 0 is the rod in slot 0.
        tapRow(list, 0);
        dialogClick("Выбросить");
        // Dropping asks for confirmation, so no dropitem command is sent before "Да".
        dialogClick("Да");
        waitForReply("dropitem/0/0", () -> rows(list).size() == 1);
        assertNull(p.tackle[Player.RODS][0]);
        // With slot 0 cleared the bamboo rod moves up to row 0.
        assertTrue(rows(list).get(0).startsWith("Удочка бамбуковая"));

        // The reel image swaps the list and title at once, with no server round trip and so no
        // wait.
        tackle.findViewById(R.id.bagpocket_1_Image02).performClick();
        assertEquals("Катушки", text(tackle, R.id.bagpocket_1_maintext));
        assertTrue(rows(list).get(0).startsWith("Катушка Салют"));
    }

    @Test
    public void longPressTakesTackleOffAndBaitWantsAHook() {
        Player p = server.player("tester");
        Bagpocket_1 tackle = tab(openBag(login("tester", "fish123")), 1, Bagpocket_1.class);
        ImageView hookSlot = tackle.findViewById(R.id.bagpocket_1_Image04);

        // A long press on the hook slot asks whether to take the hook off; "Да" sends setkru/255
        // and the slot falls back to the empty-hook picture.
        hookSlot.performLongClick();
        dialogClick("Да");
        waitForReply("setkru/255", () -> shadowOf(hookSlot.getDrawable()).getCreatedFromResId() == R.drawable.hook_null);
        assertNull(p.equipped[Player.HOOKS]);
        assertEquals("Крючки", text(tackle, R.id.bagpocket_1_maintext));
        assertEquals("Не выбрано", text(tackle, R.id.bagpocket_1_textView1));

        // The bait image switches to the bait list; with no hook equipped, tapping a bait only
        // shows a toast, and no setbait command leaves the client.
        tackle.findViewById(R.id.bagpocket_1_image05).performClick();
        tapRow(tackle.findViewById(R.id.bagpocket_1_itemslist), 0);
        assertTrue(toastsAfterLogin().contains("Крючок не установлен."));
        assertTrue(server.received().stream().noneMatch(c -> c.startsWith("setbait")));
    }

    @Test
    public void foodTabEatsUpToAFullGauge() {
        // GaugeBar's list is static, so it is emptied before Auth loads the saved food into it.
        GaugeBar.setItems(new ArrayList<>());
        // What the base's food shop keeps; Auth loads it at the start.
        RuntimeEnvironment.getApplication().getSharedPreferences("BIONEED", 0).edit()
                .putString("EATARRAY", "Хлеб#35$Сыр#60$Колбаса#80$").putFloat("HUNGRY", 30).commit();
        Bagpocket_2 food = tab(openBag(login("tester", "fish123")), 2, Bagpocket_2.class);
        ListView list = food.findViewById(R.id.bagpocket_2_listofitems);
        assertEquals(Arrays.asList("Хлеб | Сытность - 35%", "Сыр | Сытность - 60%", "Колбаса | Сытность - 80%"), rows(list));

        // Hunger 30 plus bread 35 gives 65, and the bread leaves the list.
        tapRow(list, 0);
        assertEquals(65, GaugeBar.getValue(), 0.01);
        // Cheese is row 0 now: 65 + 60 = 125 is held at 100.
        tapRow(list, 0);
        assertEquals(100, GaugeBar.getValue(), 0.01);
        // Sausage is row 0 now, and at 100 it is not eaten: the row stays and the toast says "Вы
        // сыты.".
        tapRow(list, 0);

        assertEquals(Arrays.asList("Колбаса | Сытность - 80%"), rows(list));
        // Both the remaining food and the gauge value are written back to the BIONEED preferences.
        SharedPreferences saved = food.getSharedPreferences("BIONEED", 0);
        assertEquals("Колбаса#80$", saved.getString("EATARRAY", null));
        assertEquals(100, saved.getFloat("HUNGRY", 0), 0.01);
        assertEquals(Arrays.asList("Вы съели хлеб.", "Вы съели сыр.", "Вы сыты."), toastsAfterLogin());
    }

    @Test
    public void emptyFoodAndBagShowTheirHints() {
        GaugeBar.setItems(new ArrayList<>());
        BagMain bag = openBag(login("tester", "fish123"));
        Bagpocket_2 food = tab(bag, 2, Bagpocket_2.class);
        ListView foods = food.findViewById(R.id.bagpocket_2_listofitems);
        // The hint row's second text view holds one space, hence two spaces after the bar; the
        // bag's hint below has an empty one.
        assertEquals(Arrays.asList("Еды нет |  "), rows(foods));
        tapRow(foods, 0);

        Bagpocket_4 items = tab(bag, 4, Bagpocket_4.class);
        ListView list = items.findViewById(R.id.bagpocket_4_list);
        assertEquals(Arrays.asList("Рюкзак пуст | "), rows(list));
        // The tap on the empty bag's hint must open no dialog, so the dialog shown last before it
        // is kept to compare.
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(list, 0);
        assertSame(before, ShadowDialog.getLatestDialog());
        // This is the only toast after login, so the tap on the empty bag's hint adds none.
        assertEquals(Arrays.asList("В рюкзаке нет еды."), toastsAfterLogin());
    }

    @Test
    public void keepnetShowsWeightsAndReleasesTheTappedFish() {
        Player p = server.player("tester");
        // Keepnet slots hold "name.grams" strings; the rows show the name in capitals.
        p.keepnet[0] = "Щука.1500";
        p.keepnet[1] = "Лещ.1000";
        p.keepnet[2] = "Плотва.120";
        Bagpocket_3 keepnet = tab(openBag(login("tester", "fish123")), 3, Bagpocket_3.class);
        ListView list = keepnet.findViewById(R.id.bagpocket_3_list);
        // Above 1000 g the weight shows in kilograms, up to 1000 g in grams.
        assertEquals(Arrays.asList("ЩУКА | 1.5 кг.", "ЛЕЩ | 1000 гр.", "ПЛОТВА | 120 гр."), rows(list));
        // The total is 1500 + 1000 + 120 = 2620 g, shown as 2.62 кг.
        assertEquals("2.62 кг.", text(keepnet, R.id.bagpocket_fishnass));
        assertEquals("3 шт.", text(keepnet, R.id.bagpocket3_counttext));

        tapRow(list, 0);
        dialogClick("Отпустить рыбу");
        // Releasing sends the slot's stored string unchanged.
        waitForReply("fishfree/Щука.1500", () -> rows(list).size() == 2);
        // The first slot is empty now, and the first row is the second slot's fish.
        tapRow(list, 1);
        dialogClick("Отпустить рыбу");
        waitForReply("fishfree/Плотва.120", () -> rows(list).size() == 1);

        assertEquals(Arrays.asList("ЛЕЩ | 1000 гр."), rows(list));
        assertEquals("1 шт.", text(keepnet, R.id.bagpocket3_counttext));
        // The bream stays in slot 1: releasing does not move the other fish up.
        assertEquals("Лещ.1000", p.keepnet[1]);
        assertEquals(Arrays.asList("Рыба отпущена", "Рыба отпущена"), toastsAfterLogin());
    }

    @Test
    public void itemsTabUsesAndThrowsAway() {
        Player p = server.player("tester");
        // The wallet is used up on success and adds WALLET_MONEY to the 5000 the player starts
        // with.
        p.bag[0] = ShopCommands.WALLET;
        p.bag[1] = "Камень";
        Bagpocket_4 items = tab(openBag(login("tester", "fish123")), 4, Bagpocket_4.class);
        ListView list = items.findViewById(R.id.bagpocket_4_list);
        assertEquals(Arrays.asList("Кошелек | ", "Камень | "), rows(list));

        tapRow(list, 0);
        dialogClick("Использовать");
        waitForReply("use/Кошелек", () -> rows(list).size() == 1);
        assertEquals(5000 + ShopCommands.WALLET_MONEY, GameState.getMoney());

        tapRow(list, 0);
        dialogClick("Использовать");
        // Using the stone fails and the list does not change, so only the command is waited for.
        waitFor("use/Камень", () -> server.received().contains("use/Камень"));
        tapRow(list, 0);
        dialogClick("Выбросить");
        dialogClick("Да");
        waitForReply("removeitem/Камень", () -> rows(list).get(0).equals("Рюкзак пуст | "));

        assertNull(p.bag[1]);
        // The toasts come in order: the wallet's use, the stone's failed use, then its removal.
        assertEquals(Arrays.asList("Готово", "Не получилось", "Готово"), toastsAfterLogin());
    }
}
