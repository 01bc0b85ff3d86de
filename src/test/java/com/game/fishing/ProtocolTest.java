/*
 * Checks the client's wire format by having the test play the server on a free loopback port. The
 * test answers the client's login connection with a first frame, then decodes the client's reply
 * with Codec.transform and key 37. It then sends a frame of exactly 15360 bytes, and next a frame
 * whose 4-byte length header arrives in two writes. It watches GameClock to confirm each frame was
 * read whole. Last, it sends a 15361-byte frame and expects the client to show its length-error
 * toast.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.mrr.util.Codec;
import com.game.mrr.util.GameClock;
import com.game.mrr.util.connections.SocketClient;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** The wire rules, with the test itself acting as the server on the port the client is set to. */
public class ProtocolTest extends GameTestBase {

    @Test
    public void handshakeKeyEncodesFramesAndOver15360BytesEndsConnection() throws Exception {
        // The base class's stub server is stopped so that this socket can take the client's
        // connection.
        server.stop();
        // Port 0 lets the system pick a free port, and the backlog of 1 is enough because only the
        // client connects.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The property has to be set before the login is typed, because typing the login opens
            // the connection accepted on the next lines.
            System.setProperty("mrr.server.port", String.valueOf(listener.getLocalPort()));
            Auth auth = openAuth();
            typeLogin(auth, "tester", "fish123");
            Socket socket = listener.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();

            OtherPlayer.frame(out, "00000111OserverO37");
            // Bytes on the stream mean the client has answered the first frame; the reply is then
            // read as one frame and decoded.
            waitFor("aauth", () -> available(in) > 0);
            assertEquals("aauth/tester/5E7185365FA4B3A3DA7088F9F287D0BF/1.0.2.5/1.0.2.5",
                    Codec.transform(OtherPlayer.read(in), 37));

            // 15360 bytes is the longest frame taken; with key 37 ASCII stays one byte a char.
            String time = "gettime/10/20/3/";
            // The frame is 16 characters of command plus 15344 filler characters, 15360 in all.
            OtherPlayer.frame(out, Codec.transform(time + "x".repeat(15360 - time.length()), 37));
            // The clock moving to 10:20 proves the whole frame was read and its leading command
            // parsed despite the filler.
            waitFor("the longest frame", () -> GameClock.getHour() == 10 && GameClock.getMinute() == 20);
            // The connection survives, so 15360 itself is within the limit.
            assertTrue(SocketClient.isConnected());

            // A length header that arrives in two parts still frames its message.
            byte[] body = Codec.transform("gettime/11/30/3", 37).getBytes(StandardCharsets.UTF_8);
            // The header is built by hand, as a little-endian int of the body length, so that it
            // can be written in two pieces.
            byte[] header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array();
            out.write(header, 0, 2);
            out.flush();
            // The pause gives the client time to read the first two header bytes alone, before the
            // rest arrives.
            Thread.sleep(200);
            out.write(header, 2, 2);
            out.write(body);
            out.flush();
            waitFor("the frame of the split header", () -> GameClock.getHour() == 11 && GameClock.getMinute() == 30);

            // One byte over the limit, 15361, must end the connection, and the client reports this
            // with a toast.
            OtherPlayer.frame(out, Codec.transform("x".repeat(15361), 37));
            waitFor("the reason to show", () -> !shadowOf(auth.getApplication()).getShownToasts().isEmpty());
            assertTrue(toasts().contains("Неверная длинна сообщения"));
        }
    }

    /**
     * Wraps available() so that it can be called inside the waitFor lambda, which cannot throw the
     * checked IOException.
     */
    private static int available(DataInputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
