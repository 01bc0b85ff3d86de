package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.FishDatabase;
import com.game.mrr.util.FishRoller;
import com.game.stub.FishingCommands;
import com.game.stub.Player;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Random;
import java.util.stream.Collectors;

/** The rules under the fishing: the depth map, water and land, tension and breaks, the catch dialog, records. */
public class FishingRulesTest extends PlaceTestBase {

    @Test
    public void depthMapLoadsRowByRowAndOnlyWaterCanBeFished() {
        Location place = arrive(0);
        int[][] depths = ReflectionHelpers.getField(place.gameThread, "depths");
        // Cells are 20 px square and water starts at waterTop, so a screen y maps to row (y - 250)
        // / 20; the grid is indexed depths[column][row].
        assertEquals(250, (int) ReflectionHelpers.getField(place.gameThread, "waterTop")); // 12 rows above y 490
        assertEquals(310, (int) ReflectionHelpers.getField(place.gameThread, "maxDepth"));
        assertEquals(0, depths[12][0]); // the far bank
        assertEquals(310, depths[8][1]);
        assertEquals(180, depths[0][6]);
        assertEquals(60, depths[23][11]);

        // Worked case: x 240 gives column 12 and y 255 gives row 0, and depths[12][0] is 0, so the
        // reel tap on this land cell casts nothing and shows no refusal.
        aim(place, 240, 255); // onto the far bank: row 0
        tap(place, reelButton(place));
        // Waiting longer than one bite-request interval, then draining the looper, lets any cast
        // that did start show up before the phase is checked.
        sleep(4000);
        idle();
        assertEquals("DEFOULT", phase(place));
        assertNull(shown("Удочка-то не собрана"));

        // Worked case: y 275 gives row 1 in column 12, so the float request carries depth 10,
        // column 12 and row 1.
        aim(place, 240, 275); // the first row of water
        cast(place);
        waitLong("the request", 5, () -> server.received().contains("genfish/10/12/1"));
    }

    @Test
    public void lineWeakerThanThePullTearsAtTheFirstTurn() {
        tester().equipped[Player.HOOKS].f2 = 1000;
        // A line strength of 0 makes any pull exceed the line on the first turn of the reel,
        // whatever fish bites.
        tester().equipped[Player.LINES].f2 = 0; // holds nothing
        // As in FishingTest, false picks the lightest fish, so the break comes from the line and
        // not from the fish's weight.
        dice(false);
        Location place = arrive(0);
        castUntilFloatGoesUnder(place);
        strike(place);
        reelIn(place, 200, 0);

        // The dialog and the emptied line slot are checked only after the second jupdate request
        // has reached the server.
        waitFor("the update", () -> count(server.received(), "jupdate") == 2);
        assertTrue(dialogShowed("Порвалась леска!"));
        // A line break is reported as dropfish/2, while the rod break in FishingTest sends
        // dropfish/4.
        assertTrue(server.received().contains("dropfish/2"));
        assertNull(tester().equipped[Player.LINES]);
        // GameState's mounted line clears only once the update is handled, so this polls instead
        // of asserting at once.
        waitFor("the line gone", () -> GameState.getCollectSpin().fishingLine == null);
    }

    @Test
    public void lettingGoEasesTheTensionAndFullTensionTearsALineWeakerThanTheRod() {
        tester().equipped[Player.HOOKS].f2 = 1000;
        // The line is weaker than the rod, so full tension tears the line first and the rod
        // survives, as checked at the end.
        tester().equipped[Player.LINES].f2 = 5; // 5 kg against the rod's 6
        dice(true);
        // The lastdeep preference and the far aim repeat the rod-break setup, so the heaviest fish
        // is hooked deep and far from the shore.
        place().getSharedPreferences("AndroidMRR", 0).edit().putInt("lastdeep", 1000).commit();
        Location place = arrive(0);
        aim(place, 50, 290);
        castUntilFloatGoesUnder(place);
        strike(place);
        View view = surface(place);
        float[] button = reelButton(place);
        press(view, button, MotionEvent.ACTION_DOWN);
        waitLong("the tension", 5, () -> tension(place) >= 50);
        // Letting go must bring the tension back to 0 within 2 s while the fight itself goes on,
        // which the VYVOD check confirms.
        press(view, button, MotionEvent.ACTION_UP);
        waitLong("the tension to ease", 2, () -> tension(place) == 0);
        assertEquals("VYVOD", phase(place));
        press(view, button, MotionEvent.ACTION_DOWN);
        // The second hold runs until the phase leaves VYVOD, which here happens only through the
        // line breaking.
        waitLong("the break", 5, () -> !phase(place).equals("VYVOD"));
        press(view, button, MotionEvent.ACTION_UP);

        waitFor("the update", () -> count(server.received(), "jupdate") == 2);
        assertTrue(dialogShowed("Порвалась леска!"));
        assertTrue(server.received().contains("dropfish/2"));
        assertNotNull(tester().equipped[Player.RODS]);
    }

    @Test
    public void escapeRollShowsTheFishGotOffAndEndsTheCast() {
        Location place = arrive(0);
        cast(place);
        sleep(200); // the cast's own frame is over
        // A Random whose nextInt always returns 0 forces the escape outcome of the roll; the cast
        // then ends back in DEFOULT.
        FishRoller.rollCatch(0, 1000000, new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        waitLong("the escape", 3, () -> shown("Эх, сорвалась.") != null);
        assertEquals("DEFOULT", phase(place));
    }

    @Test
    public void catchDialogShowsNameWeightPictureAndCredit() {
        Location place = arrive(0);
        // The stub server's per-player spot is written directly, and savefish is broadcast as the
        // game thread would at the shore, which skips the fight.
        FishingCommands.Spot spot = fishing().spot(tester());
        spot.fish = "Щука";
        spot.grams = 1500;
        BroadcastSender.broadcastPublic(place, "savefish");
        waitFor("the pike", () -> shown("ЩУКА") != null);
        // Worked case: 1500 g shows as "1.5 кг.", while 1000 g below shows as "1000 гр.", so the
        // kilogram form starts only above 1000 grams.
        assertNotNull(shown("1.5 кг."));
        assertNotNull(shown("Зачет"));
        assertNotNull(shown("7"));
        ImageView picture = dialog().findViewById(R.id.fishsaveimage);
        // A pixel of the loaded bitmap ties the dialog's picture to the pike's image asset.
        assertEquals(0xff52be80, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(48, 24));
        dialog().dismiss();

        spot.fish = "Карась";
        spot.grams = 1000;
        BroadcastSender.broadcastPublic(place, "savefish");
        waitFor("the crucian", () -> shown("КАРАСЬ") != null);
        assertNotNull(shown("1000 гр."));
        dialog().dismiss();

        spot.fish = "Ёрш";
        spot.grams = 90;
        BroadcastSender.broadcastPublic(place, "savefish");
        // The ruff has no row in the fish database (getFishDetails returns null for it in the
        // record test), so the dialog falls back to the unknown-species title and description.
        waitFor("the unknown fish", () -> shown("НЕИЗВЕСТНЫЙ ВИД") != null);
        assertNotNull(shown("90 гр."));
        assertNotNull(shown("Незачет"));
        assertNotNull(shown("Описание отсутствует по причине неизвестности вида."));
        dialog().dismiss();

        // Emptying the bait slot and broadcasting jupdate clears GameState's mounted bait, yet the
        // pike that follows is still shown, so landing needs no bait mounted at that moment.
        tester().equipped[Player.BAITS] = null; // the last bait went with the fish
        BroadcastSender.broadcastPublic(place, "jupdate");
        waitFor("the bait gone", () -> GameState.getCollectSpin().bait == null);
        spot.fish = "Щука";
        spot.grams = 1600;
        BroadcastSender.broadcastPublic(place, "savefish");
        waitFor("the pike caught on the last bait", () -> shown("1.6 кг.") != null);
    }

    @Test
    public void landingWithNoFishOnTheHookOrNoRoomInTheKeepnetSaysWhy() {
        Location place = arrive(0);
        // With no fish on the spot, savefish draws the "got off at the shore" toast and one more
        // jupdate.
        BroadcastSender.broadcastPublic(place, "savefish");
        waitFor("the answer", () -> count(server.received(), "jupdate") == 2);
        // Filling every keepnet slot leaves no room, so the second landing is refused with the
        // "keepnet may be full" toast and the spot's fish is cleared.
        Arrays.fill(tester().keepnet, "Окунь.100");
        fishing().spot(tester()).fish = "Окунь";
        BroadcastSender.broadcastPublic(place, "savefish");
        waitFor("the answer", () -> count(server.received(), "jupdate") == 3);

        assertNull(fishing().spot(tester()).fish);
        assertTrue(toasts().containsAll(Arrays.asList("Эх, сорвалась у самого берега..", "Возможно переполнен садок..")));
    }

    @Test
    public void recordKeepsTheHeaviestAndCountsEveryCatchUnderAnyCase() {
        FishDatabase db = new FishDatabase(place());
        // The database is copied out of the assets before any record call.
        db.copyFromAssets();
        // updateRecord returns true only for a new record of a known species: a lighter perch
        // under another case is false, and the unknown ruff is false.
        assertTrue(db.updateRecord("Окунь", "Червь", "Озеро", 350));
        assertFalse(db.updateRecord("окунь", "Мотыль", "Река", 200));
        assertTrue(db.updateRecord("Щука", "Живец", "Река", 2000));
        assertFalse(db.updateRecord("Ёрш", "Червь", "Озеро", 90));

        // A record row reads name, weight, bait, place and catch count: the name is lowercased,
        // the heaviest catch keeps its own bait and place, and the count still includes the
        // lighter perch.
        assertEquals("[окунь 350 Червь Озеро 2, щука 2000 Живец Река 1]",
                db.loadFishRecords().stream().map(r -> String.join(" ", r)).collect(Collectors.toList()).toString());
        assertEquals("/image/fish/perch.png", db.getFishDetails("окунь")[1]);
        assertNull(db.getFishDetails("ёрш"));
    }

    /**
     * The Robolectric application serves as the Context for preferences and the database.
     */
    private static android.app.Application place() {
        return RuntimeEnvironment.getApplication();
    }
}
