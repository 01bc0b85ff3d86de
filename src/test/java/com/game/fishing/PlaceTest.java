/*
 * Drives the fishing place through PlaceTestBase. arrive(0) logs in, walks the base and the map to
 * the first point and returns the Location screen. Touches go to the game surface at view
 * coordinates. The game thread's private fields (phase, menu button, badge draw points) are read
 * by reflection, and frameTexts draws one frame to collect the texts on the surface. Each test
 * sets the server's player, clock or dice before arriving. UI replies are awaited with waitFor,
 * and what the game thread does in real time with waitLong.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.mrr.callbacks.Action;
import com.game.mrr.effects.BounceCounter;
import com.game.mrr.effects.GaugeBar;
import com.game.mrr.effects.SwingCounter;
import com.game.mrr.gui_helpers.ChatDialog;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.GameClock;
import com.game.stub.Player;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The place around the fishing: depth, bait, weather, the server's dialogs and messages, hunger, leaving. */
public class PlaceTest extends PlaceTestBase {

    private static void openMenuItem(Location place, String item) {
        // The menu button is drawn by the game thread, so its position comes from that thread. The
        // tap lands 5 px right of and below that point, then the item is clicked in whatever
        // window lists it.
        Point menu = place.gameThread.getMenuButton().getPosition();
        tap(place, new float[] {menu.x + 5, menu.y + 5});
        clickShown(item);
    }

    @Test
    public void depthButtonsStepTheFloatDepthWhichTheCastUses() {
        Location place = arrive(0);
        openMenuItem(place, "ГЛУБИНА");
        TextView value = dialog().findViewById(R.id.deepvalue);
        // The depth dialog opens at 10.
        assertEquals("10", value.getText().toString());
        clickShown("+");
        assertEquals("11", value.getText().toString());
        clickShown("−");
        clickShown("−");
        assertEquals("10", value.getText().toString());

        View up = dialog().findViewById(R.id.deepup);
        // A held button keeps stepping: from 10 it must reach 20 within 3 seconds, and a second
        // hold must add at least one more step, to 21.
        press(up, new float[] {1, 1}, MotionEvent.ACTION_DOWN);
        waitLong("steps while held", 3, () -> value.getText().toString().equals("20"));
        press(up, new float[] {1, 1}, MotionEvent.ACTION_UP);
        press(up, new float[] {1, 1}, MotionEvent.ACTION_DOWN);
        waitLong("a step while held", 3, () -> value.getText().toString().equals("21"));
        press(up, new float[] {1, 1}, MotionEvent.ACTION_CANCEL); // the parent took the gesture
        // After ACTION_CANCEL the value is captured, and half a second of real time plus idle()
        // must leave it unchanged, so a cancelled gesture stops the repeat.
        String depth = value.getText().toString();
        sleep(500);
        idle();
        assertEquals(depth, value.getText().toString());
        dialog().dismiss();

        cast(place);
        // A cast sends "genfish/<depth>/…" with the chosen depth and stores it as "lastdeep" in
        // the "AndroidMRR" preferences.
        waitLong("the request", 5, () -> server.received().stream().anyMatch(c -> c.startsWith("genfish/" + depth + "/")));
        assertEquals(Integer.parseInt(depth), place.getSharedPreferences("AndroidMRR", 0).getInt("lastdeep", 0));
    }

    @Test
    public void baitIconListsTheBaitsAndMountsTheChosenOne() {
        // The bait is added on the server before arrival, so the quick bait list shows it in row
        // 1, after the equipped worms in row 0.
        tester().add(Player.BAITS, new Player.Item("Мотыль", 30, 12, 0, "\\image\\shop\\bait2.png"));
        Location place = arrive(0);
        // A tap at view point (20, 20) hits the bait icon and opens the quick bait list.
        tap(place, new float[] {20, 20});
        ListView list = dialog().findViewById(R.id.quickbait_list);
        assertEquals("{name=Мотыль, text=количество: 30шт.}", String.valueOf(list.getAdapter().getItem(1)));

        // Choosing row 1 shows the "Устанавливаю" wait dialog and sends "setbait/1". Both the game
        // state and the server's equipped slot then hold the new bait.
        list.performItemClick(null, 1, 1);
        waitFor("the new bait", () -> "Мотыль".equals(GameState.getCollectSpin().bait.name));
        assertTrue(server.received().contains("setbait/1"));
        assertTrue(dialogShowed("Устанавливаю"));
        assertEquals("Мотыль", tester().equipped[Player.BAITS].name);
        dialog().dismiss();

        baseScreen.destroy(); // the system reclaims the base behind the place, and its update with it
        // With the base destroyed, the place must handle the "jupdate" broadcast itself to refresh
        // the bag in GameState.
        tester().add(Player.BAITS, new Player.Item("Опарыш", 15, 10, 0, "\\image\\shop\\bait2.png"));
        BroadcastSender.broadcastPublic(place, "jupdate");
        waitFor("the new bait in the bag", () -> Arrays.stream(GameState.getBaits()).anyMatch(b -> b != null && b.name.equals("Опарыш")));
        tap(place, new float[] {20, 20});
        list = dialog().findViewById(R.id.quickbait_list);
        List<Object> rows = new ArrayList<>();
        // Adapter items are compared through their toString(), which renders as a map with name
        // and text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i));
        assertTrue(rows.toString().contains("name=Опарыш"));
    }

    @Test
    public void gameThreadMessagesPostedTogetherAreEachHandledOnce() {
        Location place = arrive(0);
        List<String> ran = new ArrayList<>();
        // Two messages posted back to back must each run their action once, in posting order, by
        // the next idle(). The first message shows in a dialog.
        place.gameThread.messageHandler.accept("Порвалась леска!", (Action) () -> ran.add("line"));
        place.gameThread.messageHandler.accept("Обновление", (Action) () -> ran.add("update"));
        idle();
        assertEquals(Arrays.asList("line", "update"), ran);
        assertTrue(dialogShowed("Порвалась леска!"));
    }

    @Test
    public void weatherIconAsksTheWeatherAndShowsIt() {
        server.setGameTime(14, 0, 3);
        Location place = arrive(0);
        // Tapping view point (26, 70) requests the weather with "w". The reply is drawn on the
        // surface, so it is read from a recorded frame.
        tap(place, new float[] {26, 70});
        waitFor("the weather", () -> frameTexts(place).contains("давление: 748 мм.рт.ст."));
        List<String> texts = frameTexts(place);
        assertTrue(texts.contains("температура: 19 С."));
        assertTrue(texts.contains("ветер: С-З, 4 м.с."));
        assertTrue(server.received().contains("w"));
    }

    @Test
    public void serverDialogsOnArrivalAreAnswered() {
        // With a 2500 ms greeting delay the server's dialogs come after arrival, so the wait
        // allows 10 s.
        greeting = 2500;
        Location place = arrive(0);
        waitLong("the keeper's question", 10, () -> shown("Продам 10 червей за 20 монет. Берешь?") != null);
        clickShown("Да");
        // Buying 10 worms for 20 takes the money from 5000 to 4980 and brings the equipped bait
        // count to 60.
        waitFor("the worms", () -> GameState.getMoney() == 4980);
        assertTrue(server.received().contains("pa/bait/1"));
        assertEquals(60, tester().equipped[Player.BAITS].f1);

        assertTrue(frameTexts(place).contains("1")); // the info badge with its count
        // The info badge's draw point is a static field of BounceCounter. Tapping there opens the
        // report, and OK answers "dpa/report/0".
        int x = ReflectionHelpers.getStaticField(BounceCounter.class, "drawX");
        int y = ReflectionHelpers.getStaticField(BounceCounter.class, "drawY");
        tap(place, new float[] {x, y});
        assertNotNull(shown("Озеро: сегодня хорошо клюет окунь"));
        clickShown("OK");
        waitFor("the answer", () -> server.received().contains("dpa/report/0"));

        tap(place, new float[] {20, 20}); // the bait list shows the worms bought
        ListView list = dialog().findViewById(R.id.quickbait_list);
        assertEquals("{name=Червь, text=количество: 60шт.}", String.valueOf(list.getAdapter().getItem(0)));
    }

    @Test
    public void messagesRunAlongThePlaceAndTheMenuOpensChatBagAndPage() {
        Location place = arrive(0);
        // A location message and a private mail are pushed to tester. Each must appear in a drawn
        // frame, the mail with its "ЛИЧНОЕ СООБЩЕНИЕ от admin:" prefix.
        server.sendTo("tester", "sm/locmessage/Всем ни хвоста");
        waitFor("the message", () -> frameTexts(place).contains("Всем ни хвоста"));
        server.sendTo("tester", "sm/privatemail/admin/Как клюет?");
        waitFor("the mail", () -> frameTexts(place).contains("ЛИЧНОЕ СООБЩЕНИЕ от admin:Как клюет?"));
        assertTrue(frameTexts(place).contains("1")); // the mail badge

        int x = ReflectionHelpers.getStaticField(SwingCounter.class, "drawX");
        int y = ReflectionHelpers.getStaticField(SwingCounter.class, "drawY");
        sleep(1000); // the badge drops into place
        tap(place, new float[] {x, y});
        assertTrue(dialog() instanceof ChatDialog && dialog().isShowing());
        // The chat opened from the badge holds both lines, 2 entries.
        assertEquals(2, ((ListView) dialog().findViewById(R.id.chat_listview)).getAdapter().getCount());
        dialog().cancel();

        openMenuItem(place, "ЧАТ");
        assertTrue(dialog() instanceof ChatDialog && dialog().isShowing());
        dialog().cancel();
        openMenuItem(place, "РЮКЗАК");
        // getNextStartedActivity consumes the started intent, so the profile check that follows
        // sees only the activity started after it.
        assertEquals(BagMain.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
        openMenuItem(place, "МОЙ ПРОФИЛЬ");
        // The profile page is awaited rather than read at once, and "getuserinfo/tester" is
        // checked after it starts.
        waitFor("the page", () -> shadowOf(place).peekNextStartedActivity() != null);
        assertEquals(UserPage.class.getName(), shadowOf(place).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.received().contains("getuserinfo/tester"));
    }

    @Test
    public void hungerFallsEachGameMinuteAndStopsTheFishing() {
        // The game time is set to 08:09 so that the first tick gives 08:10. One game minute takes
        // the gauge from 10.1 to 9.95, a drop of 0.15, and below 10 the surface draws the hunger
        // line.
        server.setGameTime(8, 9, 1);
        Location place = arrive(0);
        GaugeBar.setValue(10.1f);
        startClock(); // 08:10 at its first tick
        waitFor("the tick", () -> GameClock.getMinute() == 10 && GaugeBar.getValue() < 10);
        assertEquals(9.95f, GaugeBar.getValue(), 0.001);
        assertTrue(frameTexts(place).contains("Отведать бы чего-нибудь..."));

        // At 0.5 a tap on the reel refuses the cast, and the phase stays DEFOULT.
        GaugeBar.setValue(0.5f);
        tap(place, reelButton(place));
        waitLong("the refusal", 3, () -> shown("Есть хочу, ловить не буду") != null);
        assertEquals("DEFOULT", phase(place));
    }

    @Test
    public void landedFishCountTowardsAchievements() {
        for (int i = 0; i < 5; i++) {
            tester().catches.add(new Player.Catch("Окунь", 200, "Червь", "Озеро"));
        }
        // dice(false) gives every roll its least value, and every cast bites.
        dice(false);
        Location place = arrive(0);
        // landed is the expected size of the server's catch list after each fish is landed and
        // then put away with "В садок".
        for (int landed = 9; landed <= 10; landed++) {
            cast(place);
            waitLong("a bite", 10, () -> phase(place).equals("POKL"));
            // The "savefish" broadcast lands the hooked fish as if it had reached the shore.
            BroadcastSender.broadcastPublic(place, "savefish"); // the fish at the shore
            int catches = landed;
            waitFor("the catch", () -> tester().catches.size() == catches && phase(place).equals("DEFOULT"));
            clickShown("В садок");
        }
        waitFor("the new achievement", () -> shown("\"Рыболов\"") != null);
        // After the last landing the "Рыболов" achievement dialog appears, and the server stores
        // that achievement at index 1.
        assertTrue(tester().achievements.get(1).startsWith("2@Рыболов@"));

        List<String> progress = new ArrayList<>();
        toasts();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts with the achievement layout are collected. A single progress toast,
            // 9/10, is expected, shown after the first of the two landings.
            TextView title = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_achiv_title);
            if (title != null) {
                progress.add(title.getText() + " " + ((TextView) toast.getView().findViewById(R.id.toast_achive_text)).getText());
            }
        }
        assertEquals("[Рыболов прогресс в достижении: 9/10]", progress.toString());
    }

    @Test
    public void backKeyAsksAndTakesThePlayerToTheBase() {
        Location place = arrive(0);
        // A back key press asks before leaving. "ДА" returns to the base, sends "return", sets
        // tester's location to "0.База" and clears the spot's place on the server.
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNotNull(shown("Вы хотите вернуться на базу?"));
        clickShown("ДА");
        next(place, baza.class);
        assertTrue(server.received().contains("return"));
        assertEquals("0.База", tester().location);
        assertNull(fishing().spot(tester()).place);
    }
}
