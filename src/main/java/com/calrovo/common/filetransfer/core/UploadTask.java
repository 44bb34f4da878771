/*
 * Describes an upload of an existing local file and marks it as type 2. The constructor rejects a
 * missing or empty path and, when the builder asks for it, computes the file's MD5 up front;
 * prepare has nothing to add. UploadBuilder has a setter only for the url, so its other fields are
 * set directly.
 */
package com.calrovo.common.filetransfer.core;

import android.text.TextUtils;

import com.calrovo.common.filetransfer.c.Md5Utils;

import java.io.File;
import java.util.Map;

/**
 * UploadTask is a http upload task
 */
public class UploadTask extends TransferTask {

    public UploadTask(UploadBuilder builder) {
        super(builder.url, builder.priority, builder.listener, builder.tag, builder.headers);

        this.type = 2;
        this.filePath = builder.filePath;

        // Checked after super, so the url check runs first; a valid url with no file still throws
        // here.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            throw new IllegalArgumentException("upload must has file");
        }

        if (builder.checkMd5) {
            // The whole file is hashed synchronously during construction.
            this.md5 = Md5Utils.getFileMd5(new File(filePath));
        }
    }

    @Override
    public void prepare(TaskConfig config) {

    }

    @Override
    public int hashCode() {
        // Hashes by local path, whereas downloads hash by url.
        return filePath.hashCode();
    }

    public static class UploadBuilder {
        //any upload url
        public String url;

        public String filePath;
        public int priority = 100;
        public TaskListener listener;

        // make-md5 for uploadFile
        public boolean checkMd5;
        public String tag;

        public Map<String, String> headers;

        public UploadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public TransferTask build() {
            return new UploadTask(this);
        }
    }

}
