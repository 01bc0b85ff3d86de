/*
 * The stand-in server's commands for the map and the fishing place: moving to a place (go), the
 * bite (genfish), landing (savefish), losing the fish (dropfish), weather (w), the dialogs sent on
 * arrival and their answers (pw/dpw -> pa/dpa), achievements pushed on landing, and leaving
 * (return). The places and their depth maps are read from the app's own files: res/raw/mappoint
 * and assets/location/<code>/loc.arf (decoded as AssetUtils does, Codec key 50).
 */
package com.game.stub;

import com.game.mrr.util.Codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public final class FishingCommands {

    /** Species: name, depth from and to (cm), grams from and to. Names as NewsCommands.PRICES. */
    static final Object[][] SPECIES = {
        {"Плотва", 10, 200, 50, 400},
        {"Карась", 10, 150, 100, 800},
        {"Окунь", 60, 300, 80, 1200},
        {"Лещ", 150, 500, 300, 3000},
        {"Щука", 80, 400, 500, 5000},
    };
    /** Grams a hook can hold per unit of its size (hook f2). */
    static final int GRAMS_PER_HOOK = 400;
    private static final Map<GameServer, FishingCommands> INSTANCES = new WeakHashMap<>();

    /** A map point: its name, asset folder and depth map [column][row] in cm (<= 0 is land). */
    public static final class Place {
        public final int index;
        public final String name, code;
        public final int[][] depths;

        Place(int index, String name, String code, int[][] depths) {
            this.index = index;
            this.name = name;
            this.code = code;
            this.depths = depths;
        }
    }

    /** Where a player is fishing and what is on the hook. */
    public static final class Spot {
        public Place place;
        public String fish;
        public int grams;
        /** Answers to the place's dialogs, "action/1|0", oldest first. */
        public final List<String> answers = new ArrayList<>();
    }

    public final Map<String, Place> places = new HashMap<>();
    private final Map<String, Spot> spots = new HashMap<>();
    /** The dice of every roll; tests may hand in their own. */
    public Random random = new Random();
    /** Bite chance in percent for each genfish, before the bait's own value is added. */
    public int biteChance = 35;
    /** Delay of the dialogs sent after arrival; below 0 none is sent. */
    public long greetDelayMs = 1500;

    public static synchronized FishingCommands of(GameServer s) {
        return INSTANCES.get(s);
    }

    public synchronized Spot spot(Player p) {
        return spots.computeIfAbsent(p.name.toLowerCase(), k -> new Spot());
    }

    public static void install(GameServer s) {
        FishingCommands f = new FishingCommands();
        f.loadPlaces(Paths.get(System.getProperty("mrr.app.src", "src/main")));
        synchronized (FishingCommands.class) {
            INSTANCES.put(s, f);
        }
        s.on("go", (se, a, raw) -> f.go(se, a));
        s.on("genfish", (se, a, raw) -> se.send("genfish/" + f.bite(se.player(), a)));
        s.on("savefish", (se, a, raw) -> f.land(se));
        s.on("dropfish", (se, a, raw) -> {
            Player p = se.player();
            // The line tore (2) or the rod broke (4): that piece of tackle is gone with the fish.
            int kind = "4".equals(a.length > 1 ? a[1] : "") ? Player.RODS : Player.LINES;
            lose(p, kind);
            f.spot(p).fish = null;
            se.send("dropfish/ok");
        });
        s.on("w", (se, a, raw) -> se.send("w/" + weather(s.gameTime())));
        s.on("pa", (se, a, raw) -> f.answer(se, a));
        s.on("dpa", (se, a, raw) -> f.answer(se, a));
        s.on("return", (se, a, raw) -> {
            Spot spot = f.spot(se.player());
            spot.place = null;
            spot.fish = null;
            se.player().location = "0.База";
            se.send("return/ok");
        });
    }

    // ------------------------------------------------------------------ places

    void loadPlaces(Path src) {
        try {
            String map = new String(Files.readAllBytes(src.resolve("res/raw/mappoint")), StandardCharsets.UTF_8);
            int index = 0;
            for (String point : map.split(",")) {
                String[] f = point.trim().split("/");
                if (f.length < 5) continue;
                index++;
                String arf = new String(Files.readAllBytes(src.resolve("assets/location/" + f[3].toLowerCase() + "/loc.arf")),
                        StandardCharsets.UTF_8);
                places.put(f[2], new Place(index, f[2], f[3], depthMap(Codec.transform(arf, 50))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read the places", e);
        }
    }

    /** "arf<rows>/<24*rows depths, row by row>", as FishingThread.loadDepthMap reads it. */
    static int[][] depthMap(String text) {
        String[] parts = text.substring(3).split("/");
        int rows = Integer.parseInt(parts[0].trim());
        String[] values = parts[1].split(",");
        int[][] depths = new int[24][rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 24; col++) {
                depths[col][row] = Integer.parseInt(values[row * 24 + col].trim());
            }
        }
        return depths;
    }

    // ------------------------------------------------------------------ commands

    private void go(GameServer.Session se, String[] a) {
        Place place = a.length > 2 ? places.get(a[2]) : null;
        if (place == null) {
            se.send("go/Нет такого места на карте");
            return;
        }
        Player p = se.player();
        Spot spot = spot(p);
        spot.place = place;
        spot.fish = null;
        p.location = place.index + "." + place.name;
        se.send("go/ok");
        if (greetDelayMs >= 0) {
            GameServer server = se.server();
            long delay = greetDelayMs;
            Thread greet = new Thread(() -> {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                server.sendTo(p.name, "pw/1/bait/Егерь/Продам 10 червей за 20 монет. Берешь?");
                server.sendTo(p.name, "dpw/0/report/Сводка/" + place.name + ": сегодня хорошо клюет " + bestBite(place).toLowerCase());
            }, "stub-server-greeting");
            greet.setDaemon(true);
            greet.start();
        }
    }

    /** The genfish answer: "nofish", "not possible" (no such water), or the bite's pull, 1 to 5. */
    String bite(Player p, String[] a) {
        Spot spot = spot(p);
        spot.fish = null;
        int depth, col, row;
        try {
            depth = Integer.parseInt(a[1]);
            col = Integer.parseInt(a[2]);
            row = Integer.parseInt(a[3]);
        } catch (RuntimeException e) {
            return "not possible";
        }
        if (spot.place == null || col < 0 || col >= 24 || row < 0 || row >= spot.place.depths[0].length) {
            return "not possible";
        }
        int bottom = spot.place.depths[col][row];
        if (bottom <= 0 || depth <= 0 || depth > bottom) {
            return "not possible";
        }
        Player.Item hook = p.equipped[Player.HOOKS], bait = p.equipped[Player.BAITS];
        if (p.equipped[Player.RODS] == null || p.equipped[Player.LINES] == null || hook == null || bait == null || bait.f1 <= 0) {
            return "nofish";
        }
        // The bait's value draws the fish: it adds to the chance of a bite.
        if (random.nextInt(100) >= biteChance + bait.f2) {
            return "nofish";
        }
        List<Object[]> here = new ArrayList<>();
        for (Object[] s : SPECIES) {
            if ((int) s[1] <= depth && depth <= (int) s[2]) here.add(s);
        }
        if (here.isEmpty()) {
            return "nofish";
        }
        Object[] s = here.get(random.nextInt(here.size()));
        int min = (int) s[3], max = (int) s[4];
        // Deeper within the species' range gives heavier fish; the hook's size caps the weight.
        double deep = (double) (depth - (int) s[1]) / ((int) s[2] - (int) s[1]);
        int grams = Math.min(min + (int) ((max - min) * (0.3 * deep + 0.7 * random.nextDouble())), hook.f2 * GRAMS_PER_HOOK);
        if (grams < min) {
            return "nofish";
        }
        spot.fish = (String) s[0];
        spot.grams = grams;
        return String.format(Locale.ROOT, "%.2f", Math.min(5f, 1f + grams / 1000f));
    }

    private void land(GameServer.Session se) {
        Player p = se.player();
        Spot spot = spot(p);
        if (spot.fish == null) {
            se.send("savefish/no");
            return;
        }
        int slot = Player.firstFree(p.keepnet);
        if (slot < 0) {
            spot.fish = null;
            se.send("savefish/nofish");
            return;
        }
        String fish = spot.fish;
        int grams = spot.grams;
        spot.fish = null;
        p.keepnet[slot] = fish + "." + grams;
        int points = 0;
        for (String[] price : NewsCommands.PRICES) {
            if (price[0].equals(fish)) points = grams / Integer.parseInt(price[4]);
        }
        int counted = grams >= ShopCommands.COUNTED_GRAMS ? 1 : 0;
        p.experience += points;
        Player.Item bait = p.equipped[Player.BAITS];
        p.catches.add(new Player.Catch(fish, grams, bait == null ? "" : bait.name, spot.place == null ? "" : spot.place.name));
        se.send("savefish/" + fish + "." + grams + "/" + points + "/" + counted);
        achievement(se, p);
    }

    /** Progress of the next achievement not yet got, or its completion once the catches reach it. */
    private static void achievement(GameServer.Session se, Player p) {
        int caught = p.catches.size();
        for (String[] ach : NewsCommands.ACHIEVEMENTS) {
            boolean got = false;
            for (String have : p.achievements) got |= have.startsWith(ach[0] + "@");
            if (got) continue;
            int goal = Integer.parseInt(ach[3]);
            if (caught >= goal) {
                p.achievements.add(ach[0] + "@" + ach[1] + "@" + new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
                se.send("achCMPLT/" + ach[0] + "/" + ach[1]);
            } else {
                se.send("achPRGS/" + ach[0] + "/" + ach[1] + "/" + caught + "/" + goal);
            }
            return;
        }
    }

    private void answer(GameServer.Session se, String[] a) {
        if (a.length < 3) {
            se.send(a[0] + "/not possible");
            return;
        }
        Player p = se.player();
        spot(p).answers.add(a[1] + "/" + a[2]);
        // The keeper's offer: ten worms on the mounted bait for 20 coins.
        if (a[1].equals("bait") && a[2].equals("1") && p.money >= 20 && p.equipped[Player.BAITS] != null) {
            p.money -= 20;
            p.equipped[Player.BAITS].f1 += 10;
            se.send("jupdate/" + p.saveData());
        }
    }

    /** Removes the mounted piece of tackle of that kind from the mount and the bag. */
    private static void lose(Player p, int kind) {
        Player.Item item = p.equipped[kind];
        p.equipped[kind] = null;
        for (int i = 0; i < p.tackle[kind].length; i++) {
            if (p.tackle[kind][i] == item) p.tackle[kind][i] = null;
        }
    }

    /** The species the place's average depth suits best. */
    private static String bestBite(Place place) {
        int sum = 0, n = 0;
        for (int[] col : place.depths) {
            for (int d : col) {
                if (d > 0) {
                    sum += d;
                    n++;
                }
            }
        }
        int mean = n == 0 ? 0 : sum / n;
        String best = (String) SPECIES[0][0];
        int gap = Integer.MAX_VALUE;
        for (Object[] s : SPECIES) {
            int g = Math.abs(((int) s[1] + (int) s[2]) / 2 - mean);
            if (g < gap) {
                gap = g;
                best = (String) s[0];
            }
        }
        return best;
    }

    /** "pressure|temperature|wind" for the game day and hour; no '/' may appear in it. */
    static String weather(int[] time) {
        int hour = time[0], day = time[2];
        String[] winds = {"С", "С-В", "В", "Ю-В", "Ю", "Ю-З", "З", "С-З"};
        int pressure = 745 + (day * 7 + hour / 6) % 20;
        int temperature = 10 + day + (hour >= 10 && hour < 18 ? 6 : hour >= 22 || hour < 5 ? -4 : 0);
        return pressure + "|" + temperature + "|" + winds[(day + hour / 3) % 8] + ", " + (1 + (day + hour) % 7) + " м.с.";
    }
}
