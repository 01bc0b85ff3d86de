/*
 * Holds credentials, UI flags and the hunger gauge state as static fields shared by the whole
 * game, and saves or loads them to three preference stores. Credentials live in the private
 * "AndroidMRR" store, UI flags in the default shared preferences, and the eat list and hunger
 * value in "BIONEED". All methods synchronize on the class, so one load or save never interleaves
 * with another. Until loadSettings runs, the fields keep their initializers, and some differ from
 * the defaults used for a missing key: effectsEnabled starts false but loads as true,
 * chatEnterSends starts true but loads as false.
 */
package com.game.fishing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.game.mrr.effects.GaugeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Game settings static class, contains settings and credentials (for login)
 */
public class GameSettings {
	// Credentials
	/** User login */
	public static String login = "";
	/** User password */
	public static String password = "";

	public static String passwordHash = "";

	public static boolean isAdmin = false;

	public static boolean isLoaded = false;

	public static boolean stealthEnabled = false;

	public static String locationPath = "";

	public static String locationName = "";

	public static long delayMs = 200;

	// UI settings
	public static boolean tutorialEnabled = true;

	/**
	 * Passed as the volume to sound effects such as the shop click; loadSettings does not change
	 * it.
	 */
	public static int soundVolume = 1;
	/** Should ENTER send messages in chat */
	public static boolean chatEnterSends = true;
	/** Should sound effects be played */
	public static boolean effectsEnabled = false;
	/** Should vibrations be used */
	public static boolean vibroEnabled = false;
	/** Should run-string be visible */
	public static boolean runStringEnabled = true;
	/** Should backlight be on */
	public static boolean backlightOn = false;

	public static boolean ehoAnimate = true;

	public static boolean circleAnimation = true;

	/**
	 * A missing key loads as an empty string, so a first run gives empty login and password.
	 */
	public static synchronized void loadCredentials(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("AndroidMRR",
				Context.MODE_PRIVATE);
		login = prefs.getString("plname", "");
		password = prefs.getString("plpass", "");
	}

	/**
	 * Each flag falls back to its given default when its key has never been stored.
	 */
	public static synchronized void loadSettings(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		chatEnterSends = prefs.getBoolean("CHAT_SEND_TOENTER", false);
		effectsEnabled = prefs.getBoolean("isEffects", true);

		vibroEnabled = prefs.getBoolean("VIBRO", false);
		runStringEnabled = prefs.getBoolean("RUNSTRING", true);
		backlightOn = prefs.getBoolean("BACKLIGHT", false);
		ehoAnimate = prefs.getBoolean("EHOANIMATE", true);
		circleAnimation = prefs.getBoolean("CIRCLANIMATION", true);

	}

	/**
	 * apply() writes in the background, so the new values may not be on disk the moment this
	 * returns.
	 */
	public static synchronized void saveCredentials(Context context) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(
				"AndroidMRR", Context.MODE_PRIVATE).edit();
		prefs.putString("plname", login);
		prefs.putString("plpass", password);
		prefs.apply();

	}

	/**
	 * Joins the gauge items into one string, each item followed by "$"; items "a" and "b" store as
	 * "a$b$".
	 */
	public static synchronized void saveEatArray(Context context) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("BIONEED",
				Context.MODE_PRIVATE).edit();
		String line = "";
		StringBuilder sb = new StringBuilder(line);

		// With no items the stored string is empty, which loadEatArray then treats as nothing to
		// restore.
		if (GaugeBar.getItemCount() != 0) {
			for (String lin_ : GaugeBar.getItems()) {
				sb.append(lin_).append("$");
			}
		}

		line = sb.toString();
		prefs.putString("EATARRAY", line);
		prefs.apply();

	}

	public static synchronized void loadEatArray(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("BIONEED",
				Context.MODE_PRIVATE);
		String line = prefs.getString("EATARRAY", "");
		// An empty stored string leaves the gauge's current items untouched instead of clearing
		// them.
		if (line.length() != 0) {
			List<String> list = new ArrayList<String>();
			// Splitting "a$b$" gives "a" and "b"; empty pieces from doubled "$" are dropped before
			// the list is set.
			for (String lin_ : line.split("\\$")) {
				if (lin_.length() != 0) {
					list.add(lin_);
				}
			}

			GaugeBar.setItems(list);
		}

	}

	public static synchronized void saveHunger(Context context) {

		SharedPreferences.Editor prefs = context.getSharedPreferences("BIONEED",
				Context.MODE_PRIVATE).edit();
		prefs.putFloat("HUNGRY", GaugeBar.getValue());
		prefs.apply();
	}

	/**
	 * A hunger value that was never saved loads as 20.
	 */
	public static synchronized void loadHunger(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("BIONEED",
				Context.MODE_PRIVATE);
		GaugeBar.setValue(prefs.getFloat("HUNGRY", 20));
	}

}
