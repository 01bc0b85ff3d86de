/*
 * Forwards the ACTION_PUBLIC extra of each matching broadcast to SocketClient.sendMessage, so
 * other parts of the app send server messages by broadcasting.
 */
package com.game.mrr.util.connections;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.mrr.util.BroadcastSender;

class DataReceiver extends BroadcastReceiver {

    final SocketClient client;
    DataReceiver(SocketClient client) {
        this.client =client;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts without the extra, or arriving before connectTo has set a socket, are
        // dropped.
        if (bundle != null && bundle.getString(BroadcastSender.ACTION_PUBLIC)!=null & this.client.socket!=null)
            this.client.sendMessage(bundle.getString(BroadcastSender.ACTION_PUBLIC));
    }
}
