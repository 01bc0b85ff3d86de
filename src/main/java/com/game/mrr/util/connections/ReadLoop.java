package com.game.mrr.util.connections;

import com.game.mrr.util.ByteOrderUtil;
import com.game.mrr.util.Codec;
import com.game.mrr.util.Logger;

import java.io.InputStream;

/**
 * Reads frames of a 4-byte little-endian length followed by a UTF-8 body, until the client is
 * closed.
 */
class ReadLoop implements Runnable {


    final SocketClient client;
    /** The stream of the connection this loop was started for; a later connectTo replaces the client's. */
    final InputStream in;
    ReadLoop(SocketClient client) {
        this.client = client;
        this.in = client.inputStream;
    }

    @Override
    public void run() {
        while (true) {
            boolean open =  this.client.isOpen();
            try {
                if (open) {
                    byte[] header = new byte[4];
                    int numberRead;
                    // The header, too, may arrive in parts, so reading repeats until all 4 bytes
                    // are in.
                    for (int totalRead = 0; totalRead < 4;) {
                        numberRead = in.read(header, totalRead, 4 - totalRead);
                        if (numberRead == -1) {
                            throw new Exception("Закрытие соединения удаленным хостом");
                        }
                        totalRead += numberRead;
                    }

                    int count = ByteOrderUtil.bytesToIntLE(header);

                    // 15360 is the maximum accepted message size
                    if (count < 0 || count > client.maxMessageSize) {
                        client.disconnect("Неверная длинна сообщения");
                        return;
                    } else {
                        byte[] buf = new byte[count];
                        // A single read may return fewer bytes than asked, so reading repeats
                        // until count bytes arrive. A result of -1 means the peer closed.
                        for (int totalRead = 0; totalRead < count;) {

                            numberRead = in.read(buf, totalRead, count - totalRead);
                            if (numberRead == -1) {
                                throw new Exception("Закрытие соединения удаленным хостом");
                            }
                            totalRead += numberRead;
                        }
                        String receivedLine = client.decodeMessage(new String(buf, "UTF-8"));
                        receivedLine = Codec.transform(receivedLine, client.protocolKey);
                        client.receiveQueue.add(receivedLine);
                        Logger.info("ONRECEIVE", receivedLine);

                    }
                } else
                    return;
            } catch (Exception ex) {
                ex.printStackTrace();
                // A close from this side (disconnect sets closed first) was already reported, and
                // the end of an earlier connection leaves the client's current one alone.
                if (!client.isOpen() || in != client.inputStream) return;
                client.disconnect(ex.getMessage());
                // disconnect has set closed, so the next pass sees isOpen false and returns.
                continue;
            }
            try {
                Thread.sleep(10);
            } catch (Exception ex) {

            }

        }
    }
}
