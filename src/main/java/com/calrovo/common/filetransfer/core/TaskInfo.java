/*
 * Keeps the live state of one transfer and reports it to the caller's listener. It is built either
 * from a TransferTask plus the default config or empty for filling through setters, and the
 * manager keeps it in a url-keyed map. setState notifies only on a real change, and the notify
 * methods stamp the finish time and throttle progress. Each listener callback is posted through
 * ThreadPools.execute2 with the executor from setExecutor; when no listener is alive the event is
 * only logged. The listener is held weakly, so callbacks stop once the caller drops it.
 */
package com.calrovo.common.filetransfer.core;

import android.content.Context;
import android.text.TextUtils;

import com.calrovo.common.filetransfer.c.FileTransferLog;
import com.calrovo.common.filetransfer.c.MapUtils;
import com.calrovo.common.filetransfer.c.ProcessUtils;
import com.calrovo.common.filetransfer.c.ThreadPools;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executor;

public class TaskInfo {
    //http download bytesTotal
    long totalBytes = -1L;

    //http download bytesDone
    long bytesDone;

    //listener
    public WeakReference<TaskListener> listenerRef;

    private Executor executor;

    private int netType;

    //pending user request: 40 pause, 30 stop, 10 none
    private int userAction;

    //task state
    private TaskState state;

    private long startTime;
    private long finishTime;

    /**
     * url, md5, filePath and tag are package-private, so same-package code can read them directly.
     */
    String url;

    String md5;

    String filePath;

    String tag;

    /**
     * Copied from the default config at construction, because the task itself carries no redirect
     * limit.
     */
    int maxRedirects;

    //task type
    protected int type;

    //task priority
    private int priority;

    //task retry count
    private int retryCount;

    //task progress
    private int progress;

    //last notified percent
    private float lastPercent;

    private String errorMessage;

    private Map<String, String> headers;

    /**
     * Despite the name, the constructor fills this with the current process name.
     */
    private String deviceInfo;

    /**
     * An empty info starts in state 10 (init) with no url, listener or start time.
     */
    public TaskInfo() {
        state = new TaskState(10);
    }

    public TaskInfo(TransferTask task, TaskConfig defaultConfig, Context context) {
        this.url = task.url;
        this.md5 = task.md5;
        this.filePath = task.filePath;
        this.tag = task.tag;
        this.maxRedirects = defaultConfig.maxRedirects;
        this.type = task.type;
        this.priority = task.priority;

        // A null listener leaves listenerRef unset, so the notify methods only log.
        setListener(task.listener);

        startTime = System.currentTimeMillis();
        finishTime = 0L;

        state = new TaskState(10);

        deviceInfo = ProcessUtils.getCurrentProcessName(context);
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getNetType() {
        return this.netType;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public int getUserAction() {
        return this.userAction;
    }

    /**
     * Notifies only when the state actually changes. Example: going from 10 to 20 fires
     * onStateChange(url, 10, 20), and a second setState(20) does nothing.
     */
    public void setState(int newState) {
        if (this.state.getState() != newState) {
            int oldState = this.state.getState();

            // The state is updated before notifying, so getState already returns the new value by
            // the time the callback is queued.
            this.state.setState(newState);
            notifyStateChange(oldState, newState);
        }

    }

    public int getState() {
        return this.state.getState();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getBytesDone() {
        return bytesDone;
    }

    public void setBytesDone(long bytesDone) {
        this.bytesDone = bytesDone;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * total should only set for first
     *
     * @param totalBytes
     */
    public void setTotalBytes(long totalBytes) {
        // Once a total is known, later calls are ignored; e.g. setTotalBytes(1000) followed by
        // setTotalBytes(2000) keeps 1000, because the field starts at -1.
        if (this.totalBytes == -1L) {
            this.totalBytes = totalBytes;
        }
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void incrementRetryCount() {
        this.retryCount++;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A null listener keeps the previous reference rather than clearing it, so a lookup from a
     * task with no listener leaves the old one in place.
     */
    public void setListener(TaskListener listener) {
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPriority() {
        return priority;
    }

    public void setLastPercent(float lastPercent) {
        this.lastPercent = lastPercent;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Returns null when no headers were set; otherwise returns MapUtils' string form, which
     * setHeaderString parses back.
     */
    public String getHeaderString() {
        String value = null;
        if (headers != null) {
            value = MapUtils.formatMap(headers);
        }
        return value;
    }

    public String getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setHeaderString(String headers) {
        // A null or empty string leaves the current headers unchanged.
        if (!TextUtils.isEmpty(headers)) {
            this.headers = MapUtils.parseMap(headers);
        }
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void notifySuccess() {
        this.finishTime = System.currentTimeMillis();

        // The finish time is set before the listener check, so it is recorded even when the event
        // is only logged.
        if (listenerRef != null && listenerRef.get() != null) {
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    FileTransferLog.debug("FileTransfer", "onSuccess: download " + url + " to: " + filePath);
                    listenerRef.get().onSuccess(url, filePath);
                }
            });
        } else {
            FileTransferLog.debug("FileTransfer", "onSuccess: download " + url + " to: " + filePath);
        }
    }

    public void notifyProgress(final float speed) {
        // Does nothing when the total is unknown or not positive, when nothing is done yet, or
        // when the count overshoots the total, so the percent stays within (0, 100].
        if (totalBytes <= 0 || bytesDone <= 0 || bytesDone > totalBytes) {
            return;
        }

        // Example: 3,500 of 10,000 bytes gives 35.0.
        final float percent = (bytesDone * 100.0f) / totalBytes;

        // Reports only after a rise of more than ten points since the last report, or at the end.
        // Example: from a last value of 35.0, 44.0 is skipped and 45.5 reports and becomes the new
        // lastPercent. lastPercent advances even when no listener is attached.
        if (percent - lastPercent > 10 || percent >= 99.99) {
            lastPercent = percent;
            if (listenerRef != null && listenerRef.get() != null) {
                runOnExecutor(new Runnable() {
                    @Override
                    public void run() {
                        FileTransferLog.debug("FileTransfer", "onProgress: download " + url + " at: "
                                + percent + " with speed: " + speed + "KB/s");

                        listenerRef.get().onProgress(url.toString(), percent, speed);
                    }
                });
            } else {
                FileTransferLog.debug("FileTransfer", "onProgress: download " + url + " at: "
                        + percent + " with speed: " + speed + "KB/s");
            }
        }
    }

    public void notifyFail(final int code, final String message) {
        this.finishTime = System.currentTimeMillis();
        if (listenerRef != null && listenerRef.get() != null) {
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    FileTransferLog.debug("FileTransfer", "onFail: download " + url + " for: "
                            + UserAgent.describeStatus(code));
                    listenerRef.get().onFail(url.toString(), code, message);
                }
            });
        } else {
            FileTransferLog.debug("FileTransfer", "onFail: download " + url + " for: "
                    + UserAgent.describeStatus(code));
        }
    }

    /**
     * Called from setState on whichever thread changed the state; the listener call itself is
     * handed to ThreadPools.execute2.
     */
    public void notifyStateChange(final int from, final int to) {
        if (listenerRef != null && listenerRef.get() != null) {
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    FileTransferLog.debug("FileTransfer", "onStateChange: download " + url +
                            " from: " + TaskState.describeState(from) + " to: " + TaskState.describeState(to));
                    listenerRef.get().onStateChange(url.toString(), from, to);
                }
            });
        } else {
            FileTransferLog.debug("FileTransfer", "onStateChange: download " + url +
                    " from: " + TaskState.describeState(from) + " to: " + TaskState.describeState(to));
        }
    }

    public void notifyVerify() {
        if (listenerRef != null && listenerRef.get() != null) {
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    FileTransferLog.debug("FileTransfer", "onVerify: download " + url + " do md5 check");
                    listenerRef.get().onVerify(url.toString());
                }
            });
        } else {
            FileTransferLog.debug("FileTransfer", "onVerify: download " + url + " do md5 check");
        }

    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    private void runOnExecutor(Runnable runnable) {
       // Every listener callback in this class passes through here with the executor set by
       // setExecutor.
       ThreadPools.execute2(runnable, executor);
    }
}
