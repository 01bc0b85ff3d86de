package com.game.mrr.dialogs;

import com.game.mrr.util.ByteOrderUtil;
import com.game.mrr.util.Codec;
import com.game.mrr.util.DateUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * Creates an account over a short connection of its own to the game server: the same framing and
 * handshake as SocketClient, one "newaccount" request, one reply. Blocking, so the caller waits.
 */
class AccountApi {

    static ServerResponse createAccount(String loginBase64, String email) throws Exception {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(System.getProperty("mrr.server.host", "server.example"),
                    Integer.getInteger("mrr.server.port", 3000)), 10000);
            socket.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The first frame is the plain handshake "00000111O…O<key>".
            int key = Integer.parseInt(readFrame(in).split("O")[2]);
            byte[] m = Codec.transform("newaccount/" + loginBase64 + "/" + email, key).getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(DateUtil.intToBytes(m.length));
            out.write(m);
            out.flush();
            // "newaccount/true/<text>" gives ["true", "<text>"].
            String[] parts = Codec.transform(readFrame(in), key).split("/");
            return new ServerResponse(Arrays.copyOfRange(parts, 1, parts.length));
        } finally {
            socket.close();
        }
    }

    private static String readFrame(DataInputStream in) throws Exception {
        byte[] header = new byte[4];
        in.readFully(header);
        byte[] buf = new byte[ByteOrderUtil.bytesToIntLE(header)];
        in.readFully(buf);
        return new String(buf, "UTF-8");
    }
}
