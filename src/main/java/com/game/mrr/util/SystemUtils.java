/*
 * Device helpers: isNetworkAvailable reports whether a connected active network exists. readLogcat
 * runs "logcat -v time -d" to dump the current log with timestamps, then clears the buffer with
 * "logcat -c"; LogReportTask uses it to build its report.
 */
package com.game.mrr.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.game.mrr.gui_helpers.NotificationQueue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SystemUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// With no active network, for example in airplane mode, the result is false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static String readLogcat(Context context) {
		// Default text, returned when reading the process output fails after the process has
		// started.
		String s = "данных нет";
		BufferedReader bufferedReader = null;
		String cmd[] = new String[] { "logcat", "-v", "time", "-d" };
		String clearcmd[] = new String[] { "logcat", "-c" };
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			NotificationQueue.showToast(context, "Logcat read error", 3000);
			e.printStackTrace();
			// When the process cannot be started, a toast is shown and null is returned in place
			// of the default text.
			return null;
		}

		try {
			String line;
			String nl = System.getProperty("line.separator");
			StringBuilder b = new StringBuilder();
			bufferedReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()), 1024);
			// The -d flag makes logcat exit after the dump, so readLine reaches the end of the
			// stream.
			while ((line = bufferedReader.readLine()) != null) {
				b.append(line).append(nl);
			}
			s = b.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clear the logcat buffer once it has been read
			if (bufferedReader != null)
				try {
					Runtime.getRuntime().exec(clearcmd);
					bufferedReader.close();
				} catch (Exception ignored) {
				}
		}
		return s;
	}

}
