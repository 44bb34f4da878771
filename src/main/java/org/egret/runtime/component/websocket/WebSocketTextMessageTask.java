package org.egret.runtime.component.websocket;

/**
 * Queued on the runtime by JniShell, so native code hears of the event on its own thread.
 */
class WebSocketTextMessageTask implements Runnable {
    private final int id;
    private final String msg;

    WebSocketTextMessageTask(int id, String msg) {
        this.id = id;
        this.msg = msg;
    }

    @Override
    public void run() {
        JniShell.websocket_ontextmessage(id, msg);
    }
}
