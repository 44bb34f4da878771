/*
 * Checks JniShell's WebSocket path against a MockWebServer whose listener echoes text with an
 * "echo " prefix, sends binary frames back unchanged and answers a close with the same code.
 * Sockets are addressed by an int id. The shadow replaces the five native callbacks so each one
 * queues a line in toNative. Callbacks arrive on OkHttp threads, so both sides record into
 * blocking queues read with a timeout, and the checks rely on replies coming back in the order
 * sent.
 */
package org.egret.runtime.component.websocket;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.egret.runtime.core.EgretRuntime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.egret.runtime", shadows = JniShellTest.ShadowJniShell.class)
public class JniShellTest {

    /**
     * Static because the shadow's methods are static.
     */
    static final BlockingQueue<String> toNative = new LinkedBlockingQueue<>();

    @Test
    public void opensSendsAndClosesAWebSocket() throws Exception {
        final BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                atServer.add(text);
                webSocket.send("echo " + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                atServer.add(bytes.hex());
                webSocket.send(bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                atServer.add("closing " + code);
                webSocket.close(code, reason);
            }
        }));
        server.start();
        // The engine runs queued tasks on its own thread; here they run at once.
        EgretRuntime runtime = new EgretRuntime(RuntimeEnvironment.getApplication()) {
            @Override
            public void queueTask(Runnable task) {
                task.run();
            }
        };

        // Opens socket 7 on the server's host and port; the open callback must arrive before any
        // send.
        JniShell.websocket_open(runtime, 7, "ws://" + server.getHostName() + ":" + server.getPort() + "/game");
        assertEquals("open 7", next(toNative));
        JniShell.websocket_send(runtime, 7, "hello");
        assertEquals("hello", next(atServer));
        assertEquals("text 7 echo hello", next(toNative));
        // The bytes 1 and 2 show as hex "0102" both at the server and in the binary callback.
        JniShell.websocket_send(runtime, 7, new byte[] {1, 2});
        assertEquals("0102", next(atServer));
        assertEquals("binary 7 0102", next(toNative));
        // Id 8 was never opened, so no callback may be queued for it: the next line read must be
        // the close of socket 7.
        JniShell.websocket_send(runtime, 8, "no such socket");
        JniShell.websocket_close(runtime, 7);
        // 1000 is the WebSocket code for a normal closure; the server answers with it and the
        // close callback reports it.
        assertEquals("closing 1000", next(atServer));
        assertEquals("close 7 1000", next(toNative));
        server.shutdown();
    }

    /**
     * Waits up to 5 seconds and returns null on timeout, so a missing callback fails the
     * assertEquals instead of hanging.
     */
    private static String next(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(5, TimeUnit.SECONDS);
    }

    @Implements(JniShell.class)
    public static class ShadowJniShell {
        @Implementation
        protected static void websocket_onopen(int id) {
            toNative.add("open " + id);
        }

        @Implementation
        protected static void websocket_onclose(int id, int code, String reason) {
            toNative.add("close " + id + " " + code);
        }

        @Implementation
        protected static void websocket_onerror(int id, String reason) {
            toNative.add("error " + id + " " + reason);
        }

        @Implementation
        protected static void websocket_ontextmessage(int id, String msg) {
            toNative.add("text " + id + " " + msg);
        }

        @Implementation
        protected static void websocket_onbinarymessage(int id, byte[] msg) {
            toNative.add("binary " + id + " " + ByteString.of(msg).hex());
        }
    }
}
