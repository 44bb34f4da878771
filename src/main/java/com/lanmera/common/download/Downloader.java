/*
 * Runs download jobs on a thread pool. download validates a URL, wraps it in a SimpleDownloadItem
 * and queues a DownloadRunnable. That runnable hands the item to a FileDownloader, which writes
 * into the given directory and reports through the supplied callback.
 */
package com.lanmera.common.download;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Simple Download Component and responsible for downloading files list from given URL.
 */
public class Downloader<T extends DownloadItem> {

    private String directory;
    private Executor executor;
    private DownloadJob<T> downloader;

    public Downloader(String directory, int nThreads, DownloadCallback<T> callback) {
        if (ensureDirectory(directory)) {
            this.directory = directory;
        }

        // For 4 threads the maximum is 6, but ThreadPoolExecutor adds threads beyond the core only
        // when the queue refuses a task, and this queue is unbounded, so at most nThreads run;
        // idle extra threads would time out after 5 seconds.
        this.executor = new ThreadPoolExecutor(nThreads, Float.valueOf(1.5f * nThreads).intValue(),
                5, TimeUnit.SECONDS, new LinkedBlockingQueue());

        this.downloader = new FileDownloader<>(directory, callback);
    }

    public void submit(DownloadJob<T> download, DownloadItem item) {
        execute(new DownloadRunnable(download, item));
    }

    /**
     * Download file from given URL
     *
     * @param url the valid URL string
     */
    public void download(String url) {
        // Malformed URLs are dropped here without any callback.
        URL downloadUrl = parseUrl(url);
        if (downloadUrl != null) {
            submit(downloader, new SimpleDownloadItem(url));
        }
    }

    public void execute(DownloadRunnable worker) {
        executor.execute(worker);
    }

    /**
     * mkdir creates only the last path element, and a null path yields false through the caught
     * NullPointerException.
     */
    private boolean ensureDirectory(String fileDir) {
        boolean result = false;

        try {
            java.io.File dir = new File(fileDir);
            if (!dir.exists()) {
                result = dir.mkdir();
            } else {
                result = true;
            }
        } catch (NullPointerException ex) {
            // IGNORE
        }

        return result;
    }

    private URL parseUrl(String url) {
        URL result = null;

        try {
            result = new URL(url);
        } catch (MalformedURLException e) {
            // IGNORE
        }
        return result;
    }

    public static class DownloadRunnable implements Runnable {
        private DownloadJob worker;
        private DownloadItem item;

        public DownloadRunnable(DownloadJob worker, DownloadItem item) {
            this.worker = worker;
            this.item = item;
        }

        @Override
        public void run() {
            // A null job makes the task a no-op.
            if (worker != null) {
                worker.process(item);
            }
        }

    }
}
