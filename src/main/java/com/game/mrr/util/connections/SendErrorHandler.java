/*
 * Error consumer for the send queue; a failed write is only printed and does not close the
 * connection.
 */
package com.game.mrr.util.connections;

import com.game.mrr.callbacks.IoConsumer;

class SendErrorHandler implements IoConsumer<Exception> {
    final SocketClient client;
    SendErrorHandler(SocketClient client) {
        this.client = client;
    }
    @Override
    public void accept(Exception e) {
        e.printStackTrace();
    }
}
