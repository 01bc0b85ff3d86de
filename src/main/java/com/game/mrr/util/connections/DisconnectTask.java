/*
 * Broadcasts the given message through broadcastClose; SocketClient.disconnect schedules it on
 * BackgroundExecutor after closing the socket and streams.
 */
package com.game.mrr.util.connections;

import com.game.mrr.callbacks.IoAction;

class DisconnectTask implements IoAction {

    final SocketClient client;
    final String message;
    DisconnectTask(SocketClient client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        client.broadcastClose(this.message);
    }
}
