package org.egret.runtime.component.websocket;

import android.util.SparseArray;

import org.egret.runtime.core.EgretRuntime;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The game's websockets, one per id native code chose. Events come back through JniShell's post
 * methods, which queue them on the runtime.
 */
public class WebSocketConnection {

    private final EgretRuntime runtime;
    private final OkHttpClient client = new OkHttpClient();
    private final SparseArray<WebSocket> sockets = new SparseArray<WebSocket>();

    public WebSocketConnection(EgretRuntime runtime) {
        this.runtime = runtime;
    }

    public void open(int id, String url) {
        Request request = new Request.Builder().url(url).build();
        WebSocket socket = client.newWebSocket(request, new Listener(id));
        synchronized (sockets) {
            sockets.put(id, socket);
        }
    }

    public void sendText(int id, String text) {
        WebSocket socket = get(id);
        if (socket != null) {
            socket.send(text);
        }
    }

    public void sendBinary(int id, byte[] data) {
        WebSocket socket = get(id);
        if (socket != null) {
            socket.send(ByteString.of(data));
        }
    }

    /**
     * Starts the closing handshake; native code hears onclose when it ends.
     */
    public void close(int id) {
        WebSocket socket = get(id);
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /**
     * Closes every socket and forgets them all.
     */
    public void dispose() {
        synchronized (sockets) {
            for (int i = 0; i < sockets.size(); i++) {
                sockets.valueAt(i).close(1000, null);
            }
            sockets.clear();
        }
    }

    private WebSocket get(int id) {
        synchronized (sockets) {
            return sockets.get(id);
        }
    }

    private void remove(int id, WebSocket socket) {
        synchronized (sockets) {
            if (sockets.get(id) == socket) {
                sockets.remove(id);
            }
        }
    }

    private class Listener extends WebSocketListener {
        private final int id;

        Listener(int id) {
            this.id = id;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            JniShell.postOpen(runtime, id);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JniShell.postTextMessage(runtime, id, text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            JniShell.postBinaryMessage(runtime, id, bytes.toByteArray());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // The peer closes: answer with the same code to end the handshake, or with 1000
            // when the peer sent no status code (reported as 1005, which may not be sent).
            webSocket.close(code == 1005 ? 1000 : code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            remove(id, webSocket);
            JniShell.postClose(runtime, id, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            remove(id, webSocket);
            JniShell.postError(runtime, id, String.valueOf(t.getMessage()));
        }
    }
}
