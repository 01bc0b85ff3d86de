package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.mrr.effects.SwingCounter;
import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.connections.SocketClient;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the app: the stand-in game server on this machine, the two services
 * created with Robolectric's controller, and SocketClient handed to Auth's bindService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected GameServer server;
    protected ServiceController<SocketClient> socketService;
    protected ServiceController<TimeService> timeService;

    @Before
    public void startHost() throws IOException {
        // A toast an earlier test left on screen (its close message went with that test's looper)
        // would hold back every toast of this one.
        ReflectionHelpers.setStaticField(NotificationQueue.class, "toast", null);
        ReflectionHelpers.setStaticField(NotificationQueue.class, "windowPopup", null);
        NotificationQueue.dismissAll();
        // So does the mail badge's lock, held by a chat dialog an earlier test left open.
        SwingCounter.unlock();
        server = new GameServer();
        System.setProperty("mrr.server.host", "127.0.0.1");
        System.setProperty("mrr.server.port", String.valueOf(server.start(0)));
        Application app = RuntimeEnvironment.getApplication();
        socketService = Robolectric.buildService(SocketClient.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SocketClient.class), socketService.get().onBind(null));
    }

    @After
    public void stopHost() {
        if (timeService != null) {
            timeService.destroy();
        }
        socketService.get().disconnect("");
        server.stop();
        toasts();
    }

    /** Lets every queued toast take its turn on screen, and returns the texts of those shown. */
    protected static List<String> toasts() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        }
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() == null) { // a plain Toast.makeText text toast
                texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
                continue;
            }
            View text = toast.getView().findViewById(R.id.toast_textfield);
            texts.add(text == null ? "" : ((TextView) text).getText().toString());
        }
        return texts;
    }

    /** Starts the game clock service, as Auth.onCreate asks the system to. */
    protected void startClock() {
        timeService = Robolectric.buildService(TimeService.class).create();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for the replies of the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another screen, and creates that screen as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static Auth openAuth() {
        Auth auth = Robolectric.buildActivity(Auth.class).setup().get();
        idle();
        return auth;
    }

    /** Types the name and password on Auth and presses its login button. */
    protected static void typeLogin(Auth auth, String name, String password) {
        ((EditText) auth.findViewById(R.id.playerName)).setText(name);
        ((EditText) auth.findViewById(R.id.playerPasswords)).setText(password);
        clickText(auth.getWindow().getDecorView(), "Войти");
    }

    /** Clicks the view that shows this text, as a user taps a button by its word. */
    protected static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        view.performClick();
        idle();
    }

    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in with the stand-in's account and returns the base screen once it shows the player's data. */
    protected baza login(String name, String password) {
        Auth auth = openAuth();
        typeLogin(auth, name, password);
        baza base = next(auth, baza.class);
        waitFor("player data", GameState::isDataLoaded);
        return base;
    }

}
