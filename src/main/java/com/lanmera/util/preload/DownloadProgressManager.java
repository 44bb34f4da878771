/*
 * Tracks game resource downloads run by DownloadRes4GameService, keeping one ProgressView per
 * download URL and driving it from the service's broadcasts. startDownload stores the view, the
 * URL and the callback, registers a single receiver on the application context and asks the
 * service to download. The receiver sends each progress, error, success and stop broadcast to a
 * handler, and each handler re-posts itself to the main thread before it touches any view. Success
 * and error remove and hide the URL's view, but only a success for the URL given to the latest
 * startDownload fires the callback. The receiver is unregistered on a stop broadcast once no view
 * is left.
 */
package com.lanmera.util.preload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lanmera.battle.DownloadRes4GameService;
import com.lanmera.preloadcache.ui.ProgressView;

import java.util.HashMap;
import java.util.Map;

public class DownloadProgressManager {

    /**
     * Bound to the main looper, so runnables posted by the handlers run where views may be
     * changed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation creates the instance exactly once.
     */
    private static class InstanceHolder{ static final DownloadProgressManager INSTANCE = new DownloadProgressManager(); }
    public static DownloadProgressManager getInstance() { return InstanceHolder.INSTANCE; }
    /**
     * Keyed by download URL. startDownload adds an entry, attachView replaces one, and success or
     * error removes one. An entry's presence is what marks a download as still shown.
     */
    private Map<String,ProgressView> progressViews = new HashMap<>();

    /**
     * Rebinds a view only while its URL is still tracked. An untracked URL has finished, failed or
     * never started, so the new view is hidden and not stored.
     */
    public void attachView(String downloadUrl,ProgressView progressView){
        if(progressViews.containsKey(downloadUrl)){
            progressView.setVisibility(View.VISIBLE);
            progressViews.put(downloadUrl,progressView);
        }else{
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a success broadcast for this URL fires finishListener, so the latest startDownload
     * decides whose callback can run.
     */
    private String downloadUrl;
    private PreloadCallback finishListener;
    /**
     * The listener is replaced on every call. For a URL that is already tracked, the first view
     * stays and the view passed here is ignored.
     */
    public void startDownload(Context context, String downloadUrl, ProgressView progressView, PreloadCallback listener) {
        this.finishListener = listener;
        // The application context outlives the calling screen, so the registered receiver is not
        // tied to it.
        this.context = context.getApplicationContext();
        this.downloadUrl = downloadUrl;
        if(!progressViews.containsKey(downloadUrl)){
            progressViews.put(downloadUrl,progressView);
        }
        // One receiver, on the application context, until the service says it has stopped.
        if(downloadReceiver==null){
            downloadReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadReceiver.ACTION_DOWNLOADING);
            intentFilter.addAction(DownloadReceiver.ACTION_ERROR);
            intentFilter.addAction(DownloadReceiver.ACTION_SUCCESS);
            intentFilter.addAction(DownloadReceiver.ACTION_STOP);
            // The RECEIVER_NOT_EXPORTED flag exists from API 33 on, and it keeps broadcasts from
            // other apps out of this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(downloadReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(downloadReceiver,intentFilter);
            }
        }
        DownloadRes4GameService.downloadOneRes(context,downloadUrl);
    }

    /**
     * Called off the main thread, it posts the same call to the main looper and returns, so the
     * view is only touched there. Progress for a URL with no view is dropped.
     */
    private void updateProgress(final int progress, final String url){
        if(!isMainThread()){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateProgress(progress,url);
                }
            });
            return;
        }
        ProgressView progressView = progressViews.get(url);
        if (progressView != null) {
            // Made visible on every update, so a view that was rebound while hidden shows again.
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(progress);
        }
    }
    private Context context;
    private DownloadReceiver downloadReceiver;
    /**
     * The view is removed before the callback runs, so later broadcasts for the URL find nothing.
     * Example: startDownload(A) then startDownload(B); success for A only hides A's view, and
     * success for B fires B's callback once.
     */
    private void onDownloadFinished(final String url){
        if(!isMainThread()){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinished(url);
                }
            });
            return;
        }
        ProgressView progressView = progressViews.remove(url);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if(downloadUrl.equals(url)&&finishListener!=null){
            finishListener.onPreloadFinished();
            // Cleared so that a repeated success broadcast cannot call back twice.
            finishListener = null;
        }
    }
    /**
     * The parameter shadows the field. On failure the view is removed and hidden, and the callback
     * is not called.
     */
    private void onDownloadError(final String errMsg, final String downloadUrl){
        if(!isMainThread()){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadError(errMsg,downloadUrl);
                }
            });
            return;
        }
        ProgressView progressView = progressViews.remove(downloadUrl);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
    private boolean isMainThread(){
        // By looper, not by thread name: a host may name its main thread otherwise, and then each
        // post would post again.
        return Looper.myLooper() == Looper.getMainLooper();
    }
    /**
     * The service stops as soon as it has handed its downloads to the loaders, so the receiver is
     * kept while a tracked download is still showing progress.
     */
    private void stopReceiving(){
        // With views still tracked, a stop leaves the receiver registered, and the next
        // startDownload reuses it because the field stays non-null.
        if(downloadReceiver!=null&&progressViews.isEmpty()){
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }
    /**
     * Afterwards success broadcasts no longer reach a callback. Tracked views and the receiver are
     * left as they are.
     */
    public void reset(){
        this.downloadUrl = "";
        finishListener = null;
    }

    /**
     * An inner class, so onReceive calls the manager's handlers on this instance directly.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        /**
         * These actions, and the extras "download_res_url", "download_progress" and
         * "download_error_msg", have to match what DownloadRes4GameService broadcasts.
         */
        static final String ACTION_DOWNLOADING = "downloading";
        static final String ACTION_ERROR = "download_error";
        static final String ACTION_SUCCESS = "download_success";
        static final String ACTION_STOP = "service_stop";
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String downloadUrl = intent.getStringExtra("download_res_url");
            // Broadcasts without an action, or without a URL extra other than the stop, are ignored.
            if (!TextUtils.isEmpty(action) && (!TextUtils.isEmpty(downloadUrl) || ACTION_STOP.equals(action))) {
                switch (action) {
                    case ACTION_DOWNLOADING:
                        // A progress broadcast without the extra counts as 0.
                        int progress = intent.getIntExtra("download_progress", 0);
                        updateProgress(progress, downloadUrl);
                        break;
                    case ACTION_ERROR:
                        String errMsg = intent.getStringExtra("download_error_msg");
                        onDownloadError(errMsg,downloadUrl);
                        break;
                    case ACTION_SUCCESS:
                        onDownloadFinished(downloadUrl);
                        break;
                    case ACTION_STOP:
                        stopReceiving();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
