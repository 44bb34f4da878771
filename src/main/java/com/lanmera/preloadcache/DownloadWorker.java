/*
 * Runs downloads from one background loop submitted to ThreadPoolHolder. enqueue adds a task and
 * wakes the loop, which takes tasks in order and starts a Fetcher for each. A Fetcher sends an
 * asynchronous OkHttp request, streams the body to the cache file while computing MD5, and checks
 * it against the expected value. It then either unzips into the task's folder or keeps the file.
 * mActiveFetchers, keyed by preload URL, marks a download as in flight from enqueue until the HTTP
 * callback ends, so duplicates are dropped. Progress, success and failure go out as local
 * broadcasts. The worker's own monitor guards the pending list and the active map.
 */
package com.lanmera.preloadcache;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import com.lanmera.preloadcache.http.HttpClientHolder;
import com.lanmera.preloadcache.lazy.ThreadPoolHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadWorker implements Runnable {

    /**
     * Tasks are taken from index 0, first in, first out, and only while holding the worker's lock.
     */
    private List<DownloadTask> mPendingTasks;
    /**
     * A key with a null value means queued but not yet started. The run loop then stores the real
     * Fetcher under the same key.
     */
    private Map<String, Fetcher> mActiveFetchers;
    /**
     * If the context has been collected, the notify methods send nothing.
     */
    private WeakReference<Context> mContextRef;
    private static final String TAG = DownloadWorker.class.getSimpleName();
    private boolean mQuit;
    private boolean mStarted;

    public DownloadWorker(Context context) {
        mPendingTasks = new ArrayList<>(1);
        mActiveFetchers = new HashMap<>(1);
        mContextRef = new WeakReference<>(context);
    }


    /**
     * mStarted is set before the loop is submitted, so later enqueue calls do not submit a second
     * loop.
     */
    public void start() {
        if (!mStarted) {
            mQuit = false;
            mStarted = true;
            ThreadPoolHolder.execute(this);
        }
    }


    public boolean isActive(String extraKey) {
        if (TextUtils.isEmpty(extraKey)) {
            return false;
        }
        // Java monitors are reentrant, so calling this from the synchronized enqueue does not
        // block.
        synchronized (this) {
            return mActiveFetchers.containsKey(extraKey);
        }
    }

    public synchronized void enqueue(DownloadTask task) {

        // The loop is started lazily, on the first enqueue.
        if (!mStarted) {
            start();
        }

        if(task != null && !TextUtils.isEmpty(task.getGamePreloadUrl())){

            if(CacheManager.isUpToDate(task.getGameUrl())){
                // An already cached game is reported at once with its extract folder and never
                // enters the queue.
                notifySuccess(task.getGamePreloadUrl(), task.getExtractDir(), task.getGameUrl());
            }else{
                // A download already queued or in flight for this URL is not added again. A caller
                // who replaced the listener in DownloadManager2 gets the earlier download's
                // result.
                if(isActive(task.getGamePreloadUrl())){
                    return;
                }
                mPendingTasks.add(task);
                // A placeholder, so isActive is true from this moment on, even before the loop
                // creates a Fetcher.
                mActiveFetchers.put(task.getGamePreloadUrl(), null);
                // Wakes the run loop if it is waiting on this monitor. This is allowed because
                // enqueue holds the lock.
                notify();
            }
        }
    }


    @Override
    public void run() {
        while (!mQuit) {
            synchronized (this) {

                if (mPendingTasks.isEmpty()) {
                    try {
                        // wait releases the lock so enqueue can run, and takes it back before
                        // returning.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Checked again after waking, because an interrupt or a spurious wakeup can return
                // from wait with the list still empty.
                if (mPendingTasks.size() > 0) {
                    // Example: enqueue A, then B, and A's request is started first.
                    DownloadTask task = mPendingTasks.remove(0);
                    Fetcher fetcher = new Fetcher(task);
                    // fetcher.start only hands the call to OkHttp's queue, so the lock is not held
                    // for the duration of the download.
                    fetcher.start();
                    // The loop still holds the worker's lock, and the HTTP callback's removal
                    // locks the same monitor. So that removal cannot run before this put, and the
                    // finished entry is not left behind.
                    mActiveFetchers.put(task.getGamePreloadUrl(), fetcher);
                }
            }
        }
    }
    /**
     * The broadcast key is the preload URL, which is the same key DownloadManager2 used for the
     * listener. It is sent from whatever thread calls it, often an OkHttp thread.
     */
    private void notifySuccess(String gamePreloadUrl, String path, String gameUrl){
        if(mContextRef.get() != null){
            Intent intent = new Intent("action_download_success");
            intent.putExtra("extra_download_key", gamePreloadUrl);
            intent.putExtra("extra_download_game_url", gameUrl);
            intent.putExtra("extra_download-file", path);
            LocalBroadcastManager.getInstance(mContextRef.get()).sendBroadcast(intent);
        }
    }

    private void notifyFailure(String gamePreloadUrl, String error, String gameUrl){
        if(mContextRef.get() != null){
            Intent intent = new Intent("action_download_failed");
            intent.putExtra("extra_download_key", gamePreloadUrl);
            intent.putExtra("extra_download_game_url", gameUrl);
            intent.putExtra("extra_error", error);
            LocalBroadcastManager.getInstance(mContextRef.get()).sendBroadcast(intent);
        }
    }

    private void notifyProgress(String gamePreloadUrl, int progress, String gameUrl){
        if(mContextRef.get() != null){
            Intent intent = new Intent("action_downloading");
            intent.putExtra("extra_download_key", gamePreloadUrl);
            intent.putExtra("extra_download_game_url", gameUrl);
            intent.putExtra("extra_download_progress", progress);
            LocalBroadcastManager.getInstance(mContextRef.get()).sendBroadcast(intent);
        }
    }


    /**
     * Handles the request, storage and extraction for one task, and reports through the worker's
     * notify methods.
     */
    private class Fetcher {
        private DownloadTask mTask;
        public Fetcher(DownloadTask task) {
            mTask = task;
        }

        public void start() {
            request();
        }

        private void onSuccessFile(String path) {
            notifySuccess(mTask.getGamePreloadUrl(), path, mTask.getGameUrl());

        }

        private void onFailureMsg(String error) {
            notifyFailure(mTask.getGamePreloadUrl(), error, mTask.getGameUrl());

        }

        private void onProgressValue(int progress) {
            notifyProgress(mTask.getGamePreloadUrl(), progress, mTask.getGameUrl());

        }

        private boolean isSuccessCode(int code) {
            // Any 2xx status counts as success, for example 200 or 206.
            return code >= 200 && code < 300;
        }

        private void request() {
            Request request = new Request.Builder().url(mTask.getGamePreloadUrl())
                    .build();

            Call call = HttpClientHolder.getClient().newCall(request);
            // OkHttp runs these callbacks on its own worker threads, not on the run loop.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    onFailureMsg(e.getMessage());
                    // The entry is removed only after the failure is broadcast, so an enqueue of
                    // the same URL made in between is still treated as a duplicate.
                    synchronized (DownloadWorker.this) {
                        mActiveFetchers.remove(mTask.getGamePreloadUrl());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null || !isSuccessCode(response.code())) {
                        if (response != null) {
                            // A rejected response is closed here because its body is never read.
                            response.close();
                        }
                        onFailureMsg("error");
                    } else {
                        // Download, checksum and unzip all run on this callback thread, and the
                        // active entry is removed only after all of them finish.
                        saveResponse(response);
                    }
                    synchronized (DownloadWorker.this) {
                        mActiveFetchers.remove(mTask.getGamePreloadUrl());
                    }
                }
            });
        }


        private void saveResponse(Response response) {

            InputStream is = null;
            // The same buffer is reused later by unzip.
            byte[] buffer = new byte[1024];
            File desFile = new File(CacheManager.resolvePath(mTask.getDesFileName()));
            FileOutputStream fos = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                is = response.body().byteStream();
                // OkHttp returns -1 when the length is unknown. The computed progress is then
                // negative, so no progress is reported.
                long total = response.body().contentLength();
                fos = new FileOutputStream(desFile);
                int len = 0;
                long current = 0;
                int index = 1;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    digest.update(buffer, 0, len);
                    current += len;
                    // Example: with total 1000 and current 350, progress is (int)(0.35 × 100) =
                    // 35.
                    int progress = (int) (current * 1.0f / total * 100);
                    // The threshold rises by only 3 per report. After a jump from 0 to 35, reads
                    // report at 35 > 3, then at the next value > 6, and so on, once per read until
                    // index × 3 catches up.
                    if (progress > index * 3) {
                        index++;
                        onProgressValue(progress);
                    }
                }
                fos.flush();
                String expectedMd5 = mTask.getPreloadMd5();
                if (!TextUtils.isEmpty(expectedMd5)
                        && !expectedMd5.trim().equalsIgnoreCase(toHex(digest.digest()))) {
                    // Sends control to the catch below, which reports the failure and deletes the
                    // file.
                    throw new IOException("md5 mismatch");
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFailureMsg(e.getMessage());
                CacheManager.deleteRecursively(desFile);
                // Skips extraction. The finally block still closes both streams.
                return;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }

            }
            // Runs after the streams are closed, so the zip is read from the complete, flushed
            // file.
            extractOrKeep(desFile, buffer);

        }

        private String toHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits. For example, -1 is masked to 0xff
                // and becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }

        private void extractOrKeep(File source, byte[] buffer) {
            // On the extract path, unzip reports success or failure itself, and the archive is
            // then deleted.
            if (mTask.isExtract()) {
                try {
                    unzip(source, mTask.getExtractDir(), buffer);
                    source.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Only the file name is reported, not its full path.
                onSuccessFile(source.getName());
            }
        }

        // rejects zip entries that would resolve outside the extraction directory
        private void checkInside(File base, File target) throws IOException {
            String basePath = base.getCanonicalPath();
            // Canonical paths resolve "..". For example, base /c/g and entry "../x" give /c/x,
            // which falls outside /c/g and is rejected.
            String targetPath = target.getCanonicalPath();
            // Adding the separator stops a sibling such as /c/game2 from passing as inside
            // /c/game.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                throw new IOException("illegal zip entry: " + target.getPath());
            }
        }

        private boolean holdsAllEntries(File zipFile, String root) throws IOException {
            // Opens the archive a second time with ZipFile, because the streaming reader in unzip
            // cannot look ahead.
            ZipFile zip = new ZipFile(zipFile);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    // A plain string prefix test. With root "pkg/", the entries "pkg/a.js" and
                    // "pkg/b/" pass, but "other.txt" fails.
                    if (!entries.nextElement().getName().startsWith(root)) {
                        return false;
                    }
                }
                return true;
            } finally {
                zip.close();
            }
        }

        private void unzip(File zipFile, String dir, byte buffer[]) throws IOException {
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new FileInputStream(zipFile));
                long begTime = System.currentTimeMillis();

                ZipEntry ze;
                int count;
                // Stays empty when there is no shared root. Then startsWith("") is true and
                // substring(0) leaves the name unchanged.
                String entryName = "";
                boolean first = false;
                // The trailing separator lets dir + fileName form a valid child path.
                if (!dir.endsWith(File.separator)) {
                    dir = dir + File.separator;
                }
                File extDir = new File(dir);
                if (!extDir.exists()) {
                    extDir.mkdirs();
                }
                while ((ze = zis.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    // the first entry, if it is a directory that holds every other entry, is
                    // treated as a root prefix and stripped
                    if (!first) {
                        first = true;
                        if (ze.isDirectory() && holdsAllEntries(zipFile, fileName)) {
                            entryName = fileName;
                        }
                    }
                    // Example: with root "pkg/", the entry "pkg/js/a.js" becomes "js/a.js".
                    if (fileName.startsWith(entryName)) {
                        fileName = fileName.substring(entryName.length(), fileName.length());
                    }
                    // The root entry itself becomes an empty name after stripping and is skipped.
                    if (fileName.length() == 0) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        // Drops the directory entry's trailing slash, so "js/" becomes "js".
                        String nameTem = fileName.substring(0, fileName.length() - 1);
                        File folder = new File(dir + nameTem);
                        checkInside(extDir, folder);
                        folder.mkdirs();
                    } else {
                        File file = new File(dir + fileName);
                        checkInside(extDir, file);
                        if (!file.exists()) {
                            // Creates the parent folders, because a file entry can appear without,
                            // or before, its directory entry.
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        // Opening the stream truncates any existing file, so extracting again
                        // overwrites the old contents.
                        FileOutputStream fout = new FileOutputStream(file);

                        try {
                            // read returns -1 at the end of the current entry, not at the end of
                            // the archive.
                            while ((count = zis.read(buffer)) != -1) {
                                fout.write(buffer, 0, count);
                                fout.flush();
                            }
                        } finally {
                            fout.close();
                        }
                    }
                }
                zis.close();

                // Success is reported only after every entry has been written and the signature
                // saved, so a listener that checks CacheManager.isUpToDate finds the folder valid.
                CacheManager.saveFileSignature(mTask.getGameUrl(), dir);
                onSuccessFile(dir);

            } catch (Exception e) {
                e.printStackTrace();
                onFailureMsg(e.getMessage());
                if (dir != null) {
                    CacheManager.deleteRecursively(new File(dir));
                }
                CacheManager.deleteRecursively(zipFile);
            } finally {
                if (zis != null) {
                    zis.close();
                }
            }
        }
    }

}
