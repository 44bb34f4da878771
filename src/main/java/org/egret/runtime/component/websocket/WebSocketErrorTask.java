package org.egret.runtime.component.websocket;

/**
 * Queued on the runtime by JniShell, so native code hears of the event on its own thread.
 */
class WebSocketErrorTask implements Runnable {
    private final int id;
    private final String reason;

    WebSocketErrorTask(int id, String reason) {
        this.id = id;
        this.reason = reason;
    }

    @Override
    public void run() {
        JniShell.websocket_onerror(id, reason);
    }
}
