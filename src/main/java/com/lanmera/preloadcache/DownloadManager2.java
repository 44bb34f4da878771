/*
 * Public entry point: a singleton that checks a request, answers at once when the cache is already
 * current, and otherwise registers a local broadcast receiver and starts DownloadGameResService.
 * Listeners are stored by preload URL. The receiver looks up the key carried by each broadcast
 * from DownloadWorker and forwards progress, failure or success, and drops the listener after
 * success. init passes the sub-directory to CacheManager, and getContext exposes the context given
 * there. downloadAll stores no listeners, so its broadcasts reach a callback only if a single
 * download stored one under the same key.
 */
package com.lanmera.preloadcache;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager2 {
    /**
     * One listener per preload URL. A second download of the same URL replaces the earlier
     * listener.
     */
    private Map<String, DownloadListener2> mListeners;
    private static DownloadManager2 sInstance = new DownloadManager2();
    private Context mContext;
    /**
     * Makes registerReceiver register the receiver only once for the singleton.
     */
    private boolean mReceiverRegistered;

    private DownloadManager2 () {
        mListeners = new HashMap<>(1);
    }

    public static DownloadManager2 getInstance() {
        return sInstance;
    }


    public void init(Context context, String subDir){
        mContext = context;
        CacheManager.setSubDir(subDir);

    }


    Context getContext(){
        return mContext;
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts whose key has no stored listener are ignored.
            if(intent != null){
                String action = intent.getAction();
                String key = getDownloadKey(intent);
                DownloadListener2 listener = mListeners.get(key);
                if(listener != null){
                    String gameUrl = intent.getStringExtra("extra_download_game_url");
                    if("action_download_failed".equals(action)){
                        listener.onFailure(key, gameUrl, intent.getStringExtra("extra_error"));
                    } else if("action_download_success".equals(action)){
                        listener.onSuccess(key, gameUrl, intent.getStringExtra("extra_download-file"));
                        // The listener is removed only on success. A failure leaves the entry in
                        // place until a later download of that URL replaces it.
                        mListeners.remove(key);
                    } else if("action_downloading".equals(action)){
                        listener.onProgress(key, gameUrl, intent.getIntExtra("extra_download_progress", 0));
                    }
                }
            }
        }

        private String getDownloadKey(Intent intent){
            return intent != null ? intent.getStringExtra("extra_download_key") : null;
        }

    };


    private void registerReceiver(Context context){

        // With a null context the flag stays false, so a later call can still register.
        if(!mReceiverRegistered && context != null){
            mReceiverRegistered = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction("action_download_failed");
            filter.addAction("action_download_success");
            filter.addAction("action_downloading");

            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
        }
    }


    /**
     * @param gamePreloadUrl game preload url;
     * @param gameUrl game url;
     * @param listener download listener;
     */
    public void download(Context context, String gamePreloadUrl, String gameUrl , DownloadListener2 listener){
        // Passes a null md5, so DownloadWorker.saveResponse skips the checksum comparison.
        DownloadManager2.getInstance().downloadWithMd5(context,gamePreloadUrl,gameUrl,null,listener);
    }
    /**
     * @param gamePreloadUrl game preload url;
     * @param gameUrl        game url;
     * @param md5        game res md5;
     * @param listener       download listener;
     */
    public void downloadWithMd5(Context context, String gamePreloadUrl, String gameUrl ,String md5, DownloadListener2 listener) {

        // The checks run in this order: arguments, then cache state, then permissions. An already
        // current game is reported as success even without storage permission. gameUrl itself is
        // not checked for emptiness.
        if (context == null || TextUtils.isEmpty(gamePreloadUrl)) {
            if (listener != null) {
                listener.onFailure(gamePreloadUrl, gameUrl, "empty args");
            }
            return;
        }

        if (CacheManager.isUpToDate(gameUrl)) {
            if (listener != null) {
                // The cache hit reports an empty path, while the worker's cache hit reports the
                // extract folder.
                listener.onSuccess(gamePreloadUrl, gameUrl, "");
            }
            return;
        }

        if (!hasStoragePermissions(context)) {
            if (listener != null) {
                listener.onFailure(gamePreloadUrl, gameUrl, "no storage permission");
            }
            return;
        }


        // The receiver and listener are set up before the service starts, so the worker's first
        // broadcast already finds them.
        registerReceiver(context);
        addListener(gamePreloadUrl, listener);
        // Single downloads are always created with extraction turned on.
        DownloadGameResService.startOne(new DownloadTask(gamePreloadUrl, true, gameUrl,md5), context);
    }


    private void addListener(String gamePreloadUrl, DownloadListener2 listener){
        if(listener != null){
            mListeners.put(gamePreloadUrl, listener);
        }
    }


    /**
     * A batch that fails any check is dropped with no callback. Up-to-date tasks are removed from
     * the caller's own list.
     */
    public void downloadAll(ArrayList<DownloadTask> tasks, Context context){
        if(tasks != null
                && tasks.size() != 0
                && context != null
                && hasStoragePermissions(context)){

            for(int i = 0; i < tasks.size(); i++){
                if(tasks.get(i) != null
                        && CacheManager.isUpToDate(tasks.get(i).getGameUrl())){
                    // Example: for [A current, B current, C], A is removed and i goes back to 0. B
                    // is then removed in the same way, and C, now at index 0, is checked and kept.
                    tasks.remove(i);
                    // the next task has shifted into this index
                    i--;
                }
            }

            registerReceiver(context);
            // If every task was removed, startAll gets an empty list and starts nothing.
            DownloadGameResService.startAll(tasks, context);
        }
    }

    /**
     * Checks if a given permission is granted by the caller
     *
     * @param permission the permission to check
     * @return true if permission is granted, otherwise false
     */
    private static boolean hasPermission(final String permission, Context context) {
        // An empty permission name counts as not granted.
        return !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Both write and read external storage permissions must be granted.
     */
    private static boolean hasStoragePermissions(Context context) {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context)
                && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context);
    }

}
