/*
 * Downloads a zip archive from a url on a background thread, resuming from a partial "#temp" file,
 * then extracts it into a url-derived directory and reports through a ZipLoadCallback. The
 * constructor derives every path from the url. startDownload streams the body into the temp file,
 * renames it to the archive path and calls unzipArchive, which checks each entry through
 * resolveEntryFile. After a successful extraction the archive is replaced by an empty file of the
 * same name, the form ZipCacheManager.isCached looks for, and the archive name is written to a
 * marker file. When hashDirectory is set, the success, unzip-failure, bad-status and exception
 * paths remove the task from ZipCacheManager's list.
 */
package com.download.cache;

import android.util.Log;

import com.download.cache.ZipLoadCallback.ErrorCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileLoader extends BaseLoader {
    private String url;
    private String baseDir;
    private String zipPath;
    private ZipLoadCallback listener;
    private boolean cancelled = false;
    /**
     * Set from needHashPathExtension; besides choosing the directory layout, it decides whether
     * finishing paths call ZipCacheManager.removeTask.
     */
    private boolean hashDirectory = false;
    private String versionName;
    private String markerPath;

    public ZipFileLoader(String url, String baseDir, ZipLoadCallback listener) {
        // Always appends the url-derived directory, the form ZipCacheManager.createTask uses.
        this(url, baseDir, listener, true);
    }

    public ZipFileLoader(String url, String _baseDir, ZipLoadCallback listener, boolean needHashPathExtension) {
        this.url = url;
        int pos = url.lastIndexOf('/');
        this.baseDir = _baseDir;
        if (needHashPathExtension) this.baseDir += UrlKeys.dirKey(url);
        this.zipPath = url.substring(pos);
        this.markerPath = this.baseDir + ".__gamever";
        this.versionName = this.zipPath;
        this.zipPath = this.baseDir + this.zipPath;
        this.listener = listener;
        this.hashDirectory = needHashPathExtension;
    }

    @Override
    public void startDownload() {
        // Data goes to zipPath plus "#temp" until the transfer completes, so an interrupted
        // download leaves a file that the next call resumes from.
        final String cachePath = this.zipPath + "#temp";
        File fileTemp = new File(cachePath);
        File dir = fileTemp.getParentFile();
        if (!dir.exists()) {
            // A mkdirs failure is only logged; opening the temp file then fails and the exception
            // path reports onError.
            if (!dir.mkdirs()) {
                Log.e("ZipFileLoader", "mkdirs for " + dir.getAbsolutePath() + " failed");
            }
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long cacheSize = 0;
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;

                try {
                    int lastPercent = 0;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Resume: the length of an existing temp file is requested as the first byte,
                    // so a 206 reply carries only the remainder.
                    if (fileTemp.exists()) {
                        cacheSize = (int) fileTemp.length();
                        conn.setRequestProperty("Range", "bytes=" + cacheSize + "-");
                    }
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200 || responseCode == 206) {
                        // A 200 reply carries the whole file, so the partial data is dropped.
                        if (responseCode == 200) cacheSize = 0;
                        prepareCacheDir(baseDir, markerPath);
                        int total = conn.getContentLength();
                        // onStart receives the length of this reply only; adding cacheSize next
                        // makes total the full file size, e.g. 500 cached bytes plus a 1500-byte
                        // reply gives 2000.
                        listener.onStart(1, total);
                        total += cacheSize;
                        is = conn.getInputStream();
                        // Appends only for 206; a 200 reply overwrites the temp file from its
                        // start, matching the reset of cacheSize to 0.
                        fos = new FileOutputStream(fileTemp, responseCode == 206);
                        byte[] buffer = new byte[(int) 4096];
                        int CurrentPercent;
                        // Percent starts at the share already on disk, 25 in the example above.
                        lastPercent = (int) ((long) cacheSize * 100 / total);
                        int length;
                        while ((length = is.read(buffer)) != -1 && !cancelled) {
                            fos.write(buffer, 0, length);
                            cacheSize += length;
                            // Progress fires only when the percent rises at least two points above
                            // the last report, so from 25 the next call comes at 27; the total + 1
                            // limit keeps these calls below the final value.
                            if ((CurrentPercent = (int) ((long) cacheSize * 100 / total)) > lastPercent + 1) {
                                listener.onProgress(fileTemp, (int) cacheSize, 0, total + 1);
                                lastPercent = CurrentPercent;
                            }
                        }
                        if (cancelled) {
                            listener.onFinish();
                            return;
                        }
                        // Streams are closed and nulled here so the finally block skips them, and
                        // the archive is complete on disk before it is renamed and read.
                        fos.close();
                        fos = null;
                        is.close();
                        is = null;
                        conn.disconnect();
                        conn = null;

                        File file = new File(zipPath);
                        fileTemp.renameTo(file);
                        boolean unzip = unzipArchive();
                        if (!unzip) {
                            listener.onError(ErrorCode.LOAD_ITEM_ERROR, "unzip failed");
                            listener.onFinish();
                            if (hashDirectory) ZipCacheManager.removeTask(ZipFileLoader.this);
                            return;
                        }
                        // The only progress call whose count equals its limit, sent after
                        // extraction succeeds.
                        listener.onProgress(fileTemp, total + 1, 0, total + 1);
                        // an empty file in place of the archive marks the url as cached
                        file.delete();
                        file = new File(zipPath);
                        // Writing the empty file and the marker is best effort: failures are only
                        // printed and onFinish is still called.
                        try {
                            file.createNewFile();
                            file = new File(markerPath);
                            if (file.exists()) file.delete();
                            FileOutputStream s = new FileOutputStream(file);
                            try {
                                // The marker holds the archive name with its leading slash,
                                // encoded in the platform default charset.
                                s.write(versionName.getBytes());
                                s.flush();
                            } finally {
                                s.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        listener.onFinish();
                        if (hashDirectory) ZipCacheManager.removeTask(ZipFileLoader.this);
                    } else {
                        // A 416 means the requested range starts past the end, so the temp file is
                        // dropped and the next attempt starts from byte 0; this branch reports
                        // onError without onFinish.
                        if (responseCode == 416) fileTemp.delete();
                        listener.onError(ErrorCode.LOAD_ITEM_ERROR, "response code: " + responseCode);
                        if (hashDirectory) ZipCacheManager.removeTask(ZipFileLoader.this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listener.onError(ErrorCode.LOAD_ITEM_ERROR, "getException " + ex.getLocalizedMessage());
                    if (hashDirectory) ZipCacheManager.removeTask(ZipFileLoader.this);
                } finally {
                    // Closes whatever the success path did not, including after the early return
                    // or an exception; a failure here is reported as another onError.
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                        if (conn != null) conn.disconnect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        listener.onError(ErrorCode.LOAD_ITEM_ERROR, "getException " + ex.getLocalizedMessage());
                    }
                }
            }
        };
        (new Thread(runnable)).start();

    }

    /**
     * Resolves an archive entry name against the base directory and makes sure
     * the resulting file does not lie outside of it.
     */
    private File resolveEntryFile(String entryName) throws IOException {
        // The entry name is appended to baseDir as plain text, so "../x" with baseDir "/c/d/"
        // gives "/c/d/../x", whose canonical form "/c/x" lies outside and is rejected.
        File unzippedFile = new File(this.baseDir + entryName);
        // Appending "_" and taking the parent yields baseDir itself when it ends in a separator,
        // or its parent directory otherwise; a null parent falls back to the working directory.
        File baseParent = new File(this.baseDir + "_").getParentFile();
        String basePath = (baseParent != null ? baseParent : new File(".")).getCanonicalPath();
        String targetPath = unzippedFile.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/c/dx" from matching the prefix "/c/d".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("entry outside of target directory: " + entryName);
        }
        return unzippedFile;
    }

    /**
     * Extracts the downloaded archive into the base directory.
     */
    private boolean unzipArchive() {
        // Any failure, including an entry rejected by resolveEntryFile, stops extraction and
        // returns false; files written before it stay on disk.
        boolean unzip = true;
        try {
            FileInputStream inputStream = new FileInputStream(zipPath);
            try {
                ZipInputStream zipInputStream =
                        new ZipInputStream(new BufferedInputStream(inputStream));
                try {
                    ZipEntry zipEntry;
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        try {
                            final int BUFFER = 4096;
                            int count;
                            byte data[] = new byte[BUFFER];

                            String unzippingFileName = zipEntry.getName();
                            File unzippedFile = resolveEntryFile(unzippingFileName);
                            if (unzippingFileName.endsWith("/")) {
                                // zipEntry is a directory
                                unzippedFile.mkdirs();
                            } else {
                                // zipEntry is a file
                                File parentUnzippedFile = new File(unzippedFile.getParent());
                                // Parents are created for file entries because an archive need not
                                // list a directory entry before the files inside it.
                                if (!parentUnzippedFile.exists()) {
                                    parentUnzippedFile.mkdirs();
                                }

                                FileOutputStream fileOutputStream =
                                        new FileOutputStream(unzippedFile);
                                BufferedOutputStream bufferedOutputStream =
                                        new BufferedOutputStream(fileOutputStream, BUFFER);
                                try {
                                    // read returns -1 at the end of the current entry, not of the
                                    // whole archive.
                                    while ((count = zipInputStream.read(data, 0, BUFFER)) != -1) {
                                        bufferedOutputStream.write(data, 0, count);
                                    }
                                    bufferedOutputStream.flush();
                                } finally {
                                    bufferedOutputStream.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            unzip = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    unzip = false;
                } finally {
                    // Closing the zip stream also closes the buffered file stream beneath it.
                    zipInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                unzip = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            unzip = false;
        }
        return unzip;
    }
}
