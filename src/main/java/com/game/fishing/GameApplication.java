/*
 * Keeps the application context in a static field and builds a SoundManager over the app's assets
 * when the process starts. The analytics tracker is created lazily from its XML configuration on
 * first request. The method is synchronized, so concurrent callers all receive the same instance.
 */
package com.game.fishing;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.game.mrr.data.SoundManager;
import com.game.mrr.util.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GameApplication extends Application {

	public SoundManager getSoundManager() {
		return soundManager;
	}

	private static Context appContext;
	private SoundManager soundManager;
	private Tracker tracker;
	private boolean initialized = false;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// test MNT
		isExternalStorageMounted();
		// SoundManager gets the asset manager. Callers read it through getSoundManager.
		soundManager = new SoundManager(getAssets());
	}

	@Override
	public void onLowMemory() {
		Logger.debug("APPLICATION ERROR", "LOW MEMORY");
		super.onLowMemory();
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	private static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	// initialize global tracker from xml res
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.global_tracker);
		}
		return tracker;
	}

}
