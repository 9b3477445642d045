/*
 * Stand-in for android-websockets (com.codebutler.android_websockets.WebSocketClient): the same client API,
 * handed on to the Java-WebSocket library's client, so it really connects, sends and receives. The listener is
 * called on the socket's own thread.
 */
package com.codebutler.android_websockets;

import android.util.Pair;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

public class WebSocketClient {
    private final URI uri;
    private final Listener listener;
    private final List<Pair<String, String>> extraHeaders;
    private org.java_websocket.client.WebSocketClient socket;

    public interface Listener {
        void onConnect();

        void onMessage(String message);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    /**
     * This stub takes extra headers as android.util.Pair entries, whereas android-websockets takes
     * a list of Apache BasicNameValuePair.
     */
    public WebSocketClient(URI uri, Listener listener, List<Pair<String, String>> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    public synchronized void connect() {
        if (socket != null && socket.isOpen()) {
            return;
        }
        socket = new org.java_websocket.client.WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onConnect();
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        };
        if (extraHeaders != null) {
            for (Pair<String, String> header : extraHeaders) {
                socket.addHeader(header.first, header.second);
            }
        }
        socket.connect();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * This stub sends only text, with no send(byte[]) overload as android-websockets has.
     */
    public synchronized void send(String message) {
        if (socket != null && socket.isOpen()) {
            socket.send(message);
        }
    }
}
