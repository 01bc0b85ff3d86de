package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.FishDatabase;
import com.game.stub.Player;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Casting, the bite, the fight, landing and releasing, through the place's touch handling. */
public class FishingTest extends PlaceTestBase {

    @Test
    public void castAsksForAFishEveryThreeAndAHalfSeconds() {
        // A bite chance below zero means no request ever yields a fish, so the test can count
        // requests without a bite ending the wait.
        fishing().biteChance = -100; // no fish takes
        Location place = arrive(0);
        int hookX = ReflectionHelpers.getField(place.gameThread, "hookX");
        int hookY = ReflectionHelpers.getField(place.gameThread, "hookY");
        // Worked case: a hook at (240, 275) gives column 12 and row 1, so the request is
        // genfish/10/12/1 with the float at 10.
        String ask = "genfish/10/" + hookX / 20 + "/" + (hookY - 250) / 20; // float at 10 cm, the hook's cell

        cast(place);
        // The 9 s window fits two requests at the 3.5 s interval with slack; the phase must still
        // be WAIT afterwards.
        waitLong("two requests", 9, () -> count(server.received(), ask) == 2);
        assertEquals("WAIT", phase(place));

        tap(place, reelButton(place)); // pulls the line out
        waitLong("the line out", 2, () -> phase(place).equals("DEFOULT"));
        // Waiting more than one interval after the line is out, with no third request, shows that
        // the request timer stops with the cast.
        sleep(4000);
        idle();
        assertEquals(2, count(server.received(), ask));
    }

    @Test
    public void withoutHookNeitherCastNorBait() {
        // With the hook slot empty, the reel tap is refused with a dialog and the bait pick with a
        // toast, and neither genfish nor setbait is sent.
        tester().equipped[Player.HOOKS] = null;
        Location place = arrive(0);

        tap(place, reelButton(place));
        waitLong("the refusal", 3, () -> shown("Удочка-то не собрана") != null);
        clickShown("OK");
        // The tap at (20, 20) opens the quick bait list, whose first row is then picked.
        tap(place, new float[] {20, 20}); // the bait icon
        ListView baits = dialog().findViewById(R.id.quickbait_list);
        baits.performItemClick(null, 0, 0);

        assertEquals("DEFOULT", phase(place));
        assertTrue(server.received().stream().noneMatch(c -> c.startsWith("genfish") || c.startsWith("setbait")));
        assertTrue(toasts().contains("Крючек не установлен."));
    }

    @Test
    public void floatTwitchesAndGoesUnderThenTooLateTheFishIsGone() {
        dice(false);
        Location place = arrive(0);
        cast(place);
        waitLong("a bite", 10, () -> phase(place).equals("POKL"));
        // The float's frame index is sampled on every poll during POKL; more than one distinct
        // value shows the float twitched before it went under.
        Set<Integer> floatFrames = new HashSet<>();
        waitLong("the float to go under", 40, () -> {
            floatFrames.add(ReflectionHelpers.getField(place.gameThread, "floatFrame"));
            return !phase(place).equals("POKL");
        });
        assertTrue(floatFrames.size() > 1);
        assertEquals("PREDVYVOD", phase(place));

        // Without a strike, PREDVYVOD gives way to NOTHING and a jupdate, and no savefish is ever
        // sent.
        waitLong("the fish to go", 30, () -> phase(place).equals("NOTHING"));
        waitFor("the update", () -> count(server.received(), "jupdate") == 2);
        tap(place, reelButton(place));
        waitLong("the line out", 2, () -> phase(place).equals("DEFOULT"));
        assertTrue(server.received().stream().noneMatch(c -> c.startsWith("savefish")));
    }

    @Test
    public void bottomRigAsksAtTheBottomItsBellBobsAndTheFightStartsByItself() {
        // A hook named Fider makes the rig a bottom one, the same name that GameStateTest maps to
        // DONKA.
        tester().equipped[Player.HOOKS].name = "Fider";
        tester().equipped[Player.HOOKS].f2 = 1000;
        dice(false);
        Location place = arrive(0);
        int hookX = ReflectionHelpers.getField(place.gameThread, "hookX");
        int hookY = ReflectionHelpers.getField(place.gameThread, "hookY");
        int[][] depths = ReflectionHelpers.getField(place.gameThread, "depths");
        int col = hookX / 20, row = (hookY - 250) / 20;

        cast(place);
        waitLong("a bite", 10, () -> phase(place).equals("POKL"));
        // The bottom rig asks at the depth of the hook's cell rather than at the float depth of
        // 10.
        assertTrue(server.received().contains("genfish/" + depths[col][row] + "/" + col + "/" + row));
        Set<Integer> bell = new HashSet<>();
        waitLong("the fight", 40, () -> {
            bell.add(ReflectionHelpers.getField(place.gameThread, "bobCounter"));
            return !phase(place).equals("POKL");
        });
        // The bell's bob counter must take more than one value while the bite lasts.
        assertTrue(bell.size() > 1);
        // Unlike the float, the bottom rig passes from the bite straight to VYVOD without a strike
        // or a PREDVYVOD phase.
        assertEquals("VYVOD", phase(place));
    }

    @Test
    public void struckFishReeledToTheShoreGoesIntoTheKeepnet() {
        tester().equipped[Player.HOOKS].f2 = 1000; // a hook no fish gets off
        dice(false); // the lightest: a 50 g roach
        Location place = arrive(0);
        castUntilFloatGoesUnder(place);
        strike(place);
        // After the strike, one of the frame texts is a depth readout of the form "N см.".
        assertTrue(frameTexts(place).stream().anyMatch(t -> t != null && t.matches("\\d+ см\\."))); // the echo sounder
        assertTrue(reelIn(place, 80, 30) > 0);

        waitLong("the catch", 5, () -> shown("ПЛОТВА") != null);
        String[] roach = new FishDatabase(place).getFishDetails("плотва");
        assertNotNull(shown("50 гр."));
        // The description shown comes from the fish database row for the roach.
        assertNotNull(shown(roach[1].equals("/image/fish/roach.png") ? roach[0] : "?"));
        assertNotNull(shown("Незачет"));
        assertTrue(server.received().contains("savefish"));
        assertEquals("Плотва.50", tester().keepnet[2]);
        List<String[]> records = new FishDatabase(place).loadFishRecords();
        // The first record row reads name, weight, bait, place and count, with the name
        // lowercased.
        assertEquals("плотва 50 Червь Озеро 1", String.join(" ", records.get(0)));

        // "В садок" only closes the dialog, because the fish is already in the keepnet.
        clickShown("В садок");
        assertFalse(dialog().isShowing());
    }

    @Test
    public void tensionPastTheRodsStrengthBreaksTheRod() {
        tester().equipped[Player.HOOKS].f2 = 1000;
        dice(true); // the heaviest: a pike that pulls with all its weight
        // The lastdeep preference and the far aim give a long fight with the heaviest pike, whose
        // pull passes the rod's strength while the button is held.
        place().getSharedPreferences("AndroidMRR", 0).edit().putInt("lastdeep", 1000).commit();
        Location place = arrive(0);
        aim(place, 50, 290); // far from the shore
        castUntilFloatGoesUnder(place);
        strike(place);
        reelIn(place, 200, 0); // holds the button

        waitFor("the update", () -> count(server.received(), "jupdate") == 2);
        assertTrue(dialogShowed("Сломалась удочка!"));
        // A rod break is reported as dropfish/4, and the rod slot is emptied both on the player
        // and, after the update, in GameState.
        assertTrue(server.received().contains("dropfish/4"));
        assertNull(tester().equipped[Player.RODS]);
        waitFor("the rod gone", () -> GameState.getCollectSpin().rod == null);
        assertTrue(server.received().stream().noneMatch(c -> c.startsWith("savefish")));
    }

    @Test
    public void releaseFromTheCatchDialogLetsTheFishGo() {
        dice(false);
        Location place = arrive(0);
        cast(place);
        waitLong("a bite", 10, () -> phase(place).equals("POKL"));
        // Broadcasting savefish during the bite skips the fight; the stub lands whatever fish the
        // bite put on the spot.
        BroadcastSender.broadcastPublic(place, "savefish"); // at the shore, as the game thread sends it
        waitFor("the catch", () -> shown("ПЛОТВА") != null);
        assertEquals("Плотва.50", tester().keepnet[2]);

        clickShown("Отпустить");
        // The release is followed by a third jupdate.
        waitFor("the release", () -> count(server.received(), "jupdate") == 3);
        // The release request carries the keepnet entry as name.grams, and that slot is then
        // emptied.
        assertTrue(server.received().contains("fishfree/Плотва.50"));
        assertNull(tester().keepnet[2]);
        assertTrue(toasts().contains("Рыба отпущена"));
    }

    private static Application place() {
        return RuntimeEnvironment.getApplication();
    }
}
