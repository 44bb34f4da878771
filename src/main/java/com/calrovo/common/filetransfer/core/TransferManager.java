/*
 * Process-wide entry point for the transfer engine. getInstance creates one instance bound to the
 * application context. A single init then sets up the download and upload pools, the dispatcher
 * and its database client, a work thread with its TaskHandler, the download directory and a
 * network listener, and finally queues the one-time sync command. After that, callers queue
 * TaskCommands with send or sendDelayed, and the handler thread dispatches them. Two url-keyed
 * maps hold each task's TaskInfo for lookup and counting.
 */
package com.calrovo.common.filetransfer.core;

import android.app.Application;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calrovo.common.filetransfer.db.DownloadTaskClient;
import com.calrovo.common.filetransfer.b.TaskDispatcher2;
import com.calrovo.common.filetransfer.c.FileTransferLog;
import com.calrovo.common.filetransfer.c.ThreadPools;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class TransferManager {
    //singleton object
    private static TransferManager instance;

    /**
     * init holds this lock around doInit, so two concurrent calls cannot both pass the initialized
     * check.
     */
    private Object lock = new Object();
    private boolean initialized;
    private boolean syncStarted;

    //task config
    private TaskConfig config;

    //handler on the work thread
    private TaskHandler handler;
    //work thread for the handler
    private HandlerThread workThread;
    private TaskDispatcher2 dispatcher;

    /**
     * Keyed by url, so adding a second info for the same url replaces the first entry.
     */
    private ConcurrentHashMap<String, TaskInfo> downloadTasks = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, TaskInfo> uploadTasks = new ConcurrentHashMap<>();

    private ThreadPoolExecutor downloadExecutor;
    private ThreadPoolExecutor uploadExecutor;
    private DownloadTaskClient database;

    //application context
    private Context context;

    private Executor executor;

    /**
     * Stores the application context: either the given Application itself or the context's
     * application context.
     */
    private TransferManager(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        FileTransferLog.setEnabled(true);
    }

    public void init(TaskConfig config) {
        synchronized (lock) {
            doInit(config);
        }
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static synchronized TransferManager getInstance(Context context) {
        if (instance == null) {
            instance = new TransferManager(context);
        }
        return instance;
    }

    /**
     * Order matters: the dispatcher must exist before initHandler hands it to TaskHandler, and the
     * directory is filled in before the sync command is queued. Calls after the first do nothing,
     * even with a different config.
     */
    public void doInit(TaskConfig config) {
        if (!initialized) {
            if (config == null) {
                // A null config means all defaults: 3 threads, 3 retries and 3 redirects.
                this.config = new TaskConfig();
            } else {
                this.config = config;
            }

            initPools();
            initDispatcher();
            initHandler();
            initDirectories();
            initNetworkMonitor();
            startSync();
            initialized = true;
        }
    }

    private void initPools() {
        createDownloadPool();
        createUploadPool();
    }

    private void initHandler() {
        if (workThread == null) {
            workThread = new HandlerThread("TransMgr Work Thread");
            workThread.start();
            handler = new TaskHandler(workThread.getLooper(), this, dispatcher);
        }
    }

    private void initDispatcher() {
        this.executor = ThreadPools.newMainThreadExecutor();
        dispatcher = new TaskDispatcher2(this, executor);
        // The database client comes from the dispatcher, so it is only available after this step.
        database = dispatcher.getTaskDb();
    }

    private void initDirectories() {
        if (TextUtils.isEmpty(config.directory)) {
            config.directory = getDownloadDir(context);
        }

        File directory = new File(config.directory);
        if (!directory.exists()) {
            // mkdir creates only the final directory, not any missing parents.
            directory.mkdir();
        }

    }

    private void initNetworkMonitor() {
        new NetworkMonitor(context).addListener(new NetworkChangeHandler());
    }

    private void startSync() {
        this.sendSyncCommand();
    }

    public void send(TaskCommand command) {
        sendDelayed(command, 0);
    }

    public void sendDelayed(TaskCommand command, long delayMillis) {
        // The command code becomes Message.what and the command itself Message.obj. handler only
        // exists after init has run.
        Message msg = handler.obtainMessage(command.getCommand(), command);
        handler.sendMessageDelayed(msg, delayMillis);
    }

    private void createDownloadPool() {
        downloadExecutor = ThreadPools.newThreadPool(getThreadCount(), "download thread");
        // Core threads may time out, so an idle pool shrinks to zero threads.
        downloadExecutor.allowCoreThreadTimeOut(true);
    }

    public ThreadPoolExecutor getDownloadExecutor() {
        return downloadExecutor;
    }

    public ThreadPoolExecutor getUploadExecutor() {
        return uploadExecutor;
    }

    private void createUploadPool() {
        uploadExecutor = ThreadPools.newThreadPool(getThreadCount(), "upload thread");
        uploadExecutor.allowCoreThreadTimeOut(true);
    }

    public void startTask(TransferTask task) {
        send(new TaskCommand(1, task));
    }

    public TaskInfo getTaskInfo(TransferTask task) {
        TaskInfo info = null;
        if (task != null) {
            // Type 1 selects downloads and any other type selects uploads. A found info takes the
            // task's listener when the task has one.
            ConcurrentHashMap<String, TaskInfo> tasks = task.getType() == 1 ? downloadTasks : uploadTasks;
            info = tasks.get(task.url);

            if (info != null) {
                info.setListener(task.listener);
            }
        }
        return info;
    }

    public int countRunning(int type) {
        int count = 0;
        ConcurrentHashMap<String, TaskInfo> tasks = type == 1 ? downloadTasks : uploadTasks;

        for (Map.Entry<String, TaskInfo> entry : tasks.entrySet()) {
            TaskInfo info = entry.getValue();
            // 30 is the running state.
            if (info.getState() == 30) {
                count++;
            }
        }
        return count;
    }

    public int getThreadCount() {
        return config.threadCount;
    }

    public int getRetryCount() {
        return config.retryCount;
    }

    public void addDownload(TaskInfo info) {
        if (info != null) {
            downloadTasks.put(info.getUrl(), info);
        }
    }

    public void removeDownload(TaskInfo info) {
        if (info != null) {
            downloadTasks.remove(info.getUrl());
        }
    }

    public ConcurrentHashMap<String, TaskInfo> getDownloadTasks() {
        return this.downloadTasks;
    }

    public ConcurrentHashMap<String, TaskInfo> getUploadTasks() {
        return this.uploadTasks;
    }

    public void addUpload(TaskInfo info) {
        if (info != null) {
            uploadTasks.put(info.getUrl(), info);
        }
    }

    public Context getContext() {
        return context;
    }

    public TaskConfig getConfig() {
        return config;
    }

    /**
     * Prefers the app-specific "download" folder on mounted external storage. It falls back to the
     * internal files directory when storage is not mounted or getExternalFilesDir returns null.
     */
    private static String getDownloadDir(Context context) {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalDir = context.getExternalFilesDir("download");
            if (externalDir != null) {
                path = externalDir.getAbsolutePath();
            }
        }

        if (path == null) {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * Schedules a download reschedule half a second from now.
     */
    public void scheduleReschedule() {
        scheduleRescheduleDelayed(1, 500);
    }

    /**
     * Command 5 carries a task built from a fixed url; the handler passes it through prepare and
     * the info lookup before dispatch, like any other task.
     */
    public void scheduleRescheduleDelayed(int type, long delayMs) {
        TransferTask task = type == 1 ?
                new HttpDownloadTask.DownloadBuilder().setUrl("http://download/reschduler").build() :
                new UploadTask.UploadBuilder().setUrl("http://upload/reschduler").build();

        sendDelayed(new TaskCommand(5, task), delayMs);
    }

    public void sendSyncCommand() {
        // Only one sync command is allowed per instance, and a second call throws; doInit makes
        // the first call.
        if (syncStarted) {
            throw new RuntimeException("sync task only can run one time!!!");
        }

        send(new TaskCommand(6, null));
        syncStarted = true;
    }

    public class NetworkChangeHandler implements NetworkMonitor.NetworkListener {

        @Override
        public void onNetworkChanged(NetworkMonitor.NetworkState state) {
            // Only a CONNECTED state triggers a download reschedule; any other change is ignored.
            if (state.state == NetworkInfo.State.CONNECTED) {
                TransferManager.this.scheduleReschedule();
            }
        }
    }

}
