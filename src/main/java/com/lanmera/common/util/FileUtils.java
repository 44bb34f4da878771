/*
 * Hands file deletion and size text to other classes. It sums directory sizes by recursion,
 * resolves and creates the download folder, and reads whole files into memory.
 */
package com.lanmera.common.util;

import android.content.Context;

import com.lanmera.util.FileSizeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean deleteRecursively(File dirOrFile) {
        return com.lanmera.common.log.FileUtils.deleteRecursively(dirOrFile);
    }

    public static String formatSize(long size) {
        return FileSizeUtil.formatFileSize(size);
    }

    // Total size in bytes of the files under path; 0 when it does not exist.
    public static long calculateDirSize(String path) {
        return path == null ? 0L : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        // A plain file adds its length. Anything else is walked as a directory, and a missing path
        // lists no children, so it counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    // The app's "download" folder, on external storage when there is one.
    public static String getDownloadDir(Context context) {
        // getExternalFilesDir gives null when shared storage is unavailable, so the internal files
        // folder is used then.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // mkdirs returns false when the folder already exists; the result is ignored and the path
        // is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // The whole file, or null when it cannot be read.
    public static byte[] readBytes(File file) {
        if (file == null) {
            return null;
        }
        // The stream is closed even when a read fails. A missing file throws
        // FileNotFoundException, an IOException, so it also gives null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
