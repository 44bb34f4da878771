/*
 * Stands in for the runtime unpacker of the Egret Native engine library (obfuscated as
 * org.egret.a.c), which is not served: it copies the engine runtime shipped in the app's assets
 * into a directory on storage. Only what DownloadRes4GameService.updateRuntime uses: a(dir) sets
 * the target directory, a(context, assetDir) copies the files under that asset folder there and
 * answers Success, or Failed when the folder is missing, empty or cannot be copied.
 */
package org.egret.a;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c {

    public enum b {
        Success,
        Failed
    }

    private static String targetDir;

    public static void a(String dir) {
        targetDir = dir;
    }

    public static b a(Context context, String assetDir) {
        if (context == null || targetDir == null) {
            return b.Failed;
        }
        try {
            return copy(context, assetDir.endsWith("/") ? assetDir.substring(0, assetDir.length() - 1) : assetDir,
                    new File(targetDir)) > 0 ? b.Success : b.Failed;
        } catch (IOException e) {
            return b.Failed;
        }
    }

    private static int copy(Context context, String asset, File target) throws IOException {
        String[] names = context.getAssets().list(asset);
        if (names != null && names.length > 0) {
            int count = 0;
            for (String name : names) {
                count += copy(context, asset + "/" + name, new File(target, name));
            }
            return count;
        }
        InputStream in;
        try {
            in = context.getAssets().open(asset);
        } catch (IOException e) {
            // a missing asset is not a file to copy
            return 0;
        }
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
        return 1;
    }
}
