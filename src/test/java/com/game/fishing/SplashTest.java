/*
 * Checks that the splash screen animates its toast text and that tapping the title opens the login
 * screen with the name and password already filled from saved preferences.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends GameTestBase {

    @Test
    public void tapOnTitleOpensLoginWithSavedCredentials() {
        splash screen = Robolectric.buildActivity(splash.class).setup().get();
        assertNotNull(screen.findViewById(R.id.toast_textfield).getAnimation());
        // commit() writes synchronously, so the saved values are in place before the tap.
        screen.getSharedPreferences("AndroidMRR", 0).edit()
                .putString("plname", "tester").putString("plpass", "fish123").commit();

        screen.findViewById(R.id.titleimage).performClick();

        // next takes the activity that the tap started, so the fields read below belong to that
        // login screen.
        Auth auth = next(screen, Auth.class);
        assertEquals("tester", ((EditText) auth.findViewById(R.id.playerName)).getText().toString());
        assertEquals("fish123", ((EditText) auth.findViewById(R.id.playerPasswords)).getText().toString());
    }
}
