/*
 * Tracks DownloadManager2 preloads by final game URL, keeping one ProgressView entry per URL and a
 * single callback. track stores the entry, starts the download with the shared listener and shows
 * the view. The listener updates the view on progress, and removes and hides it on success or
 * failure. Only a success for pendingUrl, the most recently tracked URL, fires the callback.
 */
package com.lanmera.util.preload;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanmera.preloadcache.DownloadListener2;
import com.lanmera.preloadcache.DownloadManager2;
import com.lanmera.preloadcache.ui.ProgressView;

import java.util.HashMap;

public class PreloadProgressBinder {

    /**
     * Presence of a key means that URL's download is in flight.
     */
    private HashMap<String,ProgressEntry> entries = new HashMap<>(1);
    private String pendingUrl;//需要处理进度条UI的下载链接
    private class ProgressEntry{
        ProgressView view;
        int        progress;
        public ProgressEntry(ProgressView view){
            this.view = view;
        }
    }
    private PreloadCallback listener;

    public void setListener(PreloadCallback listener) {
        this.listener = listener;
    }

    public boolean isTracked(String gameUrl){
        return entries.containsKey(gameUrl);
    }

    private ProgressEntry findEntry(String url){
        return !TextUtils.isEmpty(url)?entries.get(url):null;
    }

    private DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onSuccess(String preCacheUrl, String finalUrl, String htmlPath) {
            ProgressEntry entry = entries.remove(finalUrl);
            // Only the most recently tracked URL fires the callback. Other downloads that succeed
            // just hide their view.
            if(listener!=null&&finalUrl.equals(pendingUrl)){
                listener.onPreloadFinished();
            }
            if(entry!=null&&entry.view!=null){
                entry.view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String preCacheUrl, String finalUrl, String msg) {
            // Any failure clears the callback, whichever URL failed.
            setListener(null);
            ProgressEntry entry = entries.remove(finalUrl);
            if(entry!=null&&entry.view!=null){
                entry.view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(String preCacheUrl, String finalUrl, int progress) {
            ProgressEntry entry = findEntry(finalUrl);
            if(entry!=null&&entry.view!=null){
                entry.view.setProgress(progress);
                entry.progress = progress;
            }
        }
    };

    public void track(Context context,String preCacheUrl, String finalUrl, ProgressView progressView,PreloadCallback listener){
        // Only the first track call for a URL counts. A null listener leaves the current one in
        // place.
        if(!isTracked(finalUrl)){
            this.pendingUrl = finalUrl;
            if(listener!=null) {
                setListener(listener);
            }
            entries.put(finalUrl,new ProgressEntry(progressView));
            DownloadManager2.getInstance().download(context,preCacheUrl,finalUrl,downloadListener);
            if(progressView!=null){
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void attachView(String gameUrl,ProgressView progressView){
        if(entries.containsKey(gameUrl)){
            progressView.setVisibility(View.VISIBLE);
            // The new entry starts at progress 0, and the new view shows no value until the next
            // onProgress.
            entries.put(gameUrl,new ProgressEntry(progressView));
        }else{
            progressView.setVisibility(View.GONE);
        }
    }
}
