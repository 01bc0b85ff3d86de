/*
 * Error consumer for the receive queue; it only prints the stack trace and leaves the connection
 * as it is.
 */
package com.game.mrr.util.connections;

import com.game.mrr.callbacks.IoConsumer;

class ReceiveErrorHandler implements IoConsumer<Exception> {
    final SocketClient client;
    ReceiveErrorHandler(SocketClient client) {
        this.client = client;
    }

    @Override
    public void accept(Exception ex) {
        ex.printStackTrace();
    }
}
