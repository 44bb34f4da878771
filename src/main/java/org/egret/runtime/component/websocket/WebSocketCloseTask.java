package org.egret.runtime.component.websocket;

/**
 * Queued on the runtime by JniShell, so native code hears of the event on its own thread.
 */
class WebSocketCloseTask implements Runnable {
    private final int id;
    private final int code;
    private final String reason;

    WebSocketCloseTask(int id, int code, String reason) {
        this.id = id;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public void run() {
        JniShell.websocket_onclose(id, code, reason);
    }
}
