/*
 * Drives the shop that sells items for either real or game money against the stub server's player.
 * openShop waits for the offer list and the balance labels. offer taps a row and takes the seller
 * dialog that the tap opens. The tests check the dialog's labels and when its buy button is
 * enabled. After a purchase they check the command sent, the new balance and the tackle slot the
 * server filled.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.game.stub.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class RealShopTest extends BagShopTestBase {

    /**
     * Waits for the adapter and the real-balance label, because both arrive only after the
     * server's replies.
     */
    private static RealShop openShop(baza base) {
        clickText(base.getWindow().getDecorView(), "Магазин");
        RealShop shop = next(base, RealShop.class);
        ListView list = shop.findViewById(R.id.realshop_list);
        waitFor("the offers and the balances", () -> list.getAdapter() != null
                && text(shop, R.id.realshop_realmoney).startsWith("Реальный счет"));
        return shop;
    }

    /** Taps the offer and returns the seller dialog it opens. */
    private static Dialog offer(RealShop shop, int position) {
        tapRow(shop.findViewById(R.id.realshop_list), position);
        // The seller dialog is the latest one shown, so a call must follow its own tap directly.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean buyEnabled(Dialog dialog) {
        return dialog.findViewById(R.id.realshop_seller_buybutton).isEnabled();
    }

    @Test
    public void offersOpenTheSellerAndGameMoneyBuys() {
        // The stub's player object is changed by the server as commands arrive, so the assertions
        // at the end read the server-side result.
        Player p = server.player("tester");
        RealShop shop = openShop(login("tester", "fish123"));
        assertEquals(Arrays.asList("Удочка золотая | удочка", "Катушка мастер | катушка", "Леска титан | леска",
                "Мотыль отборный | наживка", "Кошелек | другое"), rows(shop.findViewById(R.id.realshop_list)));
        assertEquals("Реальный счет - 0 руб.", text(shop, R.id.realshop_realmoney));
        assertEquals("Игровой счет - 5000 руб.", text(shop, R.id.realshop_gamemoney));

        Dialog seller = offer(shop, 0);
        assertEquals("Удочка золотая", text(seller, R.id.realshop_seller_name));
        assertEquals("Цена за реал - 50 руб.", text(seller, R.id.realshop_seller_real));
        assertEquals("Цена за игровые - 3000 руб.", text(seller, R.id.realshop_seller_game));
        assertEquals("Вес - 3 кг.", text(seller, R.id.realshop_seller_mass_power));
        assertEquals("Состояние - 100%", text(seller, R.id.realshop_seller_persent_lenth));
        // The real-money choice is checked by default, and a price of 50 against a real balance of
        // 0 leaves buy disabled.
        assertTrue(((RadioButton) seller.findViewById(R.id.realshop_seller_radioreal)).isChecked());
        assertFalse(buyEnabled(seller));

        clickText(seller.getWindow().getDecorView(), "За игровые");
        // Switching to game money enables buy because 3000 is no more than the game balance of
        // 5000.
        assertTrue(buyEnabled(seller));
        clickText(seller.getWindow().getDecorView(), "Купить");
        // The command names the offer one past its row index, row 0 becoming 1, and ends in g for
        // game money; 5000 − 3000 leaves 2000.
        waitForReply("buyrealitem/1/g", () -> text(shop, R.id.realshop_gamemoney).equals("Игровой счет - 2000 руб."));

        // The client refreshes the game balance with getgamemoney after the purchase.
        assertTrue(server.received().contains("getgamemoney"));
        assertEquals("Удочка золотая", p.tackle[Player.RODS][1].name);
        assertEquals(Arrays.asList("Вы купили - Удочка золотая"), toastsAfterLogin());
    }

    @Test
    public void buyIsEnabledOnlyWhenTheChosenBalanceCoversANonZeroPrice() {
        Player p = server.player("tester");
        p.realMoney = 40;
        RealShop shop = openShop(login("tester", "fish123"));
        assertEquals("Реальный счет - 40 руб.", text(shop, R.id.realshop_realmoney));

        assertFalse("real 50 > 40", buyEnabled(offer(shop, 0)));
        Dialog line = offer(shop, 2);
        assertEquals("За реал не продается", text(line, R.id.realshop_seller_real));
        // A zero real price disables buy even though 0 is within the balance of 40.
        assertFalse("real price 0", buyEnabled(line));

        Dialog reel = offer(shop, 1);
        assertTrue("real 30 <= 40", buyEnabled(reel));
        clickText(reel.getWindow().getDecorView(), "За игровые");
        assertEquals("За игровые не продается", text(reel, R.id.realshop_seller_game));
        assertFalse("game price 0", buyEnabled(reel));
        clickText(reel.getWindow().getDecorView(), "За реал");
        assertTrue(buyEnabled(reel));
        clickText(reel.getWindow().getDecorView(), "Купить");
        // Row 1 is sent as 2, with r for real money; the balance of 40 minus the price of 30
        // leaves 10.
        waitForReply("buyrealitem/2/r", () -> text(shop, R.id.realshop_realmoney).equals("Реальный счет - 10 руб."));

        assertEquals(10, p.realMoney);
        assertEquals("Катушка мастер", p.tackle[Player.REELS][1].name);
    }
}
