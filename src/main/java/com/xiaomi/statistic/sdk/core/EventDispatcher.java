/*
 * Decides, on the stat work thread, whether each event is uploaded now, held for a batch, or saved
 * to local storage, and drains saved events back to the uploader. EventHandler calls the protected
 * steps; uploadPending and loadAndUpload post follow-up messages back through the same handler, so
 * a large backlog is sent one batch per message. pendingEvents, storage, uploadMode and the config
 * fields are shared by these calls, and config, uploader and handler must be set before the first
 * message runs.
 */
package com.xiaomi.statistic.sdk.core;

import android.content.Context;
import android.os.Message;

import com.xiaomi.statistic.sdk.StatConfig;
import com.xiaomi.statistic.sdk.StatEvent;
import com.xiaomi.statistic.sdk.StatException;
import com.xiaomi.statistic.sdk.StatLogSwitch;
import com.xiaomi.statistic.sdk.UploadResult;
import com.xiaomi.statistic.sdk.EventStorage;
import com.xiaomi.statistic.sdk.Uploader;
import com.xiaomi.statistic.sdk.util.Logger;
import com.xiaomi.statistic.sdk.util.Stopwatch;
import com.lanmera.common.util.NetworkUtils;
import com.xiaomi.statistic.sdk.storage.LocalEventStorage;

import java.util.ArrayList;

public class EventDispatcher {
    /**
     * Second uploader that receives copies of sent batches and SendResultEvent records when the
     * config asks for them; set by StatManager.setConfig.
     */
    public Uploader watchDog;
    public Uploader uploader;
    public StatConfig config;
    public EventHandler handler;
    /**
     * Starts at 0, so upload requests are ignored and stored events are not drained until a mode
     * of 1 arrives through onSetMode.
     */
    public int uploadMode;
    /**
     * Events received but not yet uploaded or saved; removal uses removeAll on the exact batch
     * taken, so the list shrinks from its front.
     */
    private ArrayList<StatEvent> pendingEvents;
    public Context context;
    private EventStorage storage;

    public EventDispatcher(Context context) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<StatEvent>();
        }
        this.context = context;
        storage = new LocalEventStorage(context);
    }

    protected void setHandler(EventHandler handler) {
        this.handler = handler;
    }

    /**
     * The event is added before checkConfig runs, so a configuration exception leaves it pending.
     * With batchSize 5, the first four calls only queue; the fifth takes all five, tags them as
     * user events and uploads them, or saves them when the network is refused or the upload fails.
     * With batchSize 1 every call handles its event at once.
     */
    protected void handleEvent(StatEvent event) {
        StatConfig config = this.config;
        pendingEvents.add(event);
        checkConfig(config);

        if (!config.isMergeEnabled() || pendingEvents.size() >= config.batchSize) {
            if (!isNetworkAllowed(config)) {
                if (storage != null) {
                    // The whole list is saved while the network is refused, so nothing waits in
                    // memory for a connection.
                    storage.save(pendingEvents);
                    pendingEvents.clear();
                }
            } else {
                Stopwatch.start();
                ArrayList<StatEvent> events = takePending(config.batchSize);
                // source 2: sent by the user
                markSource(events, 2);
                if (uploadEvents(config, events)) {
                    pendingEvents.removeAll(events);
                } else {//upload failed, store in db
                    if (storage != null) {
                        storage.save(events);
                        pendingEvents.removeAll(events);
                    }
                }
                Stopwatch.stop();
                if (StatLogSwitch.enabled) {
                    Logger.log("speed", "send a stat event use " + Stopwatch.elapsed() + " ms");
                }
            }
        }
    }

    /**
     * Sends one batch per call and reposts itself until the list is empty, then hands over to
     * loadAndUpload. Example: 12 pending with batchSize 5 runs three times, sending 5, 5 and 2
     * events, and the third run posts the stored-event message. An empty list goes straight to
     * stored events.
     */
    protected void uploadPending() {
        StatConfig config = this.config;
        checkConfig(config);
        if (pendingEvents.isEmpty()) {
            sendFlushMessage();
            return;
        }

        // While the network is refused, everything pending is saved and no follow-up message is
        // posted, which ends the chain.
        if (!isNetworkAllowed(config)) {
            if (storage != null) {
                storage.save(pendingEvents);
                pendingEvents.clear();
            }
        } else {
            ArrayList<StatEvent> events = takePending(config.batchSize);
            markSource(events, 2);
            if (uploadEvents(config, events)) {
                pendingEvents.removeAll(events);
            } else {
                if (storage != null) {
                    storage.save(events);
                    pendingEvents.removeAll(events);
                }
            }

            // continue with the remaining pending events, else upload stored ones
            if (pendingEvents.isEmpty()) {
                sendFlushMessage();
            } else {
                sendUploadMessage();
            }
        }
    }

    /**
     * Loads up to batchSize stored events, tags them as loaded from storage and uploads them; on
     * success it deletes exactly that batch and posts itself again, so storage drains one batch
     * per message.
     */
    protected void loadAndUpload() {
        StatConfig config = this.config;
        checkConfig(config);
        // upload mode 0 never uploads stored events
        if (uploadMode == 0 || !isNetworkAllowed(config)) {
            return;
        }
        ArrayList<StatEvent> events = storage.load(config.batchSize);
        // source 1: loaded from storage
        markSource(events, 1);

        boolean needFlush = true, needDelete = false;
        if (!events.isEmpty()) {
            needDelete = uploadEvents(config, events);
        } else {
            // An empty load, mode 0, a disallowed network or a failed upload ends the chain; a
            // failed batch stays stored for the next upload request.
            needFlush = false;
        }

        if (needDelete) {
            storage.delete(events);
        }
        if (needFlush && needDelete) {
            sendFlushMessage();
        }
    }

    /**
     * Returns true only when the uploader gives back a non-null result that reports success; an
     * empty list or a null result returns false, and callers then keep the events stored. The
     * watch dog gets the same batch and one result record built from the first event, whose source
     * markSource has already set.
     */
    protected boolean uploadEvents(StatConfig config, ArrayList<StatEvent> events) {
        boolean delete = false;
        if (!events.isEmpty()) {
            UploadResult result = uploader.upload(events);
            if (result != null) {
                delete = result.isSuccess();
                if (watchDog != null) {
                    if (config.backupEvents) {
                        watchDog.upload(events);
                    }
                    if (config.recordResult) {
                        watchDog.upload(new SendResultEvent(result, events.get(0)));
                    }
                }
            }
        }
        return delete;
    }

    /**
     * Throws StatException, unchecked since no throws clause is declared, when the uploader is
     * missing, when batching is on but the uploader cannot merge, or when backup or result
     * recording is on without a watch dog that merges whenever the uploader does.
     */
    private void checkConfig(StatConfig config) {
        if (uploader == null) {
            throw new StatException("please must set uploader for send stat info to server");
        }
        if (config.isMergeEnabled() && !uploader.supportsMerge()) {
            throw new StatException("please implement uploadEvents function if you want merge request !!");
        }

        if (config.backupEvents || config.recordResult) {
            if (watchDog == null) {
                throw new StatException("please implement uploader watch dog if you want to" +
                        "record stat result or backup stat event");
            }
            if (uploader.supportsMerge() && !watchDog.supportsMerge()) {
                throw new StatException("watch dog must has same function with uploader!!");
            }
        }
    }

    /**
     * Wifi mode allows only NetworkUtils type 0 (wifi), and mobile mode refuses types 0 and 5 (none).
     * Any other configured value refuses every network.
     */
    private boolean isNetworkAllowed(StatConfig config) {

        boolean isNetworkAllowed = true;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            isNetworkAllowed = false;

        } else if (config.networkType != StatConfig.NETWORK_TYPE_ALL) {

            // Only read when a specific network is configured; NETWORK_TYPE_ALL accepts any
            // available connection.
            int networkType = NetworkUtils.getNetworkType(context);
            if (config.networkType == StatConfig.NETWORK_TYPE_WIFI) {
                if (networkType != 0) {
                    isNetworkAllowed = false;
                }
            } else if (config.networkType == StatConfig.NETWORK_TYPE_MOBILE) {
                if (networkType == 0 || networkType == 5) {
                    isNetworkAllowed = false;
                }
            } else {
                isNetworkAllowed = false;
            }

        }

        return isNetworkAllowed;
    }

    private void markSource(ArrayList<StatEvent> events, int source) {

        for (int i = 0; i < events.size(); i++) {
            events.get(i).setSource(source);
        }
    }

    /**
     * Copies the first amount events without removing them; amount is capped at the list size, so
     * batchSize 5 with 3 pending returns 3.
     */
    private synchronized ArrayList<StatEvent> takePending(int amount) {

        ArrayList<StatEvent> events = new ArrayList<StatEvent>();

        if (amount > pendingEvents.size()) {
            amount = pendingEvents.size();
        }

        for (int i = 0; i < amount; i++) {
            events.add(pendingEvents.get(i));
        }

        return events;
    }


    /**
     * The mode persists for later upload requests; switching to 1 also sends what is already
     * pending.
     */
    protected void onSetMode(Message msg) {
        uploadMode = msg.arg1;
        // upload mode 1 uploads pending events right away
        if (uploadMode == 1) {
            uploadPending();
        }
    }

    protected void onUploadMessage(Message msg) {
        if (uploadMode == 1) {
            uploadPending();
        }
    }

    /**
     * Saves every pending event without trying an upload; StatManager.flush calls it directly on
     * the caller's thread, not through the handler.
     */
    public void flush(){
        if (!pendingEvents.isEmpty()){
            if (storage != null) {
                storage.save(pendingEvents);
                pendingEvents.clear();
            }
        }
    }

    /**
     * Posts MSG_UPLOAD_PENDING so the next batch runs as its own message, after anything already
     * queued.
     */
    protected void sendUploadMessage() {
        Message m = this.handler.obtainMessage();
        m.what = EventHandler.MSG_UPLOAD_PENDING;
        this.handler.sendMessage(m);
    }

    /**
     * Posts MSG_LOAD_AND_UPLOAD, so this starts draining stored events rather than writing memory
     * to storage as flush does.
     */
    protected void sendFlushMessage() {
        Message m = this.handler.obtainMessage();
        m.what = EventHandler.MSG_LOAD_AND_UPLOAD;
        this.handler.sendMessage(m);
    }
}
