/*
 * Stand-in commands of the bag and the shops, answered from the player's state in the layouts the
 * client's handlers parse (Bagpocket_1..4, FishShop, FishSale, RealShop, Location's quick bait and
 * catch dialog). Refusals are "<cmd>/not possible".
 *
 * Tackle numbers: set{spin,kat,les,kru,bait}/<n> and dropitem/<kind>/<n> name the n-th item among
 * the player's items of that kind, empty slots not counted, as the client's lists show them;
 * set.../255 takes the item off. The fish shop sells from the app's own catalogue, raw/shop.
 */
package com.game.stub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class ShopCommands {

    static final String[] SET = {"setspin", "setkat", "setles", "setkru", "setbait"};
    /** The catalogue file; the system property mrr.shop may point elsewhere. */
    static final String CATALOGUE = System.getProperty("mrr.shop", "src/main/res/raw/shop");
    /** A fish of at least this many grams counts in a sale ("зачетная"). */
    public static final int COUNTED_GRAMS = 200;
    /** The bag items "use" knows: the wallet adds this much game money. */
    public static final String WALLET = "Кошелек";
    public static final int WALLET_MONEY = 1000;

    /** Real-money shop offers, "id.name.realPrice.gamePrice.category[.extra]", and what each gives. */
    static final String[] OFFERS = {
        "1.Удочка золотая.50.3000.удочка.3#1000",
        "2.Катушка мастер.30.0.катушка.80#1000",
        "3.Леска титан.0.900.леска.10#150",
        "4.Мотыль отборный.0.60.наживка.30 шт",
        "5." + WALLET + ".10.0.другое",
    };
    static final int[] OFFER_KIND = {Player.RODS, Player.REELS, Player.LINES, Player.BAITS, -1};
    static final Player.Item[] OFFER_ITEM = {
        new Player.Item("Удочка золотая", 1000, 3, 3000, "\\image\\shop\\rod3.png"),
        new Player.Item("Катушка мастер", 1000, 80, 1, "\\image\\shop\\reel2.png"),
        new Player.Item("Леска титан", 150, 10, 900, "\\image\\shop\\line2.png"),
        new Player.Item("Мотыль отборный", 30, 12, 0, "\\image\\shop\\bait2.png"),
        null,
    };

    private ShopCommands() {
    }

    public static void install(GameServer s) {
        for (int k = 0; k < 5; k++) {
            final int kind = k;
            s.on(SET[k], (ss, a, raw) -> ss.send(a[0] + "/" + (equip(ss.player(), kind, Integer.parseInt(a[1])) ? "ok" : "not possible")));
        }
        s.on("dropitem", (ss, a, raw) -> {
            Player p = ss.player();
            int kind = Integer.parseInt(a[1]);
            int slot = slotOf(p.tackle[kind], Integer.parseInt(a[2]));
            if (slot >= 0) {
                if (p.equipped[kind] == p.tackle[kind][slot]) p.equipped[kind] = null;
                p.tackle[kind][slot] = null;
            }
            ss.send("dropitem/" + (slot >= 0 ? "ok" : "not possible"));
        });
        s.on("fishfree", (ss, a, raw) -> ss.send("fishfree/" + (remove(ss.player().keepnet, arg(raw)) ? "ok" : "not possible")));
        s.on("use", (ss, a, raw) -> {
            Player p = ss.player();
            boolean used = arg(raw).equals(WALLET) && remove(p.bag, WALLET);
            if (used) p.money += WALLET_MONEY;
            ss.send("use/" + (used ? "ok" : "not possible"));
        });
        s.on("removeitem", (ss, a, raw) -> ss.send("removeitem/" + (remove(ss.player().bag, arg(raw)) ? "ok" : "not possible")));
        s.on("buyitem", (ss, a, raw) -> ss.send("buyitem/" + (buy(ss.player(), Integer.parseInt(a[1]), Integer.parseInt(a[2])) ? "ok" : "not possible")));
        s.on("getecho", (ss, a, raw) -> {
            Player p = ss.player();
            int price = Integer.parseInt(catalogue().get(5).get(0)[2]);
            boolean ok = !p.echolot && p.money >= price;
            if (ok) {
                p.money -= price;
                p.echolot = true;
            }
            ss.send("getecho/" + (ok ? "ok" : "not possible"));
        });
        s.on("sellfish", (ss, a, raw) -> ss.send("sellfish/" + sell(ss.player())));
        s.on("getrealshop", (ss, a, raw) -> ss.send("getrealshop/" + String.join("/", OFFERS)));
        // getrealmoney ("getrealmoney/<Player.realMoney>") is installed by NewsCommands.
        s.on("getgamemoney", (ss, a, raw) -> ss.send("getgamemoney/" + ss.player().money));
        s.on("buyrealitem", (ss, a, raw) -> ss.send("buyrealitem/" + buyOffer(ss.player(), a[1], a[2].equals("r"))));
    }

    /** Everything after "<cmd>/": names and keepnet entries may hold any character but '/'. */
    private static String arg(String raw) {
        return raw.substring(raw.indexOf('/') + 1);
    }

    /** The slot of the n-th non-empty entry, or -1. */
    static int slotOf(Object[] slots, int n) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && n-- == 0) return i;
        }
        return -1;
    }

    private static boolean remove(String[] slots, String entry) {
        for (int i = 0; i < slots.length; i++) {
            if (entry.equals(slots[i])) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }

    private static boolean equip(Player p, int kind, int n) {
        if (n == 255) {
            p.equipped[kind] = null;
            return true;
        }
        int slot = slotOf(p.tackle[kind], n);
        if (slot < 0 || (kind == Player.BAITS && p.equipped[Player.HOOKS] == null)) return false;
        p.equipped[kind] = p.tackle[kind][slot];
        return true;
    }

    /** raw/shop: categories split by '@', items by '|', fields "name,param1,price,param2,/image". */
    public static List<List<String[]>> catalogue() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(CATALOGUE)), StandardCharsets.UTF_8)
                .replace("\r", "").replace("\n", "");
        List<List<String[]>> categories = new ArrayList<>();
        for (String category : text.split("@")) {
            List<String[]> items = new ArrayList<>();
            for (String item : category.split("\\|")) items.add(item.split(","));
            categories.add(items);
        }
        return categories;
    }

    /** Buys catalogue item i of category cat (0-4) into the first free slot of that kind. */
    private static boolean buy(Player p, int cat, int i) throws Exception {
        String[] f = catalogue().get(cat).get(i);
        int price = Integer.parseInt(f[2]);
        if (p.money < price || Player.firstFree(p.tackle[cat]) < 0) return false;
        // Save-data fields: f1 = param2 (condition, length or count), f2 = param1, f3 = price.
        p.add(cat, new Player.Item(f[0], Integer.parseInt(f[3]), Integer.parseInt(f[1]), price, f[4].replace('/', '\\')));
        p.money -= price;
        return true;
    }

    /**
     * Sells the whole keepnet: "<count>/<fish>.<grams>=<points>/.../<total grams>=<weight bonus>",
     * listing the counted fish only (grams / 10 points each); the bonus is total grams / 100.
     */
    static String sell(Player p) {
        StringBuilder counted = new StringBuilder();
        int count = 0, grams = 0, sum = 0;
        for (int i = 0; i < p.keepnet.length; i++) {
            if (p.keepnet[i] == null) continue;
            int g = Integer.parseInt(p.keepnet[i].substring(p.keepnet[i].lastIndexOf('.') + 1));
            count++;
            grams += g;
            if (g >= COUNTED_GRAMS) {
                counted.append(p.keepnet[i]).append('=').append(g / 10).append('/');
                sum += g / 10;
            }
            p.keepnet[i] = null;
        }
        if (count == 0) return "not possible";
        p.money += sum + grams / 100;
        return count + "/" + counted + grams + "=" + grams / 100;
    }

    private static String buyOffer(Player p, String id, boolean real) {
        for (int i = 0; i < OFFERS.length; i++) {
            String[] f = OFFERS[i].split("\\.");
            if (!f[0].equals(id)) continue;
            int price = Integer.parseInt(real ? f[2] : f[3]);
            if (price == 0 || (real ? p.realMoney : p.money) < price) return "not possible";
            Player.Item t = OFFER_ITEM[i];
            int slot = OFFER_KIND[i] < 0 ? Player.firstFree(p.bag) : Player.firstFree(p.tackle[OFFER_KIND[i]]);
            if (slot < 0) return "not possible";
            if (t == null) p.bag[slot] = f[1];
            else p.tackle[OFFER_KIND[i]][slot] = new Player.Item(t.name, t.f1, t.f2, t.f3, t.image);
            if (real) p.realMoney -= price;
            else p.money -= price;
            return "Вы купили - " + f[1];
        }
        return "not possible";
    }
}
