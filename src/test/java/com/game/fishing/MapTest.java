/*
 * Drives the Map screen: a first tap on a point shows its name, a second tap moves there through a
 * go request, and a place the server does not know is refused with a toast while the screen stays
 * open.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapTest extends PlaceTestBase {

    @Test
    public void firstTapNamesThePointSecondMovesThere() {
        login("tester", "fish123");
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        RelativeLayout points = map.findViewById(R.id.maprelative);
        // The points are added only once the server's place list arrives.
        waitFor("map points", () -> points.getChildCount() == 3);

        touch(points.getChildAt(2), 1, 1, 50);
        assertEquals("Пруд", ((TextView) map.findViewById(R.id.map_name)).getText().toString());
        // The first tap only names the point and sends no go request.
        assertTrue(server.received().stream().noneMatch(c -> c.startsWith("go")));

        fishing().places.remove("Пруд"); // a place the server does not know
        // The second tap on the removed place sends the request, but the server refuses it.
        touch(points.getChildAt(2), 1, 1, 50);
        waitFor("the refusal", () -> server.received().contains("go/1/Пруд"));
        // Point 0 is tapped twice, first to name it and then to move there, which opens the
        // Location screen.
        touch(points.getChildAt(0), 1, 1, 50);
        touch(points.getChildAt(0), 1, 1, 50);
        placeScreen = open(map, Location.class);
        Location place = placeScreen.get();

        assertEquals("/location/loc1/", GameSettings.locationPath);
        assertEquals("Озеро", GameSettings.locationName);
        // The player's location is stored as number.name.
        assertEquals("1.Озеро", tester().location);
        assertTrue(place.gameThread.isAlive());
        assertTrue(toasts().contains("Нет такого места на карте"));
    }
}
