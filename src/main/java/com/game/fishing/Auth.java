/*
 * Runs the login screen: it restores the saved login and settings, starts the SocketClient and
 * TimeService services and binds to SocketClient. The connection obtained in onServiceConnected
 * must exist before Auth(View) will start a login. Auth(View) checks the input, stores the login
 * and uppercased password hash in GameSettings, and runs ConnectionCheckTask. Server replies come
 * back through onServerCommand: "Connection ok" sends the aauth broadcast, the "aauth" reply
 * decides between opening baza and showing an error, and the "gettime" reply sets GameClock. The
 * busy flag blocks a second login while one is in progress, and the callbacks clear it when an
 * attempt ends.
 */
package com.game.fishing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.game.mrr.gui_helpers.NotificationQueue;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.FishDatabase;
import com.game.mrr.util.GameClock;
import com.game.mrr.util.Logger;
import com.game.mrr.util.PasswordHasher;
import com.game.mrr.util.SystemUtils;
import com.game.mrr.util.connections.Connection;
import com.game.mrr.util.connections.SocketClient;

import java.util.Calendar;

public class Auth extends BaseActivity implements ServiceConnection {

    /**
     * Holds the SocketClient service returned by the binder in onServiceConnected. It is null
     * until that callback runs, and error paths use it to disconnect.
     */
    Connection connection;
    /**
     * Set by Auth(View) when an attempt starts, so repeated clicks return early. It is cleared on
     * failure, success, stop, resume and broadcast messages.
     */
    boolean busy;

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        // For API levels from HONEYCOMB_MR2 up, the main thread's StrictMode policy is replaced
        // with one that permits all operations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Log.i("BULDCONFIG", String.valueOf(false));
        Logger.disableDebug();
        setContentView(R.layout.authform);
        EditText player = (EditText) findViewById(R.id.playerName);
        EditText password = (EditText) findViewById(R.id.playerPasswords);
        new FishDatabase(this).copyFromAssets();
        // Settings must be loaded before the fields are filled on the next lines, because those
        // fields read GameSettings.login and GameSettings.password.
        GameSettings.loadCredentials(this);
        GameSettings.loadSettings(this);
        GameSettings.loadEatArray(this);
        GameSettings.loadHunger(this);

        player.setText(GameSettings.login);
        password.setText(GameSettings.password);
        GameState.reset();
        View registration = findViewById(R.id.auth_reg);
        ShowDialogClickListener regListener = new ShowDialogClickListener(this);
        registration.setOnClickListener(regListener);
        // The services are started as well as bound, so they keep running independently of the
        // binding until onDestroy stops them.
        startService(new Intent(this, SocketClient.class));
        startService(new Intent(this, TimeService.class));
        // If binding fails, onServiceConnected never runs, connection stays null and Auth stops
        // with a toast.
        boolean bResult = bindService(new Intent(context, SocketClient.class), this, Context.BIND_IMPORTANT);
        if (!bResult)
            NotificationQueue.showToast(this, "Ошибка поключения к socket сервису", 1000);
        busy = false;
    }

    @Override
    protected void onDestroy(){
        // Each teardown step has its own try, so a failure in one still lets the others run. For
        // example, unbindService throws IllegalArgumentException when the bind never succeeded.
        try {
            this.stopService(new Intent(this, TimeService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.stopService(new Intent(this, SocketClient.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        busy = false;
        super.onDestroy();
    }

    @Override
    public void onStop(){
        busy = false;
        super.onStop();
    }

    @Override
    protected void onServerCommand(String cmd, String [] vars, String body) {
        // A reply that arrives while the activity is not resumed is dropped, and busy is left
        // true. This blocks Auth(View) until onResume clears it.
        if (!isActivityResumed()){
            busy = true;
            return;
        }
        dismissWaitDialog();

        if (cmd.equals("Connection ok")) {
            showWaitDialog(getString(R.string.auth_auth));
            String ver;
            try {
                ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                connection.disconnect("Невозможно получить версию преложения");
                Logger.error(this.getClass().getSimpleName(), "", e);
                dismissWaitDialog();
                return;
            }
            String[] verName = ver.split("\\-");
            BroadcastSender.broadcastPublic(context,"aauth/" + GameSettings.login + "/"
                    + GameSettings.passwordHash + "/1.0.2.5/" + verName[0]);
        }
        // These are separate checks rather than else-if, but the command strings differ, so at
        // most one branch runs per reply.
        if (cmd.equals("aauth"))
            handleAuthReply(vars);
        if (cmd.equals("gettime"))
            applyServerTime(vars);
    }

    @Override
    public void onConnectionTimeout() {
        busy = false;
        // The toast appears only when SocketClient reports no live connection. busy is cleared
        // either way, so the user can retry.
        if (!SocketClient.isConnected())
            NotificationQueue.showToast(context, "Соединение потеряно, превышен таймаут", 1500);
    }

    @Override
    protected void onBroadcastMessage(String commandName) {
        dismissWaitDialog();
        busy = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back logs an exit line, flushes Logger and then calls System.exit(0), which ends the
	    // whole process. The super call is reached only for other keys.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
		{
            Logger.info("****************EXIT********************", Calendar.getInstance().getTime().toString());
            Logger.flush();
		    System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onResume(){
        // Returning to this screen turns stealth off and unlocks the login button.
        GameSettings.stealthEnabled = false;
        busy = false;
        super.onResume();
    }

    /**
     * The method is synchronized and checks busy first, so only one login attempt is in flight at
     * a time.
     */
    public synchronized void Auth(View view) {
        if (busy)
            return;
        busy = true;
        EditText player = (EditText) findViewById(R.id.playerName);
        EditText password = (EditText) findViewById(R.id.playerPasswords);
        // The name needs at least 2 characters and the password at least 1. Each rejection clears
        // busy before returning.
        if (player.getText().length() < 2) {
            NotificationQueue.showToast(this, getString(R.string.auth_needname), 1000);
            busy = false;
            return;
        }
        if (password.getText().length() < 1) {
            NotificationQueue.showToast(this, getString(R.string.auth_needpass), 1500);
            busy = false;
            return;
        }
        if (!SystemUtils.isNetworkAvailable(this)){
            NotificationQueue.showToast(this, getString(R.string.auth_nointernet), 1500);
            busy = false;
            return;
        }
        PasswordHasher ph= new PasswordHasher();
        ph.hash(password.getText().toString());

        GameSettings.login = player.getText().toString();
        // The uppercased hash of the password is stored in GameSettings.passwordHash and later sent
        // in the aauth message.
        GameSettings.passwordHash = ph.getHash().toUpperCase();
        // The plain password is also kept, because onCreate puts it back into the password field.
        GameSettings.password = password.getText().toString();

        // connection stays null until onServiceConnected has run.
        if(connection==null){
            busy = false;
            NotificationQueue.showToast(this, "Сервис недоступен", 1000);
            return;
        }
        showWaitDialog(getString(R.string.auth_connecting));

        // The wait dialog stays up until a server reply or broadcast dismisses it.
        new ConnectionCheckTask(this).execute();
    }

    /**
     * Ends a failed login attempt like the other failure paths.
     */
    void reset() {
        dismissWaitDialog();
        busy = false;
        GameSettings.isAdmin = false;
        GameSettings.isLoaded = false;
    }

    /**
     * args[1] is either "not possible" or an integer, and parseInt throws on anything else. For
     * example, {"aauth","0"} logs in a regular player, {"aauth","-1"} logs in an admin, and
     * {"aauth","3","text"} shows "text".
     */
    private void handleAuthReply(String[] args) {
        if (args[1].equals("not possible")) {
            dismissWaitDialog();
            busy = false;
            if (connection != null)
                connection.disconnect("");
            GameSettings.isAdmin = false;
            GameSettings.isLoaded = false;
            NotificationQueue.showToast(context, getString(R.string.auth_connection_error_1), 1500);
            return;
        }
        switch (Integer.parseInt(args[1])) {
            // Both -1 and 0 mean the login succeeded. -1 also marks the player as an admin.
            case -1:
            case 0:
                NotificationQueue.showToast(context, getString(R.string.auth_hello)
                        + GameSettings.login + getString(R.string.auth_nicecatch), 1500);
                // The transfer dialog is shown, and then dismissed once baza has been started.
                showWaitDialog("Переход на базу");
                GameSettings.isAdmin = Integer.parseInt(args[1]) == -1;
                GameSettings.isLoaded = true;
                GameSettings.saveCredentials(this);
                // Asks the server for the time. The gettime reply is applied by applyServerTime
                // when it reaches this activity.
                BroadcastSender.broadcastPublic(this, "gettime");
                startActivity(new Intent(this, baza.class));
                dismissWaitDialog();
                busy = false;
                break;
            default:
                dismissWaitDialog();
                GameSettings.isAdmin = false;
                GameSettings.isLoaded = false;
                busy = false;
                NotificationQueue.showToast(context, args[2], 1500);
        }
    }

    /**
     * Reads hour, minute and day of week from args[1..3]. For example, {"gettime","14","30","2"}
     * sets 14:30 on day 2. With fewer than four entries, nothing changes.
     */
    private void applyServerTime(String[] args) {
        if (!args[1].equals("not possible")) {
            if (args.length>=4){
                GameClock.setHour(Integer.parseInt(args[1]));
                GameClock.setMinute(Integer.parseInt(args[2]));
                GameClock.setDayOfWeek(Integer.parseInt(args[3]));
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        Logger.info(this.getClass().getSimpleName(), "SERVICE BINDED");
        // The binder is cast to SocketClient.LocalBinder, and its service becomes the connection
        // that Auth(View) requires.
        connection = ((SocketClient.LocalBinder)binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}
}
