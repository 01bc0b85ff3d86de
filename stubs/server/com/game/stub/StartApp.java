/*
 * Starts the program on this machine: the stand-in game server and, in Robolectric, the app's
 * launcher screen (splash), whose picture it writes to target/splash.png. Run with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (its name is outside the test patterns, so a plain mvn test leaves it out).
 */
package com.game.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.game.fishing.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        int port = server.start(0);
        System.setProperty("mrr.server.host", "127.0.0.1");
        System.setProperty("mrr.server.port", String.valueOf(port));
        try {
            splash screen = Robolectric.buildActivity(splash.class).setup().get();
            View root = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File out = new File("target/splash.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Stand-in server on 127.0.0.1:" + port + "; splash screen written to " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
