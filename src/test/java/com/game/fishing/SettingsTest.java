/*
 * Opens the settings screen and checks that it lists seven preferences. It then taps the VIBRO
 * row. The change must not reach GameSettings.vibroEnabled while the screen is open, only after
 * the screen is paused, stopped and destroyed.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsTheSevenSettingsAndAChangeReachesGameSettingsOnClose() {
        ActivityController<SettingsActiviti> screen = Robolectric.buildActivity(SettingsActiviti.class).setup();
        // Reloading through GameSettings gives the starting value that the rest of the test
        // compares against.
        GameSettings.loadSettings(screen.get());
        assertFalse(GameSettings.vibroEnabled);
        ListView list = screen.get().getListView();
        ListAdapter rows = list.getAdapter();
        assertEquals(7, rows.getCount());

        for (int i = 0; i < rows.getCount(); i++) {
            // The row is found by its preference key, not by position, so reordering the
            // preferences does not break the test.
            if ("VIBRO".equals(((Preference) rows.getItem(i)).getKey())) {
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
            }
        }
        // Tapping alone leaves the static flag unchanged; it is copied in only as the screen
        // closes.
        assertFalse(GameSettings.vibroEnabled);
        screen.pause().stop().destroy();

        assertTrue(GameSettings.vibroEnabled);
    }
}
