/*
 * Feeds GameState.parseSaveData a hand-built save string and checks the parsed player fields,
 * tackle arrays, bag, keepnet, and the TackleKind derived from the mounted hook and bait. The
 * static GameState is reset before each test, so no loaded flag or tackle kind carries over
 * between tests.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.mrr.effects.TackleKind;
import com.game.mrr.items.Bait;
import com.game.mrr.items.Rod;

import org.junit.Before;
import org.junit.Test;

public class GameStateTest {

    /**
     * Tackle records are '#'-separated: a rod reads name, condition, weight, value and image, and
     * a bait reads name, count, value and image, as the asserts below map them.
     */
    private static final String ROD = "Удочка#900#5#1200#\\image\\rod.png";
    private static final String REEL = "Катушка#1000#60#1#\\image\\reel.png";
    private static final String LINE = "Леска#100#8#25#\\image\\line.png";
    private static final String BAIT = "Червь#50#10#\\image\\bait.png";

    /** Save data as the jupdate reply carries it after "jupdate/", with this hook mounted. */
    private static String saveData(String hook, String mountedBait) {
        // Sections are separated by '/' and fields by '|', each section starting with its key, and
        // "null" marks an empty slot.
        return "plname|Рыбак/money|777/echolot|true/experiance|42/pStatus|false"
                + "/pUdocki" + slots(10, ROD) + "/pKatushki" + slots(10, REEL) + "/pLeski" + slots(10, LINE)
                + "/pKruchki" + slots(10, hook) + "/pNagivki" + slots(10, BAIT)
                + "/CollectSpin|" + ROD + "|" + REEL + "|" + LINE + "|" + hook + "|" + mountedBait
                + "/pSadok" + slots(50, "Окунь.350") + "/Put|a" + "/pSumka" + slots(10, "Сыр");
    }

    private static String slots(int count, String first) {
        // Worked case: slots(3, "Сыр") gives "|Сыр|null|null", which puts the item in slot 0 and
        // leaves the other slots empty.
        return "|" + first + "|null".repeat(count - 1);
    }

    @Before
    public void clear() {
        GameState.reset();
    }

    @Test
    public void parseFillsPlayerTackleAndLists() {
        GameState.parseSaveData(saveData("Крючок#20#6#1#\\image\\hook.png", BAIT));

        assertEquals("Рыбак", GameState.getPlayerName());
        assertEquals(777, GameState.getMoney());
        assertEquals(42, GameState.getExperience());
        assertTrue(GameState.isEchoLotEnabled());
        Rod rod = GameState.getRods()[0];
        assertEquals("Удочка", rod.name);
        assertEquals(900, rod.condition);
        assertEquals(5, rod.weight);
        assertEquals(1200, rod.value);
        assertEquals("\\image\\rod.png", rod.getImage());
        assertNull(GameState.getRods()[1]);
        Bait bait = GameState.getBaits()[0];
        assertEquals(50, bait.count);
        assertEquals(10, bait.value);
        assertEquals("Сыр", GameState.getBag()[0]);
        assertEquals("Окунь.350", GameState.getKeepnet()[0]);
        assertNull(GameState.getKeepnet()[49]);
    }

    @Test
    public void shopKindFollowsMountedHook() {
        // Before any parse, the kind is NOTHING.
        assertEquals(TackleKind.NOTHING, GameState.getTackleKind());

        GameState.parseSaveData(saveData("Крючок#20#6#1#\\image\\hook.png", BAIT));
        assertEquals(TackleKind.POPL, GameState.getTackleKind());

        GameState.parseSaveData(saveData("Fider 2#20#6#1#\\image\\feeder.png", BAIT));
        assertEquals(TackleKind.DONKA, GameState.getTackleKind());

        // With the mounted bait given as "null", the data does not count as loaded and the kind
        // falls back to NOTHING even with a feeder hook.
        GameState.parseSaveData(saveData("Fider 2#20#6#1#\\image\\feeder.png", "null"));
        assertFalse(GameState.isDataLoaded());
        assertEquals(TackleKind.NOTHING, GameState.getTackleKind());
    }
}
