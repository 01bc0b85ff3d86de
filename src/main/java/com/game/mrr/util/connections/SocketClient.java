/*
 * Android service that holds one TCP connection to the game server and bridges it to the app
 * through broadcasts. connectTo opens the socket, builds a send queue drained by MessageSender and
 * a receive queue drained by ReceiveHandler, and starts ReadLoop on its own thread to fill the
 * receive queue. Outgoing text arrives through DataReceiver and sendMessage, and incoming text
 * leaves as a broadcast from onMessageReceived. disconnect, reached from CloseReceiver, ReadLoop,
 * the keep-alive check or onDestroy, closes the socket and streams and broadcasts the close
 * message.
 */
package com.game.mrr.util.connections;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.game.mrr.util.BackgroundExecutor;
import com.game.mrr.util.BroadcastSender;
import com.game.mrr.util.Codec;
import com.game.mrr.util.Logger;
import com.game.mrr.util.SerialQueue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketClient extends Service implements Connection {

    /**
     * Upper bound in bytes on a frame's length field, checked by ReadLoop; a larger or negative
     * length disconnects instead of allocating the buffer.
     */
    final int maxMessageSize = 15360;

    private SerialQueue<String> sendQueue;
    SerialQueue<String> receiveQueue;

    Socket socket;
    BufferedInputStream inputStream;
    BufferedOutputStream outputStream;
    /**
     * Key for Codec.transform in both directions; it stays 0 until a handshake message handled by
     * decodeMessage sets it.
     */
    int protocolKey = 0;
    /**
     * Starts true so isOpen is false before the first connectTo; disconnect sets it again before
     * closing the socket, which lets ReadLoop tell a local close from a failure.
     */
    private boolean closed = true;
    /**
     * Static, so isConnected answers without a service reference; it becomes true only after every
     * setup step in connectTo succeeded.
     */
    private static boolean connected = false;
    private long lastActivityTime = System.currentTimeMillis();
    private Context context;
    private Binder binder;
    private static String host = "server.example";
    private static int port = 3000;
    private Runnable readTask;

    public class LocalBinder extends Binder {
        public Connection getService() {
            return SocketClient.this;
        }
    }

    BroadcastReceiver dataReceiver = new DataReceiver(this);
    BroadcastReceiver closeReceiver = new CloseReceiver(this);

    public static boolean isConnected() {
        return connected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(getClass().getSimpleName(),"SERVIS BIND");
       return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // broadcastClose and onMessageReceived send through this context, so they rely on onCreate
        // having run.
        context = this;
        // From API 33 the not-exported flag keeps other apps' broadcasts away from these
        // receivers; before it, the app's own signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(closeReceiver, new IntentFilter(BroadcastSender.ACTION_PRIVATE), Context.RECEIVER_NOT_EXPORTED);
            this.registerReceiver(dataReceiver, new IntentFilter(BroadcastSender.ACTION_PUBLIC), Context.RECEIVER_NOT_EXPORTED);
        } else {
            String permission = getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            this.registerReceiver(closeReceiver, new IntentFilter(BroadcastSender.ACTION_PRIVATE), permission, null);
            this.registerReceiver(dataReceiver, new IntentFilter(BroadcastSender.ACTION_PUBLIC), permission, null);
        }
        binder =  new LocalBinder();
        Logger.info(getClass().getSimpleName(),"SERVIS CREATE");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(getClass().getSimpleName(),"SERVIS UNBIND");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Logger.info(getClass().getSimpleName(),"SERVIS DESTROY");
        this.unregisterReceiver(closeReceiver);
        this.unregisterReceiver(dataReceiver);
        // An open connection is closed with the service, ending its read loop.
        if (isOpen())
            disconnect("");
        connected = false;
        super.onDestroy();
    }

    /**
     * Returns false if any step throws, such as an unknown host or a refused connection, leaving
     * connected false.
     */
    public boolean connectTo(String host, int port) {
        connected = false;
        boolean result =true;
        try {
            socket = new Socket(host, port);
            socket.setKeepAlive(true);
            socket.setReceiveBufferSize(4098);
            inputStream = new BufferedInputStream(socket.getInputStream());
            outputStream = new BufferedOutputStream(socket.getOutputStream());
            lastActivityTime = System.currentTimeMillis();
            sendQueue = new SerialQueue<>(
                    new MessageSender(this),
                    new SendErrorHandler(this),false);

            receiveQueue = new SerialQueue<>(
                    new ReceiveHandler(this),
                    new ReceiveErrorHandler(this),false);

            // Cleared before ReadLoop starts, since the loop returns at once when isOpen is false.
            closed = false;
            // ReadLoop keeps the inputStream assigned above, so it must be built after this
            // connection's streams.
            readTask = new ReadLoop(this);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(readTask);
            // The executor's thread ends once the read loop returns.
            executor.shutdown();
            receiveQueue.close();
            sendQueue.close();
            connected = true;

        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            result = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean connect() {
        // Host and port come from system properties when set, else from the static defaults;
        // Integer.getInteger also falls back when the property is not a number.
        return connectTo(System.getProperty("mrr.server.host", host), Integer.getInteger("mrr.server.port", port));
    }

    @Override
    public void disconnect(String message) {
        // The unlocked check skips locking when already closed; the re-check under the socket's
        // lock lets only one of two racing callers, such as CloseReceiver and ReadLoop, do the
        // close.
        if (!closed) {
            // socket is non-null here because closed becomes false only after connectTo assigned
            // it.
            synchronized (socket){
                if(!closed){
                    // Set before closing so ReadLoop, failing on the closed stream, sees isOpen
                    // false and returns without calling disconnect again.
                    closed = true;
                    connected = false;
                    try {
                        if (!socket.isInputShutdown())
                            socket.shutdownInput();
                        if (!socket.isOutputShutdown())
                            socket.shutdownOutput();
                        socket.close();
                        inputStream.close();
                        outputStream.close();
                        receiveQueue.join();
                        sendQueue.join();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Broadcast even when a close step threw, since the client is closed either way.
                    BackgroundExecutor.execute(new DisconnectTask(this, message));

                }
            }
        } else {
            try {
                BackgroundExecutor.execute(new DisconnectErrorTask(this, message));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Queues text for MessageSender only while open. The one-character message l also checks
     * liveness: last message received at 0 ms and l sent at 25000 ms gives 25000 > 20000, so the
     * client disconnects and nothing is queued.
     */
    public void sendMessage(String message) {
        if (isOpen()) {
            if (message.length()==1 && message.equals("l")) {
                long curtime = System.currentTimeMillis();
                if (curtime - lastActivityTime > 20000) {
                    disconnect("Сервер не отвечает");
                    return;
                }
            }

            sendQueue.add(message);
        }
    }

    public boolean isOpen() {
        return !closed;
    }

    /**
     * Called by ReceiveHandler for every decoded line; refreshing lastActivityTime here is what
     * keeps the keep-alive check in sendMessage from disconnecting.
     */
    final void onMessageReceived(String message) {
        lastActivityTime = System.currentTimeMillis();
        BroadcastSender.broadcastPrivateFrom(this.context, message);
    }

    final void broadcastClose(String message) {
        BroadcastSender.broadcastNotify(this.context, message);
    }

    /**
     * Handles the key handshake before ReadLoop applies Codec.transform. A message of at most 50
     * characters that splits on O into exactly three parts, the first being 00000111, sets
     * protocolKey from the third: 00000111OxO5 gives parts 00000111, x and 5, so the key becomes 5
     * and the line becomes Connection ok transformed with it. A non-numeric third part throws
     * NumberFormatException, which ReadLoop turns into a disconnect.
     */
    final String decodeMessage(String message) {
        if (message.length() <= 50) {
            String[] parts = message.split("O");
            if (parts.length == 3) {
                if (parts[0].equals("00000111")) {
                    protocolKey = Integer.parseInt(parts[2]);
                    message = Codec.transform("Connection ok", protocolKey);
                }
            }
        }
        return message;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
