/*
 * Runs every dispatcher step on the looper it is built with, one message at a time, by mapping
 * each message code to a dispatcher method. Building it registers the handler with the dispatcher,
 * which posts its follow-up upload and load messages back here, so the constructor must finish
 * before any dispatcher step posts.
 */
package com.xiaomi.statistic.sdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.statistic.sdk.StatEvent;

public class EventHandler extends Handler {

    public static final int MSG_HANDLE_EVENT = 0;
    public static final int MSG_LOAD_AND_UPLOAD = 2;
    public static final int MSG_UPLOAD_PENDING = 1;
    public static final int MSG_UPLOAD = 100;
    public static final int MSG_SET_MODE = 101;

    private EventDispatcher dispatcher;

    public EventHandler(Looper looper, EventDispatcher dispatcher) {
        super(looper);
        this.dispatcher = dispatcher;
        dispatcher.setHandler(this);
    }

    @Override
    public void handleMessage(Message msg) {

        // Unknown codes match no case and are ignored.
        switch (msg.what) {

            case MSG_HANDLE_EVENT:
                dispatcher.handleEvent((StatEvent) msg.obj);
                break;

            case MSG_LOAD_AND_UPLOAD:
                dispatcher.loadAndUpload();
                break;

            case MSG_UPLOAD_PENDING:
                dispatcher.uploadPending();
                break;

            case MSG_UPLOAD:
                dispatcher.onUploadMessage(msg);
                break;

            case MSG_SET_MODE:
                dispatcher.onSetMode(msg);
                break;

        }

    }

}
