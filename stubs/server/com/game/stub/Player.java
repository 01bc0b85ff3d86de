package com.game.stub;

/**
 * One account of the stand-in server, kept in memory. Fields are public so command classes and
 * tests can read and change them directly; saveData() renders them as the client's jupdate text.
 */
public final class Player {

    /** Tackle kinds, in the client's own numbering (buyitem/dropitem categories 0..4). */
    public static final int RODS = 0, REELS = 1, LINES = 2, HOOKS = 3, BAITS = 4;
    /** Save-data keys of the five tackle lists, by kind. */
    static final String[] TACKLE_KEYS = {"pUdocki", "pKatushki", "pLeski", "pKruchki", "pNagivki"};

    public final String name;
    public String password;
    public String email = "";
    public boolean admin;
    public boolean premium;
    public boolean echolot;
    /** Sent as pStatus; the client parses it and reads it nowhere. */
    public boolean status;
    public int money;
    public int experience;
    public String pin = "0";
    public String location = "0.База";
    /** 10 slots per kind; null is an empty slot. */
    public final Item[][] tackle = new Item[5][10];
    /** What is mounted (CollectSpin), by kind; normally the same object as one slot of tackle. */
    public final Item[] equipped = new Item[5];
    /** Keepnet, raw entries "<fish>.<grams>". */
    public final String[] keepnet = new String[50];
    /** Sent as Put; the client parses it and reads it nowhere. */
    public final String[] put = new String[10];
    /** Bag (other items), raw names. */
    public final String[] bag = new String[10];
    /** Real-money balance (getrealmoney): bought outside the game, so 0 unless a test gives some. */
    public int realMoney;
    /** Player page (getuserinfo): ranks, karma, wins, likes received, team (null: none). */
    public final java.util.List<String> ranks = new java.util.ArrayList<>();
    public int karma, wins, likes;
    public String team;
    /** Likes this player may still give (like/<name>). */
    public int likesLeft = 3;
    /** Achievements got, "key@label@dd.MM.yyyy", key = a drawable ach_<key>. */
    public final java.util.List<String> achievements = new java.util.ArrayList<>();
    /** Every catch, for the records (getrec) and the achievements' progress. */
    public final java.util.List<Catch> catches = new java.util.ArrayList<>();

    public static final class Catch {
        public final String fish, bait, place;
        public final int grams;

        public Catch(String fish, int grams, String bait, String place) {
            this.fish = fish;
            this.grams = grams;
            this.bait = bait;
            this.place = place;
        }
    }

    public Player(String name, String password) {
        this.name = name;
        this.password = password;
    }

    /**
     * A tackle item as the save data carries it: "name#f1#f2#f3#image", baits "name#f1#f2#image".
     * What the client makes of f1..f3 (GameState.parseSaveData):
     * rods    Rod(name, weight=f2, value=f3, condition=f1)  (condition 1000 = 100%)
     * reels   Reel(name, power=f2, level=f3, condition=f1)
     * lines   FishingLine(name, weight=f2, value=f3, length=f1)
     * hooks   Hook(name, value=f2, weight=f3, count=f1)  (names "Fider", "Fider 2", "Fider 3" = bottom rig)
     * baits   Bait(name, value=f2, count=f1)            (f3 not sent)
     * image is an asset path written with backslashes, e.g. "\image\shop\rod1.png": a '/' would
     * split the save-data record (AssetUtils turns '\' into '/' and drops the leading one).
     */
    public static final class Item {
        public String name;
        public int f1, f2, f3;
        public String image;

        public Item(String name, int f1, int f2, int f3, String image) {
            this.name = name;
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
            this.image = image;
        }

        String encode(int kind) {
            return kind == BAITS ? name + "#" + f1 + "#" + f2 + "#" + image
                    : name + "#" + f1 + "#" + f2 + "#" + f3 + "#" + image;
        }
    }

    /** Puts the item in the first free slot of its kind; returns the slot, or -1 when all 10 are taken. */
    public int add(int kind, Item item) {
        int i = firstFree(tackle[kind]);
        if (i >= 0) tackle[kind][i] = item;
        return i;
    }

    /** Index of the first null slot, or -1. */
    public static int firstFree(Object[] slots) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) return i;
        }
        return -1;
    }

    /** The text after "jupdate/": every record GameState.parseSaveData knows, lists at full length. */
    public String saveData() {
        StringBuilder sb = new StringBuilder();
        sb.append("plname|").append(name);
        sb.append("/pin|").append(pin);
        sb.append("/money|").append(money);
        sb.append("/location|").append(location);
        sb.append("/echolot|").append(echolot);
        sb.append("/experiance|").append(experience);
        sb.append("/pStatus|").append(status);
        for (int kind = 0; kind < 5; kind++) {
            sb.append('/').append(TACKLE_KEYS[kind]);
            for (Item item : tackle[kind]) {
                sb.append('|').append(item == null ? "null" : item.encode(kind));
            }
        }
        sb.append("/CollectSpin");
        for (int kind = 0; kind < 5; kind++) {
            sb.append('|').append(equipped[kind] == null ? "null" : equipped[kind].encode(kind));
        }
        list(sb, "pSadok", keepnet);
        list(sb, "Put", put);
        list(sb, "pSumka", bag);
        return sb.toString();
    }

    private static void list(StringBuilder sb, String key, String[] slots) {
        sb.append('/').append(key);
        for (String s : slots) {
            sb.append('|').append(s == null ? "null" : s);
        }
    }
}
