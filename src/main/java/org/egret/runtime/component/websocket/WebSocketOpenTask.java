package org.egret.runtime.component.websocket;

/**
 * Queued on the runtime by JniShell, so native code hears of the event on its own thread.
 */
class WebSocketOpenTask implements Runnable {
    private final int id;

    WebSocketOpenTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        JniShell.websocket_onopen(id);
    }
}
