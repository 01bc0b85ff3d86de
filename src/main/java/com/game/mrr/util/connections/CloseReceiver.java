/*
 * Closes the client's connection whenever a broadcast matching the ACTION_PRIVATE filter
 * registered in SocketClient.onCreate arrives. The ACTION_PRIVATE extra, when present, becomes the
 * disconnect message; otherwise the message is empty, and disconnect still runs.
 */
package com.game.mrr.util.connections;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.Logger;

class CloseReceiver extends BroadcastReceiver {

    final SocketClient client;
    CloseReceiver(SocketClient client) {
        this.client =client;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getString(BroadcastSender.ACTION_PRIVATE)!=null) {
            Logger.info("CLOSE RECEIVER", bundle.getString(BroadcastSender.ACTION_PRIVATE));
            this.client.disconnect(bundle.getString(BroadcastSender.ACTION_PRIVATE));
        }
        else
            this.client.disconnect("");
    }
}
