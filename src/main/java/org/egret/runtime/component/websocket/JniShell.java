/*
 * Bridges native code and the runtime's WebSocketConnection in both directions. Native code calls
 * the static websocket_* methods with the runtime passed as an untyped context. Each method casts
 * it to EgretRuntime, fetches the connection and forwards the call, and the call is silently
 * dropped when no connection exists. The post* methods go the other way, wrapping connection
 * events in tasks queued on the runtime, and the native websocket_on* declarations receive events
 * on the native side.
 */
package org.egret.runtime.component.websocket;

import org.egret.runtime.core.EgretRuntime;

public class JniShell {


    public static void websocket_open(Object context, int id, String url) {

        // A context that is not an EgretRuntime throws ClassCastException here.
        EgretRuntime runtime = (EgretRuntime) context;

        WebSocketConnection websocket = runtime.getWebSocket();

        if (websocket != null)
            websocket.open(id, url);
    }

    public static void websocket_send(Object context, int id, String str) {

        EgretRuntime runtime = (EgretRuntime) context;

        WebSocketConnection websocket = runtime.getWebSocket();

        if (websocket != null)
            websocket.sendText(id, str);

    }

    /**
     * The overload is chosen by argument type: a byte array is sent as a binary message, a String
     * as text.
     */
    public static void websocket_send(Object context, int id, byte[] buff) {
        EgretRuntime runtime = (EgretRuntime) context;

        WebSocketConnection websocket = runtime.getWebSocket();

        if (websocket != null)
            websocket.sendBinary(id, buff);
    }

    public static void websocket_close(Object context, int id) {

        EgretRuntime runtime = (EgretRuntime) context;

        WebSocketConnection websocket = runtime.getWebSocket();

        if (websocket != null)
            websocket.close(id);

    }

    public static void websocket_dispose(Object context) {
        EgretRuntime runtime = (EgretRuntime) context;

        WebSocketConnection websocket = runtime.getWebSocket();

        if (websocket != null)
            websocket.dispose();
    }

    /**
     * Events are queued rather than handled directly, so they run later from the runtime's task
     * queue instead of on the caller's thread.
     */
    public static void postOpen(EgretRuntime activity, int id) {
        activity.queueTask(new WebSocketOpenTask(id));
    }

    public static void postClose(EgretRuntime activity, int id, int code, String reason) {
        activity.queueTask(new WebSocketCloseTask(id, code, reason));
    }

    public static void postTextMessage(EgretRuntime activity, int id, String str) {
        activity.queueTask(new WebSocketTextMessageTask(id, str));
    }

    public static void postError(EgretRuntime activity, int id, String reason) {
        activity.queueTask(new WebSocketErrorTask(id, reason));
    }

    public static void postBinaryMessage(EgretRuntime activity, int id, byte[] buff) {
        activity.queueTask(new WebSocketBinaryMessageTask(id, buff));
    }

    public static native void websocket_onopen(int id);

    public static native void websocket_onclose(int id, int code, String reason);

    public static native void websocket_onerror(int id, String reason);

    public static native void websocket_ontextmessage(int id, String msg);

    public static native void websocket_onbinarymessage(int id, byte[] msg);

}
