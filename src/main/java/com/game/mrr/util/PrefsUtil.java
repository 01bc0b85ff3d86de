/*
 * Saves and reads ints in the private shared preferences file named AndroidMRR.
 */
package com.game.mrr.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static void saveInt(String key, int value, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static int loadInt(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE);
       // A missing key returns 0.
       return preferences.getInt(key, 0);
    }

}
