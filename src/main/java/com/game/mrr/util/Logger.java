/*
 * Static logging front end over android.util.Log. Tags get a "######_" prefix in debug mode and
 * "******_" otherwise, and outside debug mode both tag and message pass through Codec.transform
 * with argument 5 before logging. debug and flush do nothing, and sendLogcat starts a
 * LogReportTask to email the device log.
 */
package com.game.mrr.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.game.mrr.callbacks.IoConsumer;

@SuppressWarnings("UnusedParameters")
public class Logger {
    /**
     * True until disableDebug is called; info and error read it on every call.
     */
    public static boolean debugMode = true;

    public static boolean verbose = true;

    public static void disableDebug() {
        debugMode = false;
    }

    /**
     * Queue built on the shared BackgroundExecutor with a callback that discards each value.
     */
    private final static BoundedQueue<String> queue = new BoundedQueue<>(new NoopCallback(), BackgroundExecutor
            .getInstance(), 1);

    // Outside debug mode tag and message are encoded before logging
    public static void info(String tag, String msg) {
        Log.i((debugMode ? "######_" : "******_") + (!debugMode ? Codec.transform(tag, 5) : tag),
                !debugMode ? Codec.transform(msg, 5) : msg);
    }

    public static void error(String tag, String msg, Exception ex) {
        Log.e((debugMode ? "######_" : "******_") + (!debugMode ? Codec.transform(tag, 5) : tag),
                !debugMode ? Codec.transform(msg, 5) : msg, ex);
    }

    public static void debug(String tag, String msg) {
    }

    public static void sendLogcat(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The task shows a wait dialog through the context, so pass the running BaseActivity.
        new LogReportTask(context, intent).execute();
    }

    private static class NoopCallback implements IoConsumer<String> {
        @Override
        public void accept(final String value) {
        }
    }

    public static void flush() {
    }
}
