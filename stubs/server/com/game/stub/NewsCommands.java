/*
 * The stand-in server's commands for the newspaper pages and the player page: records, prices,
 * balances, tournaments, player info, achievements' progress and likes. Answers come from the
 * players' state (Player) and from the tournaments and price table kept here, in memory.
 */
package com.game.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class NewsCommands {

    /** Fish prices: name, credited weight g, grams, price for those grams, grams per experience point. */
    static final String[][] PRICES = {
        {"Окунь", "100", "100", "10", "50"},
        {"Щука", "500", "1000", "40", "200"},
        {"Плотва", "50", "100", "8", "40"},
        {"Карась", "100", "100", "9", "50"},
        {"Лещ", "300", "1000", "35", "150"},
    };
    /** Experience a player needs for each next rank, ascending. */
    static final int[] LEVELS = {100, 300, 700, 1500, 3000, 6000};
    /** Achievements: key (drawable ach_<key>), title, text, how many catches it takes. */
    static final String[][] ACHIEVEMENTS = {
        {"1", "Первый улов", "поймать рыбу", "1"},
        {"2", "Рыболов", "поймать 10 рыб", "10"},
        {"3", "Добытчик", "поймать 50 рыб", "50"},
        {"4", "Мастер", "поймать 100 рыб", "100"},
        {"5", "Легенда", "поймать 500 рыб", "500"},
    };

    private static final Map<GameServer, NewsCommands> INSTANCES = new WeakHashMap<>();

    /** A tournament; players are the names entered, in order. */
    public static final class Tour {
        public final String id, name, arbiter, start, end, message;
        public final List<String> players = new ArrayList<>();

        public Tour(String id, String name, String arbiter, String start, String end, String message) {
            this.id = id;
            this.name = name;
            this.arbiter = arbiter;
            this.start = start;
            this.end = end;
            this.message = message;
        }
    }

    /** Tournaments open for entry; none: "notour". */
    public final List<Tour> tours = new ArrayList<>();
    /** The price list (rows as PRICES); empty while the market is closed: "getprice/not possible". */
    public final List<String[]> prices = new ArrayList<>(java.util.Arrays.asList(PRICES));

    public static synchronized NewsCommands of(GameServer s) {
        return INSTANCES.get(s);
    }

    public static void install(GameServer s) {
        NewsCommands n = new NewsCommands();
        synchronized (NewsCommands.class) {
            INSTANCES.put(s, n);
        }
        n.tours.add(new Tour("1", "Кубок новичков", "admin", "01.07 10:00", "01.07 18:00",
                "Ловля на поплавочную удочку, зачет по общему весу."));
        n.tours.add(new Tour("2", "Щучий турнир", "admin", "08.07 06:00", "08.07 14:00",
                "Зачет по самой крупной щуке."));
        shipped(s);

        s.on("getrec", (se, a, raw) -> se.send("getrec/" + String.join("/", bestCatches(s))));
        s.on("getprice", (se, a, raw) -> {
            List<String> rows = new ArrayList<>();
            for (String[] p : n.prices) rows.add(String.join("/", p));
            se.send(rows.isEmpty() ? "getprice/not possible" : "getprice/" + String.join("#", rows));
        });
        s.on("getrealmoney", (se, a, raw) -> se.send("getrealmoney/" + se.player().realMoney));
        s.on("getnextlevel", (se, a, raw) -> {
            int exp = se.player().experience;
            for (int level : LEVELS) {
                if (level > exp) {
                    se.send("getnextlevel/" + (level - exp));
                    return;
                }
            }
            se.send("getnextlevel/not possible");
        });
        s.on("gettourheaders", (se, a, raw) -> {
            StringBuilder sb = new StringBuilder("gettourheaders");
            for (Tour t : n.tours) {
                sb.append('/').append(t.id).append('#').append(t.name).append('#')
                        .append(t.players.size()).append('#').append(t.start);
            }
            se.send(n.tours.isEmpty() ? "gettourheaders/notour" : sb.toString());
        });
        s.on("gettourinfo", (se, a, raw) -> {
            Tour t = n.tour(a);
            se.send(t == null ? "gettourinfo/noinfo"
                    : "gettourinfo/" + t.arbiter + "#" + t.start + "#" + t.end + "#" + t.message);
        });
        s.on("tourplayers", (se, a, raw) -> {
            Tour t = n.tour(a);
            if (t == null) {
                se.send("tourplayers/not possible");
                return;
            }
            StringBuilder sb = new StringBuilder("tourplayers/ok");
            for (String p : t.players) sb.append('/').append(p);
            se.send(sb.toString());
        });
        s.on("register", (se, a, raw) -> {
            Tour t = n.tour(a);
            if (t == null || t.players.contains(se.player().name)) {
                se.send("register/not possible");
                return;
            }
            t.players.add(se.player().name);
            se.send("register/ok");
        });
        s.on("getuserinfo", (se, a, raw) -> {
            Player p = a.length > 1 ? s.player(a[1]) : null;
            se.send(p == null ? "getuserinfo/not possible" : "getuserinfo/" + userInfo(p));
        });
        s.on("getachinfo", (se, a, raw) -> {
            Player p = se.player();
            List<String> rows = new ArrayList<>();
            for (String[] ach : ACHIEVEMENTS) {
                if (has(p, ach[0])) continue;
                int limit = Integer.parseInt(ach[3]);
                rows.add(ach[0] + "#" + ach[1] + "#" + ach[2] + "#" + Math.min(p.catches.size(), limit) + "#" + limit);
            }
            se.send(rows.isEmpty() ? "getachinfo/not possible" : "getachinfo/" + String.join("|", rows));
        });
        s.on("like", (se, a, raw) -> {
            Player from = se.player();
            Player to = a.length > 1 ? s.player(a[1]) : null;
            if (to == null || to == from || from.likesLeft <= 0) {
                se.send("like/not possible");
                return;
            }
            from.likesLeft--;
            to.likes++;
            se.send("like/ok/" + to.likes + "/" + from.likesLeft);
        });
    }

    private Tour tour(String[] a) {
        for (Tour t : tours) {
            if (a.length > 1 && t.id.equals(a[1])) return t;
        }
        return null;
    }

    /** name|premium|exp|ranks|karma|wins|achievements|likes|team, as UserPage.parseUserInfo reads it. */
    static String userInfo(Player p) {
        return p.name + "|" + p.premium + "|" + p.experience + "|" + String.join("#", p.ranks) + "|"
                + p.karma + "|" + p.wins + "|" + String.join("#", p.achievements) + "|" + p.likes + "|"
                + (p.team == null ? "_" : p.team);
    }

    private static boolean has(Player p, String key) {
        for (String ach : p.achievements) {
            if (ach.startsWith(key + "@")) return true;
        }
        return false;
    }

    /** The heaviest catch of each fish over all players, sorted by fish: fish#grams#bait#angler#place. */
    static List<String> bestCatches(GameServer s) {
        Map<String, String> best = new TreeMap<>();
        Map<String, Integer> grams = new TreeMap<>();
        for (Player p : s.players()) {
            for (Player.Catch c : p.catches) {
                if (grams.containsKey(c.fish) && grams.get(c.fish) >= c.grams) continue;
                grams.put(c.fish, c.grams);
                best.put(c.fish, c.fish + "#" + c.grams + "#" + c.bait + "#" + p.name + "#" + c.place);
            }
        }
        return new ArrayList<>(best.values());
    }

    /** The shipped accounts' page data and catches. */
    private static void shipped(GameServer s) {
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        Player t = s.player("tester");
        if (t != null) {
            t.karma = 12;
            t.wins = 2;
            t.likes = 4;
            t.team = "Щукари";
            t.ranks.add("Новичок");
            t.ranks.add("Любитель");
            t.achievements.add("1@Первый улов@" + today);
            t.catches.add(new Player.Catch("Окунь", 350, "Червь", "Озеро"));
            t.catches.add(new Player.Catch("Плотва", 120, "Червь", "Озеро"));
            t.catches.add(new Player.Catch("Щука", 1800, "Блесна", "Река"));
        }
        Player ad = s.player("admin");
        if (ad != null) {
            ad.ranks.add("Новичок");
            ad.catches.add(new Player.Catch("Щука", 2450, "Живец", "Река"));
        }
    }
}
