/*
 * Receives OkHttp WebSocket callbacks, keeps the service's state code in step with them, starts or
 * stops ReconnectManager, and reposts each event to the main thread for the registered
 * SocketListeners. Binary frames are turned into a hex string and go out as text messages. Network
 * errors are retried without telling listeners, while other failures, closes and opens reach them.
 * Listeners sit in a WeakHashMap, so one that nothing else references can drop out without being
 * removed.
 */
package com.lanmera.websocket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.WeakHashMap;

import javax.net.ssl.SSLException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import com.lanmera.common.util.CryptoUtils;
import com.lanmera.websocket.api.SocketService;

public class SocketDispatcher extends WebSocketListener {
    private SocketService socketService;
    private ReconnectManager reconnectManager;
    /**
     * Used as a set: values are always null, and keys are held weakly.
     */
    private WeakHashMap<SocketListener, Object> listeners = new WeakHashMap<>();
    /**
     * Every listener change and every dispatch is posted here, so they all run in posting order on
     * the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private SocketDispatcher() {
    }

    public SocketDispatcher(SocketService socketService) {
        this.socketService = socketService;
        reconnectManager = new ReconnectManager();
    }

    /**
     * Listeners are added and removed on the main thread, where they are also walked, so a
     * change from another thread or from inside a callback never meets a running dispatch.
     */
    public void addListener(final SocketListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listeners.put(listener, null);
            }
        });
    }

    /**
     * Posted like addListener, so a dispatch queued before the removal still reaches the listener.
     */
    public void removeListener(final SocketListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
            }
        });
    }

    @Override
    public void onOpen(final WebSocket webSocket, final Response response) {
        Log.d("lsy", "onOpen");
        // The count must be read before stop, which resets it to zero; if the two were swapped,
        // every open would be reported as a first open.
        if (isReconnecting()) {
            reconnectManager.stop();
            dispatchReconnected(webSocket, response);
        } else {
            reconnectManager.stop();
            dispatchOpen(webSocket, response);
        }
    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        Log.d("lsy", "onMessage");
        dispatchMessage(webSocket, text);
    }

    @Override
    public void onMessage(final WebSocket webSocket, final ByteString bytes) {
        Log.d("lsy", "onMessage 1");
        // The frame is hex-encoded and handed to the text path, so listeners only ever see
        // strings; SocketAuth decodes this hex before decrypting.
        onMessage(webSocket, CryptoUtils.bytesToHex(bytes.toByteArray()));
    }

    @Override
    public void onClosed(final WebSocket webSocket, final int code, final String reason) {
        // 1 is the closed state, which onFailure also checks to ignore later errors.
        socketService.setState(1);
        Log.d("lsy", "onClosed");
        dispatchClosed(webSocket, code, reason);
    }

    @Override
    public void onClosing(final WebSocket webSocket, final int code, final String reason) {
        // 3 marks the closing handshake as under way.
        socketService.setState(3);
        Log.d("lsy", "onClosing");
        dispatchClosing(webSocket, code, reason);
    }

    @Override
    public void onFailure(final WebSocket webSocket, Throwable t, final Response response) {
        Log.d("lsy", "onFailure : " + t + "    msg = " + t.getMessage());
        // State 1 means the client already disconnected (disconnect sets it before cancelling the
        // socket), so a failure arriving after that is dropped without a retry or notice.
        if (socketService.getState() != 1) {
            // These four types count as passing network trouble, e.g. an UnknownHostException
            // while offline. State goes to 2 and ReconnectManager takes over, and listeners hear
            // nothing until the next open arrives as onReconnected.
            if (t instanceof SSLException || t instanceof SocketTimeoutException ||
                    t instanceof UnknownHostException || t instanceof SocketException) {
                socketService.setState(2);
                scheduleReconnect();
            } else {
                // Any other failure is final: the state becomes 1, pending retries are cancelled
                // and listeners are told.
                socketService.setState(1);
                reconnectManager.stop();
                dispatchFailure(webSocket, t, response);
            }
        }
    }

    private void scheduleReconnect() {
        reconnectManager.start();
    }

    /**
     * Called by the service on disconnect and on close, so no queued retry reopens the socket.
     */
    public void cancelReconnect() {
        reconnectManager.stop();
    }


    /**
     * 在主线程中分发回调
     */
    private void dispatchOpen(final WebSocket webSocket, final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SocketListener> iterator = listeners.keySet().iterator(); iterator.hasNext(); ) {
                    SocketListener listener = iterator.next();
                    listener.onOpen(webSocket, response);
                }
            }
        });
    }

    private void dispatchReconnected(final WebSocket webSocket, final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SocketListener> iterator = listeners.keySet().iterator(); iterator.hasNext(); ) {
                    SocketListener listener = iterator.next();
                    listener.onReconnected(webSocket, response);
                }
            }
        });
    }

    /**
     * True from the first retry that calls connect until stop runs; a direct connect with no retry
     * leaves it false.
     */
    private boolean isReconnecting() {
        return ReconnectManager.getReconnectAttempts() > 0;
    }

    private void dispatchMessage(final WebSocket webSocket, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SocketListener> iterator = listeners.keySet().iterator(); iterator.hasNext(); ) {
                    SocketListener listener = iterator.next();
                    listener.onMessage(webSocket, text);
                }
            }
        });
    }

    private void dispatchClosed(final WebSocket webSocket, final int code, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SocketListener> iterator = listeners.keySet().iterator(); iterator.hasNext(); ) {
                    SocketListener listener = iterator.next();
                    listener.onClosed(webSocket, code, reason);
                }
            }
        });
    }

    private void dispatchClosing(final WebSocket webSocket, final int code, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SocketListener> iterator = listeners.keySet().iterator(); iterator.hasNext(); ) {
                    SocketListener listener = iterator.next();
                    listener.onClosing(webSocket, code, reason);
                }
            }
        });
    }

    private void dispatchFailure(final WebSocket webSocket, final Throwable t, final Response response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<SocketListener> iterator = listeners.keySet().iterator(); iterator.hasNext(); ) {
                    SocketListener listener = iterator.next();
                    listener.onFailure(webSocket, t, response);
                }
            }
        });
    }
}
