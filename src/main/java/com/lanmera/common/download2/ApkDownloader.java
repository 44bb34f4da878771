/*
 * Downloads an APK over the shared OkHttp client, stores it in an apk folder as appId.apk, and
 * starts the system installer on it. download writes to a .part file and renames it only when it
 * is complete, so getApkPath and isApkExists see either a whole file or none. Progress, success
 * and failure reach the listener on the main thread through mainHandler, in the order they were
 * posted.
 */
package com.lanmera.common.download2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lanmera.common.net.HttpClientHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an APK (the app update) to the app's files, named after ApkInfo.appId, and opens the
 * installer for it.
 */
public class ApkDownloader {

    /** Authority of the FileProvider that hands the APK to the installer. */
    private static final String PROVIDER_SUFFIX = ".apkprovider";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getApkPath(Context context, String appId) {
        return new File(getApkDir(context), appId + ".apk").getAbsolutePath();
    }

    public static boolean isApkExists(Context context, String appId) {
        return new File(getApkPath(context, appId)).isFile();
    }

    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI handed to another app throws, so a content URI is made
            // through the FileProvider. Its authority must match the provider declared in the
            // manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static File getApkDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the folder
        // falls back to internal storage.
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        return dir;
    }

    /**
     * Downloads in the background to a part file, renamed to the APK path once complete.
     */
    public void download(ApkInfo info, final DownloadListener2 listener) {
        final File target = new File(getApkPath(context, info.appId));
        final File part = new File(target.getPath() + ".part");
        Request request;
        try {
            // Request.Builder.url throws on a malformed or null address. That becomes a posted
            // failure, not an exception thrown to the caller.
            request = new Request.Builder().url(info.downloadUrl).build();
        } catch (RuntimeException e) {
            postFailed(listener);
            return;
        }
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        postFailed(listener);
                        return;
                    }
                    save(body, part, listener);
                    // A failed rename throws an IOException, so the catch deletes the part file
                    // and reports failure.
                    if (!part.renameTo(target)) {
                        throw new IOException("rename failed: " + target);
                    }
                    postSuccess(listener, target.getAbsolutePath());
                } catch (IOException e) {
                    part.delete();
                    postFailed(listener);
                } finally {
                    // Closing the response also closes the body stream that save read, whichever
                    // path was taken.
                    response.close();
                }
            }
        });
    }

    private void save(ResponseBody body, File part, DownloadListener2 listener) throws IOException {
        File dir = part.getParentFile();
        // The folder may not exist yet, for example on the first download into internal storage.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        // contentLength is -1 when the server sends no length, and then no progress is posted.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // done is a long, so done * 100 does not overflow on large files. For example,
                    // 3,000,000 of 12,000,000 bytes gives 25.
                    int percent = (int) (done * 100 / total);
                    // Posts once per percent step rather than once per 8 KB buffer.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(listener, percent);
                    }
                }
            }
        } finally {
            out.close();
        }
    }

    private void postProgress(final DownloadListener2 listener, final int percent) {
        // The handler runs the listener on the main thread, after any messages posted earlier.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(percent);
            }
        });
    }

    private void postSuccess(final DownloadListener2 listener, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(path);
            }
        });
    }

    private void postFailed(final DownloadListener2 listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
