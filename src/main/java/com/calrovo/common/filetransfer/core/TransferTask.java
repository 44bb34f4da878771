package com.calrovo.common.filetransfer.core;

import android.net.Uri;

import java.util.Map;

/**
 * each task should specific a real url
 *
 * TransferTask is base class，should extends it to use
 */
public abstract class TransferTask {
    //http or https url of the task
    protected String url;

    //md5 of file
    protected String md5;

    protected String filePath;

    //task type
    protected int type;

    //task priority
    protected int priority;

    //task TaskListener
    protected TaskListener listener;

    //task tag
    protected String tag;

    // task headers;
    protected Map<String, String> headers;

    /**
     * Only http and https URLs are accepted. The scheme check ignores case, and a missing scheme
     * is rejected with IllegalArgumentException.
     */
    public TransferTask(String url, int priority, TaskListener listener, String tag, Map<String, String> headers) {
        this.url = url;
        Uri uri = Uri.parse(this.url);
        if (uri == null) {
            throw new NullPointerException("file uri should not be null!!");
        } else {
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))) {
                throw new IllegalArgumentException("only support http protocol now!!");
            }
        }
        this.priority = priority;
        this.listener = listener;
        this.tag = tag;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public TaskListener getListener() {
        return listener;
    }

    public int getType() {
        return type;
    }

    /**
     * Called on the work thread before the task is dispatched. It fills any fields that depend on
     * the config.
     */
    public abstract void prepare(TaskConfig config);
}
