/*
 * Runs download requests inside an Android Service so they go on outside the calling screen. The
 * static starters pack one DownloadTask or a list of them into an Intent tagged with an action
 * string. onStartCommand reads that action back and hands the tasks to the service's single
 * DownloadWorker. A single task is always passed on, but a batch is passed on only while the
 * active network counts as Wi-Fi-like (Wi-Fi, Ethernet or WiMAX). Results are not returned here:
 * the worker reports them by local broadcast.
 */
package com.lanmera.preloadcache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import java.util.ArrayList;

public class DownloadGameResService extends Service {
	/**
	 * Result codes of getNetworkType. isWifi compares only against mWifiCode, so both mobile (3)
	 * and no network (5) make a batch be skipped.
	 */
	private final int mNoNetworkCode = 5;
    private final int mWifiCode = 0;
    private final int mMobileCode = 3;
    private DownloadWorker mWorker;



    /**
     * The worker gets the service as its context but holds it only through a WeakReference, which
     * it uses to send its broadcasts.
     */
    public DownloadGameResService(){
        mWorker = new DownloadWorker(this);
    }


    /**
     * Does nothing if the task or context is null. The task travels as a Parcelable extra, so the
     * service receives a copy rebuilt by DownloadTask's Parcel constructor.
     */
    static void startOne(DownloadTask task, Context context){
        if(task != null && context != null){
            Intent intent = new Intent(context, DownloadGameResService.class);
            intent.putExtra("extra_action", "action_download_one_res");
            intent.putExtra("extra_task", task);
            context.startService(intent);
        }
    }

    /**
     * A null or empty list is dropped without any callback. Otherwise the whole list goes as one
     * parcelable ArrayList extra.
     */
    static void startAll(ArrayList<DownloadTask> downloadTasks, Context context){
        if(downloadTasks != null
                && downloadTasks.size() > 0
                && context != null){
            Intent intent = new Intent(context, DownloadGameResService.class);
            intent.putExtra("extra_action", "action_download_mul_res");
            intent.putExtra("extra_tasks", downloadTasks);
            context.startService(intent);
        }
    }


    private String getAction(Intent intent){
        if(intent == null){
            return null;
        }
        return intent.getStringExtra("extra_action");
    }


	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {


        // A restarted service can receive a null intent, and an unknown or missing action is
        // ignored as well.
        if(intent != null){
            String action = getAction(intent);
            if("action_download_mul_res".equals(action)){
                ArrayList<DownloadTask> tasks = intent.getParcelableArrayListExtra("extra_tasks");
                downloadAll(tasks);
            }else if("action_download_one_res".equals(action)){
                DownloadTask task = intent.getParcelableExtra("extra_task");
                enqueue(task);
            }
        }

	    // The inherited return value decides whether the system restarts the service after it is
	    // killed.
	    return super.onStartCommand(intent, flags, startId);
	}



    /**
     * check if the current network is wifi
     */
    private boolean isWifi(){
        // Example: a connected mobile network yields 3, which is not 0, so isWifi is false.
        return getNetworkType(DownloadGameResService.this) == mWifiCode;
    }

    /**
     * get current network info
     */
    private NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Service.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        }
    }

    /**
     * get current network type
     */
    private int getNetworkType(Context context){
        // Missing or disconnected network info falls through to mNoNetworkCode.
        NetworkInfo info = getActiveNetwork(context);
        if(info != null && info.isConnected()){
            if(info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET
                    || info.getType() == ConnectivityManager.TYPE_WIMAX){
                return mWifiCode;
            }
            return mMobileCode;
        }
        return mNoNetworkCode;
    }


    private void downloadAll(ArrayList<DownloadTask> tasks){
        // The network is checked once per batch, before the loop. Null elements are filtered out
        // by enqueue.
        if(isWifi() && tasks != null){
            for(int i = 0; i < tasks.size(); i++){
                enqueue(tasks.get(i));
            }
        }
    }


    /**
     * Locks on the service, and DownloadWorker.enqueue then also locks on the worker.
     */
    private synchronized void enqueue(DownloadTask task){
        if(task != null){
            mWorker.enqueue(task);
        }
    }

}
