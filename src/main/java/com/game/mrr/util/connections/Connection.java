/*
 * Contract for opening and closing a connection, implemented by SocketClient.
 */
package com.game.mrr.util.connections;

public interface Connection {
    boolean connect();
    void disconnect(String message);
}
