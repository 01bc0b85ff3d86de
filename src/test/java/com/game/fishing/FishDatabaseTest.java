/*
 * Works on the personal fish records in the bundled mrr.db, copied fresh from the assets before
 * each test. updateRecord stores a catch and returns true only when it beats the stored weight;
 * loadFishRecords lists fish that have a record, sorted by lower-cased name. clearRecords deletes
 * them, and a second copyFromAssets must leave stored records in place.
 */
package com.game.fishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.mrr.util.FishDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The personal records in the shipped mrr.db, as My Records and the catch dialog use them. */
@RunWith(RobolectricTestRunner.class)
public class FishDatabaseTest {
    private FishDatabase db;

    @Before
    public void copyTheAsset() {
        // Each test gets the asset copied again, so records from an earlier test are gone.
        db = new FishDatabase(RuntimeEnvironment.getApplication());
        db.copyFromAssets();
    }

    @Test
    public void loadListsOnlyFishWithARecordSortedByName() {
        assertEquals(0, db.loadFishRecords().size());
        assertTrue(db.updateRecord("Щука", "Блесна", "Река", 1800));
        assertTrue(db.updateRecord("Окунь", "Червь", "Озеро", 300));
        // Equal weight is no new record: 300 does not beat 300.
        assertFalse(db.updateRecord("Окунь", "Мотыль", "Пруд", 300));
        assertTrue(db.updateRecord("Окунь", "Мотыль", "Пруд", 410));

        List<String[]> rows = db.loadFishRecords();
        assertEquals(2, rows.size());
        // Rows hold the lower-cased name, weight, bait and place; the fifth field is 3 for the
        // perch, which went through three updateRecord calls, and 1 for fish with one.
        assertArrayEquals(new String[] {"окунь", "410", "Мотыль", "Пруд", "3"}, rows.get(0));
        assertArrayEquals(new String[] {"щука", "1800", "Блесна", "Река", "1"}, rows.get(1));
    }

    @Test
    public void clearEmptiesTheRecordsAndTheDatabaseRecordsAgain() {
        db.updateRecord("Лещ", "Червь", "Озеро", 900);
        db.clearRecords();
        assertEquals(0, db.loadFishRecords().size());

        db.updateRecord("Лещ", "Червь", "Озеро", 700);
        assertArrayEquals(new String[] {"лещ", "700", "Червь", "Озеро", "1"}, db.loadFishRecords().get(0));
    }

    /** The asset carries user_version 5, so a later start keeps the records instead of copying again. */
    @Test
    public void recordsSurviveTheNextStart() {
        db.updateRecord("Карась", "Хлеб", "Пруд", 250);
        // A second instance stands for the next app start; db still reads the same file after it.
        new FishDatabase(RuntimeEnvironment.getApplication()).copyFromAssets();
        assertEquals("250", db.loadFishRecords().get(0)[1]);
        // Fish details live in the same database, with the picture path at index 1.
        assertEquals("/image/fish/crucian.png", db.getFishDetails("карась")[1]);
    }
}
