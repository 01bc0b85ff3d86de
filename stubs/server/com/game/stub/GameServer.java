/*
 * A plain stand-in for the game's server, which is not part of this project and is not rebuilt.
 * It speaks the client's protocol (see SocketClient, ReadLoop and MessageSender) so the app's code
 * can run against it: every frame is a 4-byte little-endian length followed by UTF-8 bytes; the
 * first frame after accept is the plain handshake "00000111O<text>O<key>", every later frame in
 * both directions is Codec.transform(text, key). Commands are "cmd/arg/arg"; each reply starts with
 * the command's name. All state is kept in memory and lost on stop.
 *
 * Commands live in handlers registered with on(...) (login needed) or onPublic(...) (allowed
 * before login). A command with no handler, or one that needs a login that is missing, is answered
 * "<cmd>/not possible", the server's usual refusal.
 */
package com.game.stub;

import com.game.mrr.util.Codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    /** One command; args is raw split on "/" as the client splits (args[0] is the command). */
    public interface Handler {
        void handle(Session s, String[] args, String raw) throws Exception;
    }

    private static final int MAX_FRAME = 15360;
    /** Real milliseconds per game minute, as the client's clock ticks (ClockTickTask, 3.5 s). */
    private static final long MINUTE_MS = 3500;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Handler> publicHandlers = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private ServerSocket serverSocket;
    private Thread acceptThread;
    private long clockStart = System.currentTimeMillis();
    private int clockStartMinutes = 8 * 60; // Monday 08:00

    public GameServer() {
        installCore();
        addPlayer(tester());
        addPlayer(admin());
        // Commands of the other screens: one install line each, e.g. BagCommands.install(this);
        ShopCommands.install(this);
        NewsCommands.install(this);
        FishingCommands.install(this);
        BaseCommands.install(this);
    }

    // ------------------------------------------------------------------ start / stop

    /** Listens on 127.0.0.1; port 0 picks a free one. Returns the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(this::acceptLoop, "stub-server-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions) s.close();
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("Stand-in game server on 127.0.0.1:" + port);
        server.acceptThread.join();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session s = new Session(socket, 1 + random.nextInt(200));
                sessions.add(s);
                Thread t = new Thread(s::run, "stub-server-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // ------------------------------------------------------------------ extension points

    /** Registers a command that needs a logged-in player (s.player() is not null). */
    public synchronized void on(String command, Handler h) {
        handlers.put(command, h);
    }

    /** Registers a command that is allowed before login. */
    public synchronized void onPublic(String command, Handler h) {
        publicHandlers.put(command, h);
    }

    public synchronized Player player(String name) {
        return players.get(name.toLowerCase());
    }

    public synchronized List<Player> players() {
        return new ArrayList<>(players.values());
    }

    public synchronized Player addPlayer(Player p) {
        players.put(p.name.toLowerCase(), p);
        return p;
    }

    /** Open connections, logged in or not. */
    public List<Session> sessions() {
        return new ArrayList<>(sessions);
    }

    /** Sends text to every session of that player; false when the player is not connected. */
    public boolean sendTo(String playerName, String text) {
        boolean sent = false;
        for (Session s : sessions) {
            if (s.player != null && s.player.name.equalsIgnoreCase(playerName)) {
                s.send(text);
                sent = true;
            }
        }
        return sent;
    }

    /** Sends text to every logged-in session. */
    public void sendToAll(String text) {
        for (Session s : sessions) {
            if (s.player != null) s.send(text);
        }
    }

    /** Every command received so far (keep-alives left out), oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Game clock {hour, minute, day 1-7}: one game minute per 3.5 s, like the client's clock. */
    public synchronized int[] gameTime() {
        long m = clockStartMinutes + (System.currentTimeMillis() - clockStart) / MINUTE_MS;
        return new int[] {(int) (m / 60 % 24), (int) (m % 60), (int) (m / 1440 % 7) + 1};
    }

    public synchronized void setGameTime(int hour, int minute, int day) {
        clockStart = System.currentTimeMillis();
        clockStartMinutes = (day - 1) * 1440 + hour * 60 + minute;
    }

    // ------------------------------------------------------------------ connection

    public final class Session {
        private final Socket socket;
        private final int key;
        private volatile Player player;

        Session(Socket socket, int key) {
            this.socket = socket;
            this.key = key;
        }

        public Player player() {
            return player;
        }

        public void login(Player p) {
            player = p;
        }

        public GameServer server() {
            return GameServer.this;
        }

        public void send(String text) {
            writeFrame(Codec.transform(text, key));
        }

        public void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private synchronized void writeFrame(String text) {
            try {
                byte[] body = text.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).array());
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        private void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // No 'O' may appear between the separators: the client splits on "O".
                writeFrame("00000111Ostand-inO" + key);
                byte[] header = new byte[4];
                while (true) {
                    in.readFully(header);
                    int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    if (length < 0 || length > MAX_FRAME) break;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    dispatch(this, Codec.transform(new String(body, StandardCharsets.UTF_8), key));
                }
            } catch (IOException e) {
                // peer closed
            } finally {
                close();
            }
        }
    }

    private void dispatch(Session s, String raw) {
        String[] args = raw.split("/");
        String cmd = args.length > 0 ? args[0] : "";
        if (!cmd.equals("l")) received.add(raw);
        synchronized (this) {
            Handler h = publicHandlers.get(cmd);
            if (h == null && s.player != null) h = handlers.get(cmd);
            if (h == null) {
                if (!handlers.containsKey(cmd)) System.err.println("stand-in server: no handler for " + raw);
                s.send(cmd + "/not possible");
                return;
            }
            try {
                h.handle(s, args, raw);
            } catch (Exception e) {
                e.printStackTrace();
                s.send(cmd + "/not possible");
            }
        }
    }

    // ------------------------------------------------------------------ core commands

    private void installCore() {
        onPublic("l", (s, a, raw) -> s.send("l"));
        onPublic("aauth", (s, a, raw) -> {
            if (a.length < 3) {
                s.send("aauth/not possible");
                return;
            }
            Player p = player(a[1]);
            if (p == null || !md5Upper(p.password).equalsIgnoreCase(a[2])) {
                s.send("aauth/1/Неверное имя или пароль");
                return;
            }
            for (Session other : sessions) {
                if (other != s && other.player == p) other.close();
            }
            s.login(p);
            s.send(p.admin ? "aauth/-1" : "aauth/0");
        });
        onPublic("newaccount", (s, a, raw) -> {
            // The Base64 login may itself hold '/', so it is everything between the first and last '/'.
            int first = raw.indexOf('/'), last = raw.lastIndexOf('/');
            String login = first < last
                    ? new String(Base64.getMimeDecoder().decode(raw.substring(first + 1, last)), StandardCharsets.UTF_8).trim()
                    : "";
            if (login.length() < 2 || login.matches(".*[/|#\\s].*")) {
                s.send("newaccount/false/Недопустимое имя");
            } else if (player(login) != null) {
                s.send("newaccount/false/Имя " + login + " уже занято");
            } else {
                Player p = new Player(login, String.valueOf(100000 + random.nextInt(900000)));
                p.email = raw.substring(last + 1);
                p.money = 1000;
                addPlayer(p);
                s.send("newaccount/true/Аккаунт " + login + " создан. Ваш пароль: " + p.password);
            }
        });
        on("gettime", (s, a, raw) -> {
            int[] t = gameTime();
            s.send("gettime/" + t[0] + "/" + t[1] + "/" + t[2]);
        });
        on("jupdate", (s, a, raw) -> s.send("jupdate/" + s.player().saveData()));
        on("checkpremium", (s, a, raw) -> s.send(s.player().premium ? "checkpremium/ok" : "checkpremium/no"));
    }

    public static String md5Upper(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ shipped accounts

    /** A complete float-rod setup, mounted. */
    private static void floatSetup(Player p) {
        Player.Item[] set = {
            new Player.Item("Поплавочная удочка", 1000, 5, 1200, "\\image\\shop\\rod3.png"),
            new Player.Item("Катушка Салют", 1000, 60, 1, "\\image\\shop\\reel1.png"),
            new Player.Item("Леска 0.25", 100, 8, 25, "\\image\\shop\\line2.png"),
            new Player.Item("Крючок №6", 20, 6, 1, "\\image\\shop\\hook1.png"),
            new Player.Item("Червь", 50, 10, 0, "\\image\\shop\\bait1.png"),
        };
        for (int kind = 0; kind < 5; kind++) {
            p.add(kind, set[kind]);
            p.equipped[kind] = set[kind];
        }
    }

    private static Player tester() {
        Player p = new Player("tester", "fish123");
        p.premium = true;
        p.echolot = true;
        p.money = 5000;
        p.experience = 120;
        floatSetup(p);
        p.keepnet[0] = "Окунь.350";
        p.keepnet[1] = "Плотва.120";
        return p;
    }

    private static Player admin() {
        Player p = new Player("admin", "admin123");
        p.admin = true;
        p.money = 1000;
        floatSetup(p);
        return p;
    }
}
