package com.game.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.game.mrr.data.SoundManager;
import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.gui_helpers.ProgressDialog;
import com.game.mrr.gui_helpers.popup.TooltipPopup;
import com.game.mrr.gui_helpers.toasts.AchievementCompleteToast;
import com.game.mrr.gui_helpers.toasts.AchievementToast;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.Logger;

import java.util.Timer;

/**
 * Base activity
 */
public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
	/** Sound effects of the application */
	protected SoundManager soundPlayer;
	/** Application context */
	protected Context context;
	/** Game application */
	protected GameApplication application;
	com.google.android.gms.analytics.Tracker tracker;
	private TooltipPopup hintManager;
	/** Progress dialog to show */
	private ProgressDialog progressDialog;
	BroadcastReceiver stateReceiver = new StateReceiver(this);
	BroadcastReceiver messageReceiver = new MessageReceiver(this);
	/**
	 * Starts true, so wait dialogs and posted server messages are ignored until onCreate runs.
	 */
	boolean destroyed = true;
	Handler handler = new Handler();
	private boolean resumed = false;
	private Timer timer = new Timer(true);
	private String[] emptyParams = new String[0];
	/** Fires the wait dialog timeout */
	Handler timeoutHandler = new TimeoutHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;

		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.context = this;
		soundPlayer = ((GameApplication) getApplication()).getSoundManager();
		application = (GameApplication) getApplication();

		hintManager = new TooltipPopup(context);
		// Receivers stay registered for the whole created lifetime and are paired with
		// unregisterReceivers in onDestroy.
		registerReceivers();

		tracker = application.getTracker();

		Logger.info(getClass().getSimpleName(), "ONCREATE");
	}

	@Override
	protected void onDestroy() {
		// Set first, so callbacks arriving during teardown see the activity as destroyed and skip
		// dialogs and posts.
		destroyed = true;
		resumed = false;
		unregisterReceivers();
		hideHints();
		NotificationQueue.dismissAll();
		dismissWaitDialog();
		Logger.info(getClass().getSimpleName(), "ONDESTROY");
		super.onDestroy();
	}

	public boolean isActivityDestroyed() {
		return destroyed;
	}

	/**
	 * unregisterReceiver throws if the receiver is not registered. Each call is wrapped
	 * separately, so one failure does not skip the other, and repeated calls pass.
	 */
	protected void unregisterReceivers() {

		try {
			unregisterReceiver(stateReceiver);
		} catch (Exception e) {

		}
		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {

		}
	}

	protected void registerReceivers() {
		registerReceiver(stateReceiver, new IntentFilter(
				BroadcastSender.ACTION_PRIVATE_FROM));
		registerReceiver(messageReceiver, new IntentFilter(
				BroadcastSender.ACTION_NOTIFY));
	}

	@Override
	protected void onResume() {
		String name = getClass().getSimpleName();

		tracker.setScreenName("Image~" + name);

		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		resumed = true;
		// context is reset here as well as in onCreate.
		this.context = this;
		super.onResume();
		Logger.info(name, "ONRESUME");
	}

	@Override
	public void onStart() {
		resumed = true;
		super.onStart();
		Logger.info(getClass().getSimpleName(), "ONSTART");

	}

	@Override
	public void onStop() {
		resumed = false;
		super.onStop();
		Logger.info(getClass().getSimpleName(), "ONSTOP");
	}

	/**
	 * Shows progress dialog to wait server response
	 * 
	 * @param msg
	 *            Message to show
	 */
	public void showWaitDialog(String msg) {
		// Only one wait dialog and one pending timeout (message 101) exist at a time. The old pair
		// is removed before a new one is shown.
		if (progressDialog != null) {
			timeoutHandler.removeMessages(101);
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (!isActivityDestroyed()) {
			progressDialog = ProgressDialog.show(this.context, "Ждите", msg);
			// If dismissWaitDialog is not called within 10 000 ms, TimeoutHandler reports the
			// connection as lost.
			timeoutHandler.sendEmptyMessageDelayed(101, 10000l);
		}
	}

	/**
	 * Shows progress dialog to wait server response
	 * 
	 * @param msg
	 *            Message to show
	 */
	public void showWaitDialogNoTimeout(String msg) {
		// A timeout left by the dialog this one replaces must not fire during it.
		timeoutHandler.removeMessages(101);
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (!isActivityDestroyed()) {
			// Schedules no timeout; the dialog stays until it is dismissed or replaced.
			progressDialog = ProgressDialog.show(this, "Ждите", msg);
		}
	}

	/**
	 * Override to catch connection timeout
	 */
	public void onConnectionTimeout() {

	}

	/**
	 * Destroys opened progress dialog
	 */
	public void dismissWaitDialog() {
		// Removing the pending 101 here stops a late timeout from firing after the server has
		// answered.
		timeoutHandler.removeMessages(101);
		try {

			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {

		}
		if (progressDialog != null) {
			progressDialog.dismiss();

		}
		// Cleared even when no dialog was shown, so repeated calls do nothing further.
		progressDialog = null;
	}

	/**
	 * Override to receive notification about new messages broadcasted
	 * 
	 * @param privateMessage
	 *            Broadcasted message
	 */
	protected abstract void onBroadcastMessage(String privateMessage);

	/**
	 * Dispatches basic server messages
	 * 
	 * @param command
	 *            Command to handle
	 * @param params
	 *            Received parameters
	 * @param message
	 *            Raw message received
	 */
	final void dispatchServerMessage(final String command,
			final String[] params, String message) {

		// params still holds the command at index 0, so arguments start at params[1]. Subclasses
		// receive these commands too, through onServerCommand.
		if (command.equals("achPRGS")) {
			showAchievementProgress(params);
		} else if (command.equals("achCMPLT")) {
			showAchievementComplete(params);
		}
	}

	/**
	 * Override this to process server command
	 * 
	 * @param command
	 *            Command received
	 * @param params
	 *            Parameters received
	 * @param message
	 *            RAW message received
	 */
	protected abstract void onServerCommand(String command, String[] params,
			String message);

	/**
	 * Shows a hint next to the given view
	 */
	public void showHint(View relative, String text) {
		hintManager.setText(text);
		hintManager.showOnViewDelayed(relative);
	}

	/**
	 * Hides all visible hints on this screen
	 */
	public void hideHints() {
		hintManager.dismiss();
	}

	/**
	 * Retrieves resume status
	 * 
	 * @return is application in resumed state
	 */
	public boolean isActivityResumed() {
		return resumed;
	}

	/**
	 * Posts the message as returned from server
	 * 
	 * @param message
	 *            Raw server message
	 */
	public void postServerMessage(final String message) {
		// Messages arriving after onDestroy are dropped; those posted earlier still run on the
		// handler's thread.
		if (!isActivityDestroyed())
			handler.post(new MessageRunnable(this, message));
	}

	// Achievments support
	private void showAchievementComplete(String[] params) {
		try {
			// Expects e.g. "achCMPLT/7/Name", where params[1] must parse as an int. Parse errors
			// are caught and logged. The toast is queued even when not resumed.
			if (params.length >= 3) {
				tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
						.setCategory("\u0410chievement").setAction("Complite")
						.setLabel(params[2]).setValue(1L).build());

				// Show notification window
				NotificationQueue.enqueueWindow(new AchievementCompleteToast(
						context, Integer.parseInt(params[1]), params[2]));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(getClass().getSimpleName(), "ACH_COMPLITE", e);
		}

	}

	/**
	 * Shows achievement progress toast
	 * 
	 * @param params
	 *            Received parameters
	 */
	private void showAchievementProgress(String[] params) {
		// Progress is shown only while resumed; progress messages that arrive in the background
		// are dropped.
		if (resumed) {
			try {
				// Expects five parts, e.g. "achPRGS/7/Name/3/10"; params[1], [3] and [4] must
				// parse as ints.
				if (params.length >= 5) {

					NotificationQueue.enqueueToast(new AchievementToast(
							context, Integer.parseInt(params[1]),
							"прогресс в достижении:", params[2],
							Integer.parseInt(params[3]), Integer
									.parseInt(params[4])));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(getClass().getSimpleName(), "ACH_PROGRESS", e);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {

		Logger.info(getClass().getSimpleName(), "FINALIZE");
		super.finalize();
	}
}
