/*
 * Builds a diagnostic report in the background and hands it to an email chooser. The report is
 * player, package, device and memory lines followed by the logcat dump from
 * SystemUtils.readLogcat. It is written to a file in the app's external "Logs" folder after
 * Codec.transform with argument 6 and attached, and if no file could be written, the raw log goes
 * in the message body instead. A wait dialog is shown before the work and dismissed after it,
 * which needs the context to be a BaseActivity; otherwise the casts fail silently.
 */
package com.game.mrr.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.game.fishing.BaseActivity;
import com.game.fishing.GameState;
import com.game.mrr.gui_helpers.NotificationQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Raw AsyncTask with untyped parameters and result; Logger.sendLogcat starts it with a fresh
 * ACTION_SEND intent.
 */
final class LogReportTask extends AsyncTask {
    final Context context;
    final Intent intent;

    LogReportTask(final Context context, final Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            ((BaseActivity) context).showWaitDialogNoTimeout("Создание лога приложения");
        } catch (Exception ignored) {
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // readLogcat also clears the logcat buffer after reading it.
        String log = SystemUtils.readLogcat(context);
        StringBuilder b = new StringBuilder();
        // A NameNotFoundException from the package lookup leaves the report empty, because the log
        // is appended only at the end of this block.
        try {
            String nl = System.getProperty("line.separator");
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            Runtime r = Runtime.getRuntime();
            b.append(String.format("USER NAME:%s%s", GameState.getPlayerName(), nl));

            b.append(String.format("PACKAGE NAME:%s%s", pi.packageName, nl));
            b.append(String.format("PACKAGE VERSION NAME:%s%s", pi.versionName, nl));
            b.append(String.format("PACKAGE CODE VERSION:%s%s", String.valueOf(pi.versionCode), nl));
            b.append(String.format("OS VERSION:%s%s", System.getProperty("os.version"), nl));
            b.append(String.format("API LEVEL:%s%s", Build.VERSION.SDK_INT, nl));
            b.append(String.format("DEVICE:%s%s", Build.DEVICE, nl));
            b.append(String.format("MODEL:%s%s", Build.MODEL, nl));
            b.append(String.format("PRODUCT:%s%s", Build.PRODUCT, nl));
            b.append(String.format("BRAND:%s%s", Build.BRAND, nl));
            b.append(String.format("DISPLAY:%s%s", Build.DISPLAY, nl));
            b.append(String.format("HARDWARE:%s%s", Build.HARDWARE, nl));
            b.append(String.format("PROCESOR COUNT:%s%s", r.availableProcessors(), nl));
            b.append(String.format("FREE MEMORY:%s%s", r.freeMemory(), nl));
            b.append(String.format("MAX MEMORY:%s%s", r.maxMemory(), nl));
            b.append(String.format("TOTAL MEMORY:%s%s", r.totalMemory(), nl));
            b.append(log);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        File f = null;
        try {
            // The file name contains the player name, so a new report for the same player replaces
            // the previous file.
            f = new File(context.getExternalFilesDir("Logs"), String.format("MrrLogCat-%s.txt", GameState.getPlayerName
                    ()));
            // The file holds the transformed text, while the plain-text fallback below carries the
            // raw log. The stream is closed on a failed write too.
            try (OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(f))) {
                os.write(Codec.transform(b.toString(), 6));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failed write clears f, so the intent falls back to the plain log text.
            f = null;
        }
        // The message/rfc822 type makes the chooser offer email apps.
        intent.setType("message/rfc822");

        String emails[] = new String[]{"developer@mail.example"};
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, "MRR-LOGCAT");
        if (f != null && f.exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, log);
        }
        try {
            // If the chooser cannot be started, a toast is shown instead of an exception.
            context.startActivity(Intent.createChooser(intent, "Отправить лог МРР"));
        } catch (Exception ignored) {
            NotificationQueue.showToast(context, "Отправка данных не удалась", 1500);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        try {
            ((BaseActivity) context).dismissWaitDialog();
        } catch (Exception ignored) {
        }
    }

}
