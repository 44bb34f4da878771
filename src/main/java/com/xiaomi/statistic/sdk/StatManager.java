/*
 * Provides the process-wide entry point: the first getInstance call starts a dedicated handler
 * thread and wires an EventHandler to an EventDispatcher on it. addEvent, requestUpload and
 * setUploadMode post messages that the dispatcher handles in order on that thread, while setConfig
 * and flush act on the dispatcher directly from the caller's thread. setConfig must be called
 * before the first event is handled, since each dispatcher step checks the uploader and reads the
 * config.
 */
package com.xiaomi.statistic.sdk;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import com.xiaomi.statistic.sdk.core.EventDispatcher;
import com.xiaomi.statistic.sdk.core.EventHandler;

public class StatManager {

    private static StatManager instance;

    private EventHandler handler;
    private EventDispatcher dispatcher;
    private HandlerThread workThread;

    private Context context;

    private StatManager(Context context) {
        // Only the application context is kept, not the one passed in.
        this.context = context.getApplicationContext();

        workThread = new HandlerThread("Stat Work Thread");
        workThread.start();

        dispatcher = new EventDispatcher(this.context);

        handler = new EventHandler(workThread.getLooper(), dispatcher);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public synchronized static StatManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatManager(context);
        }

        return instance;
    }

    /**
     * The uploaders are copied out of the config once, so changing config.uploader later has no
     * effect unless setConfig is called again.
     */
    public void setConfig(StatConfig config){
        dispatcher.uploader = config.uploader;
        dispatcher.watchDog = config.watchDog;
        dispatcher.config = config;
    }

    public void addEvent(StatEvent event) {
        Message m = handler.obtainMessage();
        m.obj = event;
        m.what = EventHandler.MSG_HANDLE_EVENT;
        this.handler.sendMessage(m);
    }

    public void requestUpload() {
        Message m = handler.obtainMessage();
        m.what = EventHandler.MSG_UPLOAD;
        this.handler.sendMessage(m);
    }

    /**
     * @param mode upload mode: 0 skips uploading stored events, 1 uploads pending events right away
     */
    public void setUploadMode(int mode) {
        Message m = handler.obtainMessage();
        m.what = EventHandler.MSG_SET_MODE;
        m.arg1 = mode;
        this.handler.sendMessage(m);
    }

    public void flush(){
        dispatcher.flush();
    }
}
