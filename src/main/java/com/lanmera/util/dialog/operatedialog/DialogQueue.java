/*
 * Shows a list of operation dialogs one after another on the main thread, with at most
 * maxShowCount (default 3) actually shown. setDialogs copies the list, starts caching resources
 * for items that are not ready, and installs a dismiss listener. Each dismissal reports completion
 * and calls showNext, so the queue advances only when the current dialog closes. An item whose
 * resources are still missing goes to a 200 ms polling monitor, which shows it once ready or gives
 * up after about two seconds. When the queue is exhausted or the cap is reached, the finished
 * listener fires and the resource cache is cleared.
 */
package com.lanmera.util.dialog.operatedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmera.common.download.DownloadManager2;
import com.lanmera.common.util.Logger;
import com.lanmera.common.util.VersionUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DialogQueue {

    private static final String TAG = DialogQueue.class.getSimpleName();
    private Queue<OperateDialogItem> queue;
    private DownloadManager2 resourceCache;
    private OperateDialogItem currentDialog;
    private boolean started;
    private WeakReference<Context> contextRef;
    private OnDialogCompleteListener completeListener;
    private OnDialogDisplayListener showingListener;
    private OnQueueFinishedListener queueEmptyListener;
    private OnQueueTimeoutListener timeoutListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDialogDismissListener dismissListener;
    private ScheduledExecutorService monitorExecutor;
    private Future monitorTask;
    private int maxShowCount = 3;
    /**
     * Incremented only when a ShowDialogTask actually runs on the main thread, not when it is
     * posted.
     */
    private int shownCount;

    public DialogQueue setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
        return this;
    }

    public interface OnQueueTimeoutListener {
        void onTimeout();
    }

    /**
     * Start time of the running monitor, or 0 when none runs; a non-zero value blocks a second
     * monitor from starting.
     */
    private long lastMonitorStart;

    private OnDialogShownListener shownCounter = new OnDialogShownListener() {
        @Override
        public void onShown() {
            shownCount++;
        }
    };

    private interface OnDialogShownListener {
        void onShown();
    }

    public DialogQueue(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public DialogQueue(Context context, List<OperateDialogItem> dialogs, DownloadManager2 cache) {
        contextRef = new WeakReference<>(context);
        setDialogs(cache, dialogs);
    }

    /**
     * The given list is copied, so later changes to it do not affect the queue. Items are dequeued
     * in list order, so callers pass a list that is already sorted.
     */
    public void setDialogs(DownloadManager2 downloadManager2, List<OperateDialogItem> dialogs) {
        this.queue = new LinkedList<>(dialogs);
        this.resourceCache = downloadManager2;
        prepareResources(dialogs);
        this.dismissListener = new OnDialogDismissListener() {
            @Override
            public void onDialogDismiss(OperateDialogItem item) {
                if (null != completeListener) {
                    completeListener.onDialogComplete(item);
                }
                // Chaining showNext from the dismiss callback is what moves the queue forward.
                showNext();
            }
        };
        started = true;
    }


    /**
     * 缓存弹窗的资源
     */
    private void prepareResources(List<OperateDialogItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        for (OperateDialogItem i : items) {
            if (!i.isReady()) {
                i.cacheResources(resourceCache);
            }
        }
    }

    public DialogQueue setCompleteListener(OnDialogCompleteListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public interface OnDialogCompleteListener {
        void onDialogComplete(OperateDialogItem item);
    }

    public DialogQueue setShowingListener(OnDialogDisplayListener showingListener) {
        this.showingListener = showingListener;
        return this;
    }

    public DialogQueue setQueueEmptyListener(OnQueueFinishedListener queueEmptyListener) {
        this.queueEmptyListener = queueEmptyListener;
        return this;
    }

    public DialogQueue setTimeoutListener(OnQueueTimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
        return this;
    }

    public interface OnDialogDisplayListener {
        void onDialogDisplay(OperateDialogItem item);
    }


    /**
     * 显示队列中下一个弹窗
     */
    public void showNext() {

        // Example: with maxShowCount 3 and three dialogs already shown, a fourth call ends the
        // queue even if items remain.
        boolean shouldShow = shownCount < maxShowCount && queue != null && queue.size() > 0;

        if (!shouldShow) {
            if (queueEmptyListener != null) {
                queueEmptyListener.onQueueFinished();
            }

            // 需要释放资源
            releaseResources();

        } else {

            currentDialog = queue.poll();

            if(null == currentDialog) {
                return;
            }

            // 还需要检查一遍弹窗是否在展示时间窗口内，否则显示下一个
            if (checkTimeWindow(currentDialog) != 0) {
                showNext();
            } else {
                Logger.info(TAG, "show dialog " + currentDialog.getModel().id + ", dialogCount: "
                        + queue.size() + ", showCount: " + shownCount + ", maxShowCount: " + maxShowCount);

                // Wiring the dismiss listener here lets this dialog's dismiss trigger the next
                // showNext.
                currentDialog.dismissListener = dismissListener;

                if (currentDialog.isReady()) {
                    if (null != showingListener) {
                        showingListener.onDialogDisplay(currentDialog);
                    }
                    Context context = contextRef.get();
                    if (context != null) {
                        post(new ShowDialogTask(context, currentDialog, shownCounter));
                    }
                } else {
                    Logger.info(TAG, "start monitor download res");
                    // The display listener is not called on this path; the monitor later posts the
                    // show directly.
                    startMonitor();
                }
            }
        }
    }

    private int checkTimeWindow(OperateDialogItem dialog) {
        if (dialog == null) {
            throw new NullPointerException("dialog is null");
        }
        return VersionUtil.compareTimeRange(dialog.getModel().startTime, dialog.getModel().endTime);
    }

    /**
     * 监听弹窗资源下载状态
     */
    private void startMonitor() {
        // Only one monitor runs at a time; a call while one is running leaves the new current
        // dialog to that monitor.
        if (lastMonitorStart > 0) {
            return;
        }
        lastMonitorStart = System.currentTimeMillis();
        monitorExecutor = Executors.newScheduledThreadPool(1);

        // Runs on a single background thread every 200 ms, after a first 200 ms delay, and posts
        // any show back to the main handler. Example: starting at t, readiness is checked at about
        // t+200, t+400 and so on. The first check after t+2000 that finds the item still not ready
        // cancels the task and reports a timeout without advancing the queue.
        monitorTask = monitorExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "======== start monitor ============");
                if (currentDialog != null && currentDialog.isReady()) {
                    // The compare-and-set makes sure the same item is posted for showing at most
                    // once, even if it is checked again.
                    if (currentDialog.rendered.compareAndSet(false, true)) {
                        // show
                        Context context = contextRef.get();
                        if (context != null) {
                            post(new ShowDialogTask(context, currentDialog, shownCounter));
                            currentDialog = null;
                        }
                    }

                    if (null != monitorTask) {
                        monitorTask.cancel(true);
                        monitorExecutor.shutdown();
                    }
                    lastMonitorStart = 0;

                } else if (System.currentTimeMillis() - lastMonitorStart > 2000) {
                    if (null != monitorTask) {
                        monitorTask.cancel(true);
                        monitorExecutor.shutdown();
                    }
                    lastMonitorStart = 0;

                    //超时做一些操作
                    if (timeoutListener != null) {
                        timeoutListener.onTimeout();
                    }
                }
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }



    /**
     * 释放资源
     */
    private void releaseResources() {
        resourceCache.clear();
    }


    /**
     * Posted to the main handler so the dialog is shown on the UI thread. It does nothing if the
     * context is an activity that is finishing or destroyed, so no dialog is shown on a dead
     * window.
     */
    public static class ShowDialogTask implements Runnable {
        private Context context;
        private OperateDialogItem dialog;
        private OnDialogShownListener counter;

        private ShowDialogTask(Context context, OperateDialogItem dialog, OnDialogShownListener shown) {
            this.context = context;
            this.dialog = dialog;
            this.counter = shown;
        }

        @Override
        public void run() {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }

            // The show is counted before the dialog is looked up, so it counts even when the item
            // has no dialog.
            if (counter != null) {
                counter.onShown();
            }

            Logger.info(TAG, "[" + System.currentTimeMillis() + "]show dialog:" + dialog.getModel().id);

            Dialog d = dialog.getDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * dialog队列空时回调
     */
    public interface OnQueueFinishedListener {
        void onQueueFinished();
    }

    public void post(Runnable r) {
        mainHandler.post(r);
    }
}
