/*
 * Describes one download for the transfer core. The builder collects the url, md5, listener and
 * defaults, and the constructor marks the task as type 1. prepare runs on the work thread before
 * dispatch and fills in a target path under the configured directory when none was given.
 */
package com.calrovo.common.filetransfer.core;

import android.text.TextUtils;

import com.calrovo.common.filetransfer.c.FileNameUtils;

import java.io.File;
import java.util.Map;

/**
 * HttpDownloadTask is a http download task
 */
public class HttpDownloadTask extends TransferTask {

    public HttpDownloadTask(DownloadBuilder builder) {
        super(builder.url, builder.priority, builder.listener, builder.tag, builder.headers);
        // Type 1 is the value TransferManager checks to file this task among downloads rather than
        // uploads.
        this.type = 1;
        this.filePath = builder.filePath;
        this.md5 = builder.md5;
    }

    @Override
    public void prepare(TaskConfig config) {
        if (TextUtils.isEmpty(filePath)) {
            String filename = FileNameUtils.getFileName(url.toString());
            // The file name comes from the url, so two urls ending in the same name map to the
            // same path in the directory.
            filePath = config.directory + File.separator + filename;
        }
    }

    @Override
    public int hashCode() {
        // The hash depends only on the url, which is also the key the manager uses in its task
        // maps.
        return url.hashCode();
    }

    public static class DownloadBuilder {
        public String url;
        public String md5;
        public String filePath;
        public TaskListener listener;
        public String tag;
        /**
         * Default priority used when the caller does not set one.
         */
        public int priority = 100;
        public Map<String, String> headers;

        public DownloadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadBuilder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadBuilder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Construction goes through TransferTask's scheme check, so a url that is not http or
         * https throws here.
         */
        public TransferTask build() {
            return new HttpDownloadTask(this);
        }

    }

}
