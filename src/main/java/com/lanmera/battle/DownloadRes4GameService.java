/*
 * Downloads zipped game resources in a background service and reports progress both as EventBus
 * events and as broadcasts. The static entry points pack an action and URL extras into an intent
 * and start the service, and onHandleIntent dispatches on that action. For each URL that
 * ZipCacheManager does not already cache, download creates a DownloadTask2 and tracks it in a
 * static map keyed by URL. Each task's loader callback posts TaskInfo updates and passes every
 * event on to ResDownloadCallback, which sends the broadcasts. On finish or error the task removes
 * itself from the map, and all map access holds the class lock. Separately, updateRuntime
 * refreshes runtime files when the stored version is out of date.
 */
package com.lanmera.battle;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.download.cache.BaseLoader;
import com.download.cache.ZipCacheManager;
import com.download.cache.ZipFileLoader;
import com.download.cache.ZipLoadCallback;
import com.lanmera.app.XgameApplication;
import com.lanmera.common.util.PrefsStore;
import com.lanmera.common.util.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏资源下载服务。
 */

public class DownloadRes4GameService extends IntentService {
    /**
     * The single URL and the URL list travel in separate extras, and which one is read depends on
     * the action.
     */
    private static final String EXTRA_RES_URL = "extra_res_url";
    private static final String EXTRA_RES_URLS = "extra_res_urls";
    private static final String EXTRA_ACTION = "extra_action";

    /**
     * These are the action values matched by onHandleIntent; an intent with any other action, or
     * with none, is ignored.
     */
    private static final String ACTION_DOWNLOAD_ONE_RES = "action_download_one_res";
    private static final String ACTION_DOWNLOAD_MUL_RES = "action_download_mul_res";
    private static final String ACTION_CANCEL_ALL_DOWNLOAD = "action_cancel_all_download";
    private static final String ACTION_CANCEL_ONE_DOWNLOAD = "action_cancel_one_download";
    private static final String ACTION_GET_DOWNLOAD_TASK_INFO = "action_get_download_task_info";

    /**
     * Static settings shared across the class. preloadDir is the cache root, enabled gates batch
     * downloads, and runtimeDir and runtimeVersion drive updateRuntime.
     */
    public static class RuntimeConfig {
        public static String preloadDir = Environment.getExternalStorageDirectory().getPath() + "/.egretGame/preload/";
        public static boolean enabled = true;
        public static String runtimeDir = Environment.getExternalStorageDirectory().getPath() + "/.egretGame/runtime/";
        public static String runtimeVersion = "runtime_v28";
    }

    /**
     * Live tasks keyed by resource URL, shared by the worker thread and loader callbacks; every
     * read and write holds the class lock.
     */
    private static HashMap<String, DownloadTask2> tasks = new HashMap<>(2);

    static {
        // Runs once at class load, so the cache manager has its root before isCached or createTask
        // is reached.
        ZipCacheManager.init(XgameApplication.getAppContext(), RuntimeConfig.preloadDir);
    }

    /**
     * The stored version lives under one preference file and key. loadRuntimeVersion falls back to
     * an empty string, so a first run differs from the default runtimeVersion.
     */
    private static void saveRuntimeVersion(String runtimeVersion) {
        PrefsStore.putString(XgameApplication.getAppContext(), "runtime_file", "runtime_assets", runtimeVersion);
    }

    private static String loadRuntimeVersion() {
        return PrefsStore.getString(XgameApplication.getAppContext(), "runtime_file", "runtime_assets", "");
    }

    /**
     * A null context or a null or empty list is silently dropped. Otherwise the list goes into
     * EXTRA_RES_URLS and is handled later on the service worker thread.
     */
    static public void downloadMulRes(ArrayList<String> resUrls, Context context) {
        if (context == null || resUrls == null || resUrls.size() == 0) {
            return;
        }
        enqueueIntent(context, ACTION_DOWNLOAD_MUL_RES, null, resUrls);
    }

    public static void downloadOneRes(Context context, String resUrl) {
        if (context == null || TextUtils.isEmpty(resUrl)) {
            return;
        }
        enqueueIntent(context, ACTION_DOWNLOAD_ONE_RES, resUrl, null);
    }

    /**
     * Runs off the calling thread. The egret helper calls run only when the stored version differs
     * from RuntimeConfig.runtimeVersion, and the version is saved only on a Success result, so a
     * failed attempt is retried on the next call.
     */
    public static void updateRuntime() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!RuntimeConfig.runtimeVersion.equals(loadRuntimeVersion())) {
                    org.egret.a.c.a(RuntimeConfig.runtimeDir);
                    if(org.egret.a.c.a(XgameApplication.getAppContext(), "runtime1/") == org.egret.a.c.b.Success){
                        saveRuntimeVersion(RuntimeConfig.runtimeVersion);
                    }
                }
            }
        });
    }

    /**
     * Builds an explicit intent to this service. An empty URL or empty list is left out rather
     * than stored, so the matching getter later returns null.
     */
    private static void enqueueIntent(Context context, String action, String resUrl, ArrayList<String> resUrls) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(context, DownloadRes4GameService.class);
        if (!TextUtils.isEmpty(resUrl)) {
            intent.putExtra(EXTRA_RES_URL, resUrl);
        }
        if (resUrls != null && resUrls.size() > 0) {
            intent.putStringArrayListExtra(EXTRA_RES_URLS, resUrls);
        }
        intent.putExtra(EXTRA_ACTION, action);
        context.startService(intent);
    }

    public DownloadRes4GameService(String name) {
        super(name);
    }

    public DownloadRes4GameService() {
        super("download");
    }

    private String getAction(Intent intent) {
        return null == intent ? null : intent.getStringExtra(EXTRA_ACTION);
    }

    private String getResUrl(Intent intent) {
        return null == intent ? null : intent.getStringExtra(EXTRA_RES_URL);
    }

    private ArrayList<String> getResUrls(Intent intent) {
        return null == intent ? null : intent.getStringArrayListExtra(EXTRA_RES_URLS);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * IntentService delivers intents here one at a time on its worker thread. The class lock in
     * the helpers still guards tasks against removeTask calls made from loader callbacks.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            String action = getAction(intent);
            if (ACTION_CANCEL_ALL_DOWNLOAD.equals(action)) {
                cancelAll();
            } else if (ACTION_CANCEL_ONE_DOWNLOAD.equals(action)) {
                cancelOne(getResUrl(intent));
            } else if (ACTION_DOWNLOAD_MUL_RES.equals(action)) {
                downloadAll(getResUrls(intent));
            } else if (ACTION_DOWNLOAD_ONE_RES.equals(action)) {
                download(getResUrl(intent), true);
            } else if (ACTION_GET_DOWNLOAD_TASK_INFO.equals(action)) {
                getTaskInfo(getResUrl(intent));
            }
        }
    }

    /**
     * Only empties the tracking map. Loaders already started are not touched here, and their later
     * callbacks remove entries that are already gone.
     */
    private void cancelAll() {
        synchronized (DownloadRes4GameService.class) {
            tasks.clear();
        }
    }

    private void cancelOne(String url) {
        //TODO：待实现
    }

    /**
     * True only when NetworkUtils reports type 0. Only the batch path checks this; single
     * downloads do not.
     */
    private boolean isNetworkAllowed() {
        boolean result = com.lanmera.common.util.NetworkUtils.getNetworkType(this) == 0;
        return result;
    }

    private void downloadAll(ArrayList<String> urls) {
        if (!RuntimeConfig.enabled || !isNetworkAllowed()) {
            return;
        }
        // download also locks the class and the lock is reentrant, so this makes the batch
        // one step against removeTask.
        synchronized (DownloadRes4GameService.class) {
            for (int i = 0; i < urls.size(); i++) {
                download(urls.get(i), true);
            }
        }
    }

    /**
     * A cached URL gets an immediate TaskInfo with progress 100 and no download. Otherwise, when
     * notifyEnabled is true, an existing task for the URL is kept and just switched to notify.
     * When the URL is new, or notifyEnabled is false, a new task is stored under the URL,
     * replacing any old entry, and then started.
     */
    private void download(String url, boolean notifyEnabled) {
        if (TextUtils.isEmpty(url)) return;

        synchronized (DownloadRes4GameService.class) {
            if (DownloadRes4GameService.isCached(url)) {
                if (notifyEnabled) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TaskInfo(true, "OK", 100, url));
                }
            } else {
                if (tasks.containsKey(url) && notifyEnabled) {
                    DownloadTask2 task = tasks.get(url);
                    if (task != null) {
                        task.notifyEnabled = true;
                    }
                } else {
                    DownloadTask2 task = new DownloadTask2(url, notifyEnabled);
                    tasks.put(url, task);
                    task.start();
                }
            }
        }
    }

    private synchronized void getTaskInfo(String url) {
    }

    private void removeTask(String url) {
        synchronized (DownloadRes4GameService.class) {
            tasks.remove(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each destroy ends with a service_stop broadcast.
        Intent stopIntent = new Intent("service_stop");
        sendBroadcast(stopIntent);
    }

    public static boolean isCached(String resUrl) {
        return !TextUtils.isEmpty(resUrl) && ZipCacheManager.isCached(resUrl);
    }


    /**
     * One download of one URL. The task owns the loader and a single TaskInfo that it mutates and
     * reposts, so EventBus subscribers receive the same instance on every update.
     */
    private class DownloadTask2 {

        private String resUrl;
        private boolean notifyEnabled;
        private TaskInfo taskInfo;
        private BaseLoader loader = null;
        private ResDownloadCallback broadcaster;

        /**
         * The TaskInfo is created up front only when notifying; postTaskInfo creates it lazily if
         * download later switches notify on.
         */
        public DownloadTask2(String url, boolean notifyEnabled) {
            this.resUrl = url;
            this.notifyEnabled = notifyEnabled;
            if (this.notifyEnabled) {
                taskInfo = new TaskInfo(this.resUrl);
            }
        }


        void start() {
            // Only a ZipFileLoader is started; any other result, including null, starts nothing.
            // callback posts the TaskInfo and hands each event on to the broadcasting callback.
            broadcaster = new ResDownloadCallback(resUrl, DownloadRes4GameService.this);
            // callback is a field initialiser, built when the task was constructed. broadcaster
            // must already be set here because every callback event is forwarded to it.
            loader = ZipCacheManager.createTask(callback, resUrl);
            if (loader != null && loader instanceof ZipFileLoader) {
                ((ZipFileLoader) loader).startDownload();
            }
        }

        /**
         * Nothing is posted while notifyEnabled is false, though progress events still reach
         * broadcaster.
         */
        private void postTaskInfo(int progress, boolean success, String msg, boolean isExecuting) {
            if (notifyEnabled) {
                if (taskInfo == null) {
                    taskInfo = new TaskInfo(resUrl);
                }
                taskInfo.msg = msg;
                taskInfo.progress = progress;
                taskInfo.success = success;
                taskInfo.executing = isExecuting;
                org.greenrobot.eventbus.EventBus.getDefault().post(taskInfo);
            }
        }

        ZipLoadCallback callback = new ZipLoadCallback() {

            // Set by onError so that a later onFinish does not report success for the same failed
            // download.
            boolean failed;

            @Override
            public void onStart(int i, int i1) {
                broadcaster.onStart(i, i1);
            }

            @Override
            public void onProgress(File currentFile, int progress, int perProgress, int total) {
                // Percent of total, truncated: 30 of 120 gives 25. With total 0 the double
                // division gives infinity or NaN, which the cast turns into Integer.MAX_VALUE or
                // 0.
                int p = (int) (progress / (double) total * 100);
                broadcaster.onProgress(currentFile, progress, perProgress, total);
                updateProgress(p);
            }

            @Override
            public void onFinish() {
                broadcaster.onFinish();
                if (!failed) { //考虑到存在res不成功，finish却被调用的情况，所以这里得容个错
                    finish(true, "OK");
                }
                // Removal runs on success and failure alike. ResDownloadCallback may already have
                // removed the entry, and removing an absent key does nothing.
                removeTask(resUrl);
            }

            @Override
            public void onError(ErrorCode errorCode, String errorMsg) {
                failed = true;
                broadcaster.onError(errorCode, errorMsg);
                finish(false, errorMsg);
                removeTask(resUrl);
            }
        };

        private void updateProgress(int progress) {
            postTaskInfo(progress, false, "", true);
        }

        private void finish(boolean success, String msg) {
            // Finished tasks carry 100 on success and -1 on failure, with executing false.
            // Progress updates instead carry the percent, with success false and executing true.
            postTaskInfo(success ? 100 : -1, success, msg, false);
        }
    }

    /**
     * Turns loader events into plain broadcasts that carry the URL. The service is held weakly, so
     * this callback does not keep it reachable; once the reference is cleared, broadcasts and
     * removeTask are skipped.
     */
    private static class ResDownloadCallback implements ZipLoadCallback {
        private String resUrl = "";

        private boolean failed;

        public ResDownloadCallback(String resUrl, DownloadRes4GameService service) {
            this.serviceRef = new WeakReference<>(service);
            this.resUrl = resUrl;
        }

        private WeakReference<DownloadRes4GameService> serviceRef;

        @Override
        public void onStart(int curTotal, int runTotal) {

        }

        @Override
        public void onProgress(File currentFile, int progress, int perProgress, int total) {
            Intent intent = new Intent("downloading");
            // Uses the same truncated percent as the task callback: 50 of 200 sends 25 as
            // download_progress.
            int p = (int) (progress / (double) total * 100);
            intent.putExtra("download_progress", p);
            intent.putExtra("download_res_url", resUrl);
            if (serviceRef != null && serviceRef.get() != null) {
                serviceRef.get().sendBroadcast(intent);
            }
        }

        @Override
        public void onFinish() {
            if (!failed) {    //考虑到存在res不成功，finish却被调用的情况，所以这里得容个错
                Intent finishIntent = new Intent("download_success");
                finishIntent.putExtra("download_res_url", resUrl);
                if (serviceRef != null && serviceRef.get() != null) {
                    serviceRef.get().sendBroadcast(finishIntent);
                    serviceRef.get().removeTask(resUrl);
                }
            }
        }

        @Override
        public void onError(ErrorCode errorCode, String errorMsg) {
            // The failure is marked first so that a following onFinish sends no download_success.
            failed = true;
            Intent errorIntent = new Intent("download_error");
            errorIntent.putExtra("download_error_msg", errorMsg);
            errorIntent.putExtra("download_res_url", resUrl);
            if (serviceRef != null && serviceRef.get() != null) {
                serviceRef.get().sendBroadcast(errorIntent);
                serviceRef.get().removeTask(resUrl);
            }
        }
    }

    /**
     * Event payload posted on EventBus. taskId is the resource URL, and progress runs from 0 to
     * 100, or is -1 after a failure.
     */
    public static final class TaskInfo {
        private boolean success;
        private String msg;
        private int progress;
        private String taskId;
        private boolean executing;

        public boolean isExecuting() {
            return executing;
        }

        public String getTaskId() {
            return taskId;
        }

        public TaskInfo(String taskId) {
            this.taskId = taskId;
        }

        public TaskInfo(boolean success, String msg, int progress, String taskId) {
            this.success = success;
            this.msg = msg;
            this.progress = progress;
            this.taskId = taskId;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public String toString() {
            return "TaskInfo{" +
                    "mSuccess=" + success +
                    ", mMsg='" + msg + '\'' +
                    ", progress=" + progress +
                    ", mTaskId='" + taskId + '\'' +
                    ", mIsExecut=" + executing +
                    '}';
        }
    }
}
