/*
 * Runs ClockTickTask on a Timer every 3.5 seconds, starting at once, for as long as the service
 * exists. Binding returns null, and START_NOT_STICKY tells the system not to recreate the service
 * after killing it.
 */
package com.game.fishing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class TimeService extends Service {

  Timer timer;
  TimerTask timerTask;
  Context context;

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    context = this;
    timer = new Timer();
    timerTask = new ClockTickTask(this);
    timer.schedule(timerTask, 0L, 3500L);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling stops further ticks; a tick already running may still finish.
    timer.cancel();
    timer = null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_NOT_STICKY;
  }
}
