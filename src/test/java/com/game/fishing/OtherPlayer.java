/*
 * Plays a second client over a raw socket on the local server's port. The handshake's first frame
 * is read raw, and the third "O"-separated field becomes the integer key used by Codec.transform
 * in both directions. After login, a daemon thread decodes every incoming frame into got until the
 * socket fails, then appends "closed". got is a CopyOnWriteArrayList because that reader thread
 * appends while the test thread reads.
 */
package com.game.fishing;

import com.game.mrr.util.Codec;
import com.game.stub.GameServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A second player on the stand-in server, speaking its frames directly; keeps every line it gets. */
class OtherPlayer {
    final List<String> got = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private int key;

    OtherPlayer(String name, String password) throws IOException {
        socket = new Socket("127.0.0.1", Integer.getInteger("mrr.server.port"));
        DataInputStream in = new DataInputStream(socket.getInputStream());
        key = Integer.parseInt(read(in).split("O")[2]);
        // Logs in with the same command the app sends, with the password hashed by
        // GameServer.md5Upper.
        send("aauth/" + name + "/" + GameServer.md5Upper(password));
        Thread reader = new Thread(() -> {
            try {
                while (true) got.add(Codec.transform(read(in), key));
            } catch (IOException closed) {
                got.add("closed");
            }
        });
        // As a daemon, the reader thread cannot keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
    }

    void send(String text) throws IOException {
        frame(socket.getOutputStream(), Codec.transform(text, key));
    }

    /** Writes one frame: the 4-byte little-endian length, then the UTF-8 text. */
    static void frame(OutputStream out, String text) throws IOException {
        // The length counts UTF-8 bytes, not characters. "ab" is sent as 02 00 00 00 'a' 'b',
        // while each Cyrillic letter takes two bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array());
        out.write(body);
        out.flush();
    }

    static String read(DataInputStream in) throws IOException {
        byte[] header = new byte[4];
        // readFully blocks until the whole frame is in, and throws EOFException if the stream ends
        // first.
        in.readFully(header);
        byte[] body = new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }
}
