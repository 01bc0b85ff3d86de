package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;

import com.game.mrr.effects.FishingThread;
import com.game.stub.FishingCommands;
import com.game.stub.Player;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The player's touches on the map and the game surface, what a frame shows, the game thread's phase and tension. */
public abstract class PlaceTestBase extends GameTestBase {

    protected FishingCommands fishing() {
        return FishingCommands.of(server);
    }

    protected Player tester() {
        return server.player("tester");
    }

    /** Delay of the stand-in's dialogs after arrival; none unless a test sets it. */
    protected long greeting = -1;

    /** Logs in, taps the map's point twice, returns the place; screens left behind are stopped as the system does. */
    protected Location arrive(int point) {
        fishing().greetDelayMs = greeting;
        ActivityController<Auth> auth = Robolectric.buildActivity(Auth.class).setup();
        idle();
        typeLogin(auth.get(), "tester", "fish123");
        ActivityController<baza> base = baseScreen = open(auth.get(), baza.class);
        auth.pause().stop();
        waitFor("player data", () -> GameState.getPlayerName().equals("tester"));
        ActivityController<Map> map = Robolectric.buildActivity(Map.class).setup();
        base.pause().stop();
        RelativeLayout points = map.get().findViewById(R.id.maprelative);
        waitFor("map points", () -> points.getChildCount() > 0);
        touch(points.getChildAt(point), 1, 1, 50);
        touch(points.getChildAt(point), 1, 1, 50);
        placeScreen = open(map.get(), Location.class);
        map.pause().stop().destroy();
        return placeScreen.get();
    }

    protected ActivityController<Location> placeScreen;
    protected ActivityController<baza> baseScreen;

    /** Closes the place, which ends its game thread, so no thread outlives its test. */
    @After
    public void leavePlace() {
        if (placeScreen != null) {
            placeScreen.pause().stop().destroy();
        }
    }

    /** As GameTestBase.next, keeping the screen's controller. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The stand-in's dice give the least (false) or the most (true) of every roll; every cast bites. */
    protected void dice(boolean most) {
        fishing().random = new Random() {
            @Override
            public int nextInt(int bound) {
                return most ? bound - 1 : 0;
            }

            @Override
            public double nextDouble() {
                return most ? 0.999 : 0;
            }
        };
        fishing().biteChance = 100;
    }

    /** Taps the reel button while idle: the cast. */
    protected static void cast(Location place) {
        tap(place, reelButton(place));
        waitLong("the cast", 3, () -> phase(place).equals("WAIT"));
    }

    /** Casts and waits until the float is pulled under, the moment to strike. */
    protected static void castUntilFloatGoesUnder(Location place) {
        cast(place);
        waitLong("a bite", 10, () -> phase(place).equals("POKL"));
        waitLong("the float to go under", 40, () -> !phase(place).equals("POKL"));
    }

    /** Strikes with a tap on the reel button; the fight starts. */
    protected static void strike(Location place) {
        tap(place, reelButton(place));
        waitLong("the fight", 3, () -> phase(place).equals("VYVOD"));
    }

    /** Holds the reel button up to the upper tension, lets go down to the lower, till the fight ends; returns the top. */
    protected static float reelIn(Location place, float upper, float lower) {
        View view = surface(place);
        float[] button = reelButton(place);
        boolean held = false;
        float most = 0;
        long end = System.currentTimeMillis() + 30000;
        while (phase(place).equals("VYVOD")) {
            float t = tension(place);
            most = Math.max(most, t);
            if (!held && t <= lower) {
                press(view, button, MotionEvent.ACTION_DOWN);
                held = true;
            } else if (held && t >= upper) {
                press(view, button, MotionEvent.ACTION_UP);
                held = false;
            }
            if (System.currentTimeMillis() > end) {
                fail("the fight does not end");
            }
            idle();
            sleep(5);
        }
        if (held) {
            press(view, button, MotionEvent.ACTION_UP);
        }
        return most;
    }

    /** Drags the hook (before a cast) to a scene point, as the player aims. */
    protected static void aim(Location place, int sceneX, int sceneY) {
        int hookX = ReflectionHelpers.getField(place.gameThread, "hookX");
        int hookY = ReflectionHelpers.getField(place.gameThread, "hookY");
        float scale = ReflectionHelpers.getField(place.gameThread, "pixelScale");
        float[] from = viewPoint(place, 240, 240);
        float[] to = {from[0] + (sceneX - hookX) / scale, from[1] + (sceneY - hookY) / scale};
        press(surface(place), from, MotionEvent.ACTION_DOWN);
        press(surface(place), to, MotionEvent.ACTION_MOVE);
        press(surface(place), to, MotionEvent.ACTION_UP);
    }

    /** Whether any dialog shown so far (wait dialogs included) showed this text. */
    protected static boolean dialogShowed(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (findText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    protected static long count(List<String> list, String item) {
        return list.stream().filter(item::equals).count();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A touch on a view: down, then up after the given milliseconds, at view coordinates. */
    protected static void touch(View view, float x, float y, long millis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** One event of a long press (down a second ago) at view coordinates. */
    protected static void press(View view, float[] at, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t - 1000, t, action, at[0], at[1], 0));
        idle();
    }

    protected static View surface(Location place) {
        return place.findViewById(R.id.locationcanvas_);
    }

    /** Taps the game surface at view coordinates. */
    protected static void tap(Location place, float[] at) {
        touch(surface(place), at[0], at[1], 50);
    }

    /** The view point of a scene point (the 480x640 picture the thread draws). */
    protected static float[] viewPoint(Location place, int sceneX, int sceneY) {
        float scale = ReflectionHelpers.getField(place.gameThread, "pixelScale");
        int horizon = ReflectionHelpers.getField(place.gameThread, "horizonY");
        return new float[] {sceneX / scale, sceneY / scale + horizon};
    }

    protected static float[] reelButton(Location place) {
        Rect r = ReflectionHelpers.getField(place.gameThread, "reelButtonRect");
        return viewPoint(place, r.centerX(), r.centerY());
    }

    /** The game thread's phase: DEFOULT, WAIT, POKL, PREDVYVOD, VYVOD or NOTHING. */
    protected static String phase(Location place) {
        return String.valueOf((Object) ReflectionHelpers.getField(place.gameThread, "fishState"));
    }

    protected static float tension(Location place) {
        return ReflectionHelpers.getField(place.gameThread, "progress");
    }

    /** Draws one frame of the game as the thread draws it on the surface; returns the texts drawn. */
    protected static List<String> frameTexts(Location place) {
        List<String> texts = new ArrayList<>();
        FishingThread thread = place.gameThread;
        Canvas scene = ReflectionHelpers.getField(thread, "frameCanvas");
        Bitmap sceneBitmap = ReflectionHelpers.getField(thread, "frameBitmap");
        ReflectionHelpers.setField(thread, "frameCanvas", recorder(sceneBitmap, texts));
        try {
            ReflectionHelpers.callInstanceMethod(FishingThread.class, thread, "drawFrame",
                    ReflectionHelpers.ClassParameter.from(Canvas.class,
                            recorder(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888), texts)));
        } finally {
            ReflectionHelpers.setField(thread, "frameCanvas", scene);
        }
        return texts;
    }

    private static Canvas recorder(Bitmap bitmap, List<String> texts) {
        return new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    /** Every window on screen (activities, dialogs, popups), the newest last. */
    protected static List<View> windows() {
        return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The view showing this text in the newest window that has one, or null. */
    protected static View shown(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            if (v != null && roots.get(i).isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Taps the view showing this text in whatever window shows it. */
    protected static void clickShown(String text) {
        View v = shown(text);
        if (v == null) {
            fail("nothing on screen shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent(); // a row of a popup list takes the tap, not its label
        }
        v.performClick();
        idle();
    }

    /** The dialog shown last, or null. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Like waitFor, for what the game thread does in real time (a bite takes seconds). */
    protected static void waitLong(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(10);
        }
        idle();
    }
}
