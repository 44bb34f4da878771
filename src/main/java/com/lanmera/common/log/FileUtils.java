/*
 * Static file helpers: zip extraction kept inside a target directory, text writes that create
 * parent directories, recursive deletion, truncation, and choosing a log directory.
 */
package com.lanmera.common.log;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Each entry name goes through resolveEntry, so a name that escapes outDir raises IOException;
     * every stream is closed in a finally block even when a copy fails.
     */
    public static void unzip(String filePath, String outDir) throws IOException {
        ZipFile zipFile = new ZipFile(filePath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    resolveEntry(outDir, entry.getName()).mkdirs();
                    continue;
                }
                File file = resolveEntry(outDir, entry.getName());
                //bis 现在就是已经读取到的文件
                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
                try {
                    File parent = file.getParentFile();
                    // Created here because an archive can list a file before its directory entry,
                    // or have no directory entry at all.
                    if (parent != null && (!parent.exists())) {
                        parent.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 2048);
                    try {
                        int count;
                        byte data[] = new byte[2048];
                        //读取字节数组写入到数据中去
                        while ((count = bis.read(data, 0, 2048)) != -1) {
                            bos.write(data, 0, count);
                        }
                        //刷新一下
                        bos.flush();
                    } finally {
                        //关闭输出流
                        bos.close();
                    }
                } finally {
                    //关闭输入流
                    bis.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    private static File resolveEntry(String outDir, String name) throws IOException {
        // Canonical paths resolve ".." and symbolic links. Example: outDir /data/x with name
        // "../y" resolves to /data/y, which lacks the prefix "/data/x/" and is rejected; the added
        // separator also rejects a sibling such as /data/xy.
        File base = new File(outDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // A target equal to the base itself, as from an entry named "./", is allowed.
        if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return target;
    }

    public static boolean writeFile(String filename, String content, boolean append) {
        return writeFileWithCharset(filename, content, "UTF-8", append);
    }

    public static boolean writeFileWithCharset(String filename, String content,
                                               String charsetName, boolean append) {
        try {
            File file = new File(filename);
            // A directory at the target path is deleted with all its contents before the write.
            if (file.isDirectory()) {
                deleteRecursively(file);
            }
            // The parent is taken up to the last "/", so the name must contain one; otherwise
            // lastIndexOf gives -1 and substring throws outside the IOException catch.
            String path = filename.substring(0, filename.lastIndexOf("/"));
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
            // With append true the bytes go to the end of the file; with false they replace its
            // contents.
            FileOutputStream os = new FileOutputStream(file, append);
            try {
                os.write(content.getBytes(charsetName));
            } finally {
                os.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

    }

    /* 递归删除目录以及目录下面的所有文件 */
    public static boolean deleteRecursively(File dirOrFile) {
        // listFiles returns null for a plain file, so a file argument is simply deleted below.
        File[] files = dirOrFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
        dirOrFile.delete();
        // Returns true whatever the individual delete calls reported.
        return true;
    }

    public static void truncateFile(File file) {
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // A FileWriter opened without append cuts the file to zero length.
            FileWriter writer = new FileWriter(file);
            writer.write("");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getLogDir(Context context) {
        String logdir = null;
        // Prefers the app-specific external "log" directory when storage is mounted, falling back
        // to the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File logFile = context.getExternalFilesDir("log");
            if (logFile != null) {
                logdir = logFile.getAbsolutePath();
            }
        }
        if (logdir == null) {
            logdir = context.getFilesDir().getAbsolutePath();
        }
        return logdir;
    }
}
