/*
 * Manages the app's SQLite file "mrr.db", which ships prebuilt in the assets. copyFromAssets
 * writes that file to disk when it is missing or its user version is not 5, and the other methods
 * read and update per-fish rows in the mrrfish table. Each data method is synchronized, opens the
 * file at databasePath itself and closes it before returning, so the database field only holds the
 * handle of the current call. The path is static and set by the constructor, so an instance must
 * be built before any method runs, and errors end as log lines or toasts with default results.
 */
package com.game.mrr.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.mrr.gui_helpers.NotificationQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FishDatabase extends SQLiteOpenHelper {

    /**
     * Static, so it holds the path set by the most recently constructed instance.
     */
    private static String databasePath;

    /**
     * Passed to SQLiteOpenHelper and compared with the file's user version in isDatabaseValid; a
     * file with any other version is overwritten from the assets.
     */
    private static final int DATABASE_VERSION = 5;
    private Context context;
    private SQLiteDatabase database;

    public FishDatabase(Context context) {
        super(context, "mrr.db", null, DATABASE_VERSION);
        this.context = context;
        databasePath = context.getDatabasePath("mrr.db").getPath();
    }

    public synchronized void copyFromAssets() {

        // An existing file with the expected version is kept, so stored records survive across
        // launches.
        if (isDatabaseValid())
            return;

        try {
            // When no file exists, opening it once through the helper creates it before the raw
            // copy below overwrites it.
            if (!new File(databasePath).exists()) {
                getReadableDatabase();
                close();
            }

            // Both streams are closed on a failed copy too.
            try (InputStream input = context.getAssets().open("mrr.db");
                 OutputStream output = new FileOutputStream(databasePath)) {
                byte[] buffer = new byte[512];
                int length;
                // Copies in 512-byte chunks until read reports no more bytes.
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
            }

            Logger.info(getClass().getSimpleName(), "COPY DB FROM APK");
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), "COPY DB FROM APK", e);
        }
        close();
    }

    /**
     * Nothing is created here; the tables come from the file that copyFromAssets copies.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Version changes are handled by copyFromAssets replacing the whole file, not here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Resets every row of mrrfish, because the null where clause matches all rows: record and
     * count become "0", and bait and location become empty strings.
     */
    public synchronized void clearRecords() {
        try {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            ContentValues values = new ContentValues();
            values.put("fishrecords", "0");
            values.put("fishbait", "");
            values.put("fishloc", "");
            values.put("fishcount", "0");

            database.update("mrrfish", values, null, new String[]{});
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), "Error clear DB", e);
        }
        if (database != null) {
            database.close();
        }
    }

    /**
     * Returns one array per fish with a non-zero record, in the order name, record, bait,
     * location, count, sorted by name. On an error it shows a toast and returns whatever rows were
     * read.
     */
    public synchronized List<String[]> loadFishRecords() {
        List<String[]> list = new ArrayList<String[]>();
        Cursor cursor = null;
        try {

            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The single column string is a comma-separated list that SQLite expands into the five
            // columns.
            cursor = database.query("mrrfish", new String[]{"fishname,fishrecords,fishbait,fishloc,fishcount"}, "fishrecords<>0", null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    list.add(new String[]{cursor.getString(cursor.getColumnIndex("fishname")),
                            cursor.getString(cursor.getColumnIndex("fishrecords")),
                            cursor.getString(cursor.getColumnIndex("fishbait")),
                            cursor.getString(cursor.getColumnIndex("fishloc")),
                            cursor.getString(cursor.getColumnIndex("fishcount"))});
                } while (cursor.moveToNext());
            }
            Collections.sort(list, new NameComparator());
        } catch (Exception e) {
            NotificationQueue.showToast(context, "Ошибка чтения рекордов", 1000);
        }
        if (database != null) {
            database.close();
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return list;
    }

    /**
     * Returns the description and image of the named fish, or null when no row matches or the
     * query fails.
     */
    public synchronized String[] getFishDetails(String fishName) {
        String result[] = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = database.query("mrrfish", new String[]{"fishdescription,fishimage"}, "fishname=?", new String[]{String.valueOf(fishName)}, null, null, null);

            if (cursor.getCount() > 0) {
                result = new String[2];
                cursor.moveToFirst();
                result[0] = cursor.getString(cursor.getColumnIndex("fishdescription"));
                result[1] = cursor.getString(cursor.getColumnIndex("fishimage"));
            }

        } catch (Exception e) {
            NotificationQueue.showToast(context, "Невозможно получить описание рыбы", 1000);
        }
        if (database != null) {
            database.close();
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return result;
    }

    /**
     * Adds one catch to the named fish and, when count beats the stored record, saves count, bait
     * and location as the new record. It returns true only for a new record: with a stored record
     * of 3, count 5 sets the record to 5 and returns true, while count 3 only raises fishcount and
     * returns false. An unknown name changes nothing and returns false.
     */
    public synchronized boolean updateRecord(String fishName, String bait, String loc, int count) {
        boolean result = false;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The name is lowercased, so rows must hold lowercase names to match.
            cursor = database.query("mrrfish", new String[]{"fishrecords,fishcount"}, "fishname=?", new String[]{fishName.toLowerCase()}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                ContentValues values = new ContentValues();
                // The comparison is strict, so a catch equal to the record does not replace it.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("fishrecords"))) < count) {
                    values.put("fishrecords", String.valueOf(count));
                    values.put("fishbait", bait);
                    values.put("fishloc", loc);
                    result = true;
                } else {
                    result = false;
                }
                // The catch count rises on every matched call, whether or not a new record was
                // set.
                values.put("fishcount", String.valueOf(Integer.parseInt(cursor.getString(cursor.getColumnIndex("fishcount"))) + 1));
                database.update("mrrfish", values, "fishname=?", new String[]{fishName.toLowerCase()});
            }

        } catch (Exception e) {
            NotificationQueue.showToast(context, "Ошибка проверки рыбы на личный рекорд", 1000);
        }
        if (database != null) {
            database.close();
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return result;
    }

    /**
     * True only when the file exists and opens with a user version equal to DATABASE_VERSION; a
     * failure to open counts as invalid.
     */
    private boolean isDatabaseValid() {
        boolean result = false;
        try {
            if (!new File(databasePath).exists()) return result;

            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            if (database != null && database.getVersion() == DATABASE_VERSION)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (database != null) {
            database.close();
        }
        Logger.info(getClass().getSimpleName(), "CHECK DB RESULT:" + String.valueOf(result));
        return result;

    }
}
