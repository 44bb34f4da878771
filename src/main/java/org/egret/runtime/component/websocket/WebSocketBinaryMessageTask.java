package org.egret.runtime.component.websocket;

/**
 * Queued on the runtime by JniShell, so native code hears of the event on its own thread.
 */
class WebSocketBinaryMessageTask implements Runnable {
    private final int id;
    private final byte[] msg;

    WebSocketBinaryMessageTask(int id, byte[] msg) {
        this.id = id;
        this.msg = msg;
    }

    @Override
    public void run() {
        JniShell.websocket_onbinarymessage(id, msg);
    }
}
