/*
 * Broadcasts the given message through broadcastClose; SocketClient.disconnect schedules it on
 * BackgroundExecutor when the client was already closed.
 */
package com.game.mrr.util.connections;

import com.game.mrr.callbacks.IoAction;

class DisconnectErrorTask implements IoAction {

    final SocketClient client;
    final String message;
    DisconnectErrorTask(SocketClient client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        client.broadcastClose(this.message);
    }
}
