/*
 * Consumer of the receive queue that passes each decoded line to onMessageReceived for
 * rebroadcasting.
 */
package com.game.mrr.util.connections;

import com.game.mrr.callbacks.IoConsumer;

class ReceiveHandler implements IoConsumer<String> {
    final SocketClient client;
    ReceiveHandler(SocketClient client) {
        this.client = client;
    }

    @Override
    public void accept(String response) {
        client.onMessageReceived(response);
    }
}
