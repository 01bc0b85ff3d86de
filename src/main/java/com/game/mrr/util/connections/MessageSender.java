/*
 * Consumer of the send queue that writes each message as one frame: the text is transformed with
 * protocolKey and UTF-8 encoded, then sent as a 4-byte length followed by those bytes. Messages
 * reaching it after the client closed are dropped.
 */
package com.game.mrr.util.connections;

import com.game.mrr.util.Codec;
import com.game.mrr.util.DateUtil;
import com.game.mrr.util.Logger;
import com.game.mrr.callbacks.IoConsumer;

import java.io.IOException;

class MessageSender implements IoConsumer<String> {
    final SocketClient client;
    MessageSender(SocketClient client) {
        this.client = client;
    }
    @Override
    public void accept(String message) throws IOException {
        if (this.client.isOpen()) {
            Logger.info("SEND", message);
            byte[] m = Codec.transform(message, client.protocolKey).getBytes("UTF-8");
            // The length counts encoded bytes, not characters: a three-letter Cyrillic word gives
            // 6.
            client.outputStream.write(DateUtil.intToBytes(m.length));
            client.outputStream.write(m);
            client.outputStream.flush();
        }
    }
}
