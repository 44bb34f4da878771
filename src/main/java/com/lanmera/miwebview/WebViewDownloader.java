/*
 * Fetches and installs the webview package that the miui webkit asks for, driving a
 * DownloadUiCallback through each stage. startPreload registers this object as the
 * PackageDownloader and calls WebView.preload. When the library calls download(url), the URL is
 * kept and the confirm UI is shown. The UI's requestDownload calls fetchWebViewModel, which gets
 * the package URL and MD5 from the server and starts a TransferManager task that reports back here
 * through TaskListener. On success the archive is checked and unzipped into the path given to
 * download, then the ready UI is shown; failures dismiss the dialogs.
 */
package com.lanmera.miwebview;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.miui.webkit_api.PackageDownloader;
import com.miui.webkit_api.WebView;
import com.calrovo.common.filetransfer.core.HttpDownloadTask;
import com.calrovo.common.filetransfer.core.TaskListener;
import com.calrovo.common.filetransfer.core.TransferManager;
import com.calrovo.common.filetransfer.core.TransferTask;
import com.lanmera.app.XgameApplication;
import com.lanmera.base.AppSettingsProvider;
import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.ApiClient;
import com.lanmera.common.api.ResultCallback;
import com.lanmera.common.log.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WebViewDownloader implements PackageDownloader, TaskListener {
  private String downloadUrl;
  /**
   * The link also runs the other way: the constructor hands this object to the listener so that
   * its requestDownload can reach fetchWebViewModel.
   */
  private final DownloadUiCallback listener;

  public WebViewDownloader(DownloadUiCallback listener) {
    this.listener = listener;
    listener.setDownloader(this);
  }

  @Override
  public void download(String url) {
    Log.d("<webview>", "download: " + url);
    // Kept for onSuccess, which uses it as the unzip target and does nothing while it is empty.
    downloadUrl = url;
    if (listener != null) {
      // Posted through mainHandler so the dialog is built on the main thread, whichever thread
      // download is called on.
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          listener.showConfirmDialog();
        }
      });
    }
  }

  public void fetchWebViewModel() {
    ApiClient.create(MiWebViewApi.class).getWebViewModel().enqueue(new ResultCallback<WebViewModel>() {
      @Override
      public void onSuccess(WebViewModel webViewModel) {
        Log.d("<webview>", "onResponse: "+webViewModel);
        // When checkInValid rejects the model, the UI is left as it is: no progress dialog is
        // shown and no task starts.
        if (!WebViewModel.checkInValid(webViewModel)) {
          // The MD5 goes to the transfer task together with the URL. This object receives the
          // task's progress, failure and success callbacks.
          TransferTask downloadTask = new HttpDownloadTask.DownloadBuilder()
            .setUrl(webViewModel.getUrl())
            .setMd5(webViewModel.getMd5())
            .setListener(WebViewDownloader.this)
            .build();
          if (listener != null) {
            // The progress dialog is shown before the task starts, so the earliest onProgress
            // calls already have a dialog to update.
            listener.showProgressDialog();
            TransferManager.getInstance(XgameApplication.getInstance()).startTask(downloadTask);
          }
        }
      }

      @Override
      public void onFailure(WebViewModel data) {
        if (listener != null) {
          listener.dismissDialogs();
        }
      }
    });
  }

  @Override
  public void onSuccess(String taskId, final String filePath) {
    Log.d("<webview>", "onSuccess: " + filePath);
    if (!TextUtils.isEmpty(downloadUrl)) {
      // Unzipping runs on the AsyncTask pool, off the thread that delivered onSuccess; both
      // outcomes are posted back to the main thread.
      AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
          try {
            // unpack the downloaded package to the path the webview asked for
            String targetDir = downloadUrl;
            // Validation runs before anything is written. A rejected archive leaves the target
            // untouched and goes to the IOException branch.
            checkEntriesInsideDir(filePath, targetDir);
            FileUtils.unzip(filePath, targetDir);
            runOnMainThread(new Runnable() {
              @Override
              public void run() {
                if (listener != null) {
                  listener.showReadyDialog();
                }
              }
            });
          } catch (IOException e) {
            e.printStackTrace();
            runOnMainThread(new Runnable() {
              @Override
              public void run() {
                if (listener != null) {
                  listener.dismissDialogs();
                }
              }
            });
          }
        }
      });
    }
  }

  @Override
  public void onProgress(String taskId, float progress, float speed) {
    Log.d("<webview>", "onProgress: " + progress + " speed " + speed);
    if (listener!=null){
      // The cast truncates, so 42.7 becomes 42. Unlike download and onSuccess, this method and
      // onFail call the listener on the delivering thread without posting.
      listener.updateProgress((int) progress);
    }
  }

  @Override
  public void onFail(String taskId, int errorCode, String message) {
    Log.d("<webview>", "onFail: " + errorCode);
    if (listener != null) {
      listener.dismissDialogs();
    }
  }

  @Override
  public void onVerify(String taskId) {
  }

  @Override
  public void onStateChange(String taskId, int oldState, int newState) {

  }

  public void startPreload() {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        // Registration and the webview setting are applied before preload, so this downloader is
        // already in place when preload runs.
        WebView.setPackageDownloader(WebViewDownloader.this);
        applySystemWebViewSetting();
        WebView.preload();
      }
    });
  }

  private void applySystemWebViewSetting() {
    // Missing settings force the system webview; otherwise useMiWebView set to true turns forcing
    // off.
    ClientSettings clientSettings = AppSettingsProvider.getSettings();
    if (clientSettings == null) {
      Log.d("<webview>", "checkMiWebViewEnable: setting is null");
      WebView.setForceUsingSystemWebView(true);
      return;
    }
    Log.d("<webview>", "checkMiWebViewEnable UseMiWebView: " + clientSettings.useMiWebView);
    WebView.setForceUsingSystemWebView(!clientSettings.useMiWebView);
  }

  private static void checkEntriesInsideDir(String zipPath, String targetDir) throws IOException {
    // Canonical paths resolve "." and ".." segments. The prefix ends with a separator, so a base
    // of /data/web does not accept /data/web2/x. An entry "../x" resolves to /data/x and is
    // rejected, while an entry resolving to the base itself passes.
    String basePath = new File(targetDir).getCanonicalPath();
    String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    ZipFile zipFile = new ZipFile(zipPath);
    try {
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      while (entries.hasMoreElements()) {
        String outPath = new File(basePath, entries.nextElement().getName()).getCanonicalPath();
        if (!outPath.equals(basePath) && !outPath.startsWith(basePrefix)) {
          throw new IOException("Zip entry outside target dir: " + outPath);
        }
      }
    } finally {
      // Closed in finally so the zip handle is released whether the scan passes or throws.
      zipFile.close();
    }
  }

  /**
   * Bound to the main looper when the object is created, so runnables posted from any thread run
   * on the UI thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private void runOnMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
