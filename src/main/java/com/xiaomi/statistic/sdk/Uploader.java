package com.xiaomi.statistic.sdk;

import java.util.ArrayList;

/**
 * Sends events to a server. EventDispatcher uses one as the uploader and, optionally, one as the
 * watch dog that backs events up and records upload results.
 */
public interface Uploader {

    /**
     * Whether upload(ArrayList) can send several events in one request; needed when batchSize > 1.
     */
    boolean supportsMerge();

    UploadResult upload(StatEvent event);

    UploadResult upload(ArrayList<StatEvent> events);
}
