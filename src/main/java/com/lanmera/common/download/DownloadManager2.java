/*
 * Front end for cached downloads, where each URL maps to a file in cacheDir named by the digest of
 * its bytes. fetch reports an already cached file to the URL's listener at once; otherwise it
 * queues the URL on a four-thread Downloader. The downloader calls back here on a worker thread,
 * and listener calls are posted to the main looper. Listeners are keyed by URL and stay registered
 * until removeListener or clear.
 */
package com.lanmera.common.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmera.common.util.DigestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Encapsulate the downloader and provide a callback to tell if a download
 * has completed.
 *
 */
public class DownloadManager2 implements DownloadCallback {
    private String cacheDir;
    private Downloader<DownloadItem> downloader;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * URLs handed to the downloader and not yet reported; an entry is removed on failure, and on
     * success only when some listener is registered.
     */
    private List<String> pending = Collections.synchronizedList(new ArrayList<String>());
    private Map<String, CompletionListener> listeners =
            Collections.synchronizedMap(new HashMap<String, CompletionListener>());

    /**
     * @param cacheDir Where downloads are cached to
     */
    public DownloadManager2(String cacheDir) {
        this.cacheDir = cacheDir;
        this.downloader = new Downloader<>(cacheDir, 4, this);
    }
    
    /* Callback is fired on another thread, need to wrap on main */
    @Override
    public void onSuccess(DownloadItem item, final String path) {
        // The listener is looked up by the item's URL, so it must be registered under the exact
        // string that was passed to fetch.
        if (listeners != null && listeners.size() > 0) {
            final CompletionListener l = listeners.get(item.getUrl());
            if (l != null) {
                runOnMain(new Runnable() {
                    @Override public void run() { l.onComplete(path); } });
            }
            pending.remove(item.getUrl());
        }
    }
    
    private void runOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public void addListener(String url, CompletionListener listener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        listeners.put(url, listener);
    }

    public void removeListener(String url) {
        if (TextUtils.isEmpty(url) || listeners == null || listeners.size() == 0) {
            return;
        }
        listeners.remove(url);
    }

    @Override
    public void onFailure(DownloadItem item) {
        pending.remove(item.getUrl());
    }
    
    public boolean existsInCache(String filename) {
        if (TextUtils.isEmpty(filename)) return false;
        
        File file = new File(cacheDir + File.separator + filename);
        return file.exists();
    }

    /**
     * Accepts either a local path, checked directly, or a URL, checked by its digest name in the
     * cache directory.
     */
    public boolean isDownloaded(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        try {
            boolean exists = new File(uri).exists();
            if (exists) {
                return true;
            }
        } catch (Exception e) { /* ignore */ }

        String fileName = DigestUtils.digest(uri.getBytes());
        return existsInCache(fileName);
    }
    
    public void fetch(String url) {
        if (TextUtils.isEmpty(url)) return;        
        final String filename  = DigestUtils.digest(url.getBytes());        
        // localPath is evaluated on the main thread when the runnable runs, so it yields null if
        // the file disappears in between.
        if (existsInCache(filename)) {            
            if (listeners != null && listeners.size() > 0) {
                final CompletionListener l = listeners.get(url);            
                if (l != null) {
                    runOnMain(new Runnable() {
                        @Override public void run() { l.onComplete(localPath(filename)); }
                    });
                }
            }
        } else {
            pending.add(url);
            downloader.download(url);
        }
    }

    /**
     * The listener is registered before fetch because the cached branch looks it up immediately;
     * registered afterwards, a cache hit would go unreported.
     */
    public void requestFile(String url, CompletionListener listener) {
        addListener(url, listener);
        fetch(url);
    }
    
    public void clear() {
        pending.clear();

        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Returns null rather than a path when the file is not in the cache.
     */
    public String localPath(String filename) {
        return existsInCache(filename) ? cacheDir + File.separator + filename : null;
    }
    
    public String localPathForUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        
        final String filename = DigestUtils.digest(url.getBytes());
        return localPath(filename);
    }

    public interface CompletionListener {
        void onComplete(final String path);
    }
}
