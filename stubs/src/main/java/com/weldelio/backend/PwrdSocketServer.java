/*
 * Stand-in for the pwrd SDK's message socket (the game's push server, not rebuilt here): a WebSocket server on
 * 127.0.0.1 (free port) whose address the config reply of PwrdBackend names as socket.url. A client connects
 * with ?mqtt_id=<its id>; PwrdBackend.pushMessage sends a text to the connections of a player (the player a
 * client id reported through mqttuser/update), and what clients send is kept in memory.
 */
package com.weldelio.backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PwrdSocketServer extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, String> clients = new HashMap<>();

    PwrdSocketServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts and waits until the port is open. */
    PwrdSocketServer startAndWait() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the message socket did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return this;
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The address clients connect to (the client appends "?mqtt_id=..."). */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/mqtt";
    }

    /** The client ids (mqtt_id) connected now. */
    public synchronized List<String> connectedClients() {
        return new ArrayList<>(clients.values());
    }

    /** Sends text to the open connections of these client ids; returns how many got it. */
    synchronized int send(Collection<String> clientIds, String text) {
        int n = 0;
        for (Map.Entry<WebSocket, String> e : clients.entrySet()) {
            if (clientIds.contains(e.getValue()) && e.getKey().isOpen()) {
                e.getKey().send(text);
                n++;
            }
        }
        return n;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        String id = "";
        String resource = handshake.getResourceDescriptor();
        int q = resource.indexOf('?');
        if (q >= 0) {
            for (String pair : resource.substring(q + 1).split("&")) {
                if (pair.startsWith("mqtt_id=")) {
                    id = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                }
            }
        }
        clients.put(conn, id);
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        clients.remove(conn);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        // the push socket only sends: nothing a client says needs an answer
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }
}
