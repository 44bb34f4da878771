/*
 * Stands in for EgretRuntime of the Egret Native game engine (org.egret.runtime.core), which is
 * not served: the engine object that the Java side of the engine (org.egret.runtime.component.*)
 * calls back into. Only what that Java side uses: the game's context and layout, the loading view,
 * the websocket connection, and the queue of tasks that the engine's render thread runs before each
 * frame. No game is loaded and no frame is rendered, so no queued task runs.
 */
package org.egret.runtime.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.component.websocket.WebSocketConnection;

public class EgretRuntime {

    private static EgretRuntime current;

    public FrameLayout gameLayout;

    private final Context context;
    private final EgretView egretView;
    private final WebSocketConnection webSocket;

    /** The last runtime made is the one the static calls answer for. */
    public EgretRuntime(Context context) {
        this.context = context;
        this.gameLayout = new FrameLayout(context);
        this.egretView = new EgretView(context);
        this.webSocket = new WebSocketConnection(this);
        current = this;
    }

    public static Context getContext() {
        return current == null ? null : current.context;
    }

    public static EgretView getEgretView() {
        return current == null ? null : current.egretView;
    }

    public WebSocketConnection getWebSocket() {
        return webSocket;
    }

    public void queueTask(Runnable task) {
    }

    /** Forgets the runtime: getContext() and getEgretView() answer null again. */
    public void destroy() {
        webSocket.dispose();
        if (current == this) {
            current = null;
        }
    }

    /** The engine's game view; the Java side reads its loading view only. */
    public static class EgretView {
        public View loadingView;

        EgretView(Context context) {
            loadingView = new View(context);
        }
    }
}
