/*
 * Sends in-app broadcasts that carry one string each. Every action name is a random UUID made when
 * the class loads, so it differs on each process start. Each sender puts the data under an extra
 * key equal to its own action.
 */
package com.game.mrr.util;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class BroadcastSender {

    /**
     * Receivers must read these constants from this class at runtime; the values cannot be stored
     * or hard-coded, since the next launch gets new ones.
     */
    public static final String ACTION_PUBLIC = UUID.randomUUID().toString();
    public static final String ACTION_REFRESH = UUID.randomUUID().toString();

    public static final String ACTION_NOTIFY = UUID.randomUUID().toString();
    public static final String ACTION_PRIVATE = UUID.randomUUID().toString();
    public static final String ACTION_PRIVATE_FROM = UUID.randomUUID().toString();
    public static final String ACTION_UPDATE = UUID.randomUUID().toString();
    public static final String ACTION_RESET = UUID.randomUUID().toString();

    public static void broadcastPublic(Context context, String data) {
        Intent intent = new Intent(ACTION_PUBLIC);
        // Read back with getStringExtra(ACTION_PUBLIC).
        intent.putExtra(ACTION_PUBLIC, data);
        context.sendBroadcast(intent);
    }

    public static void broadcastPrivate(Context context, String data) {
        Intent intent = new Intent(ACTION_PRIVATE);
        intent.putExtra(ACTION_PRIVATE, data);
        context.sendBroadcast(intent);
    }
    public static void broadcastPrivateFrom(Context context, String data) {
        Intent intent = new Intent(ACTION_PRIVATE_FROM);
        intent.putExtra(ACTION_PRIVATE_FROM, data);
        context.sendBroadcast(intent);
    }

    public static void broadcastNotify(Context context, String data) {
        Intent intent = new Intent(ACTION_NOTIFY);
        intent.putExtra(ACTION_NOTIFY, data);
        context.sendBroadcast(intent);
    }

}
