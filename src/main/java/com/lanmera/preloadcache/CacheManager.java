/*
 * Maps resource URLs to paths under one cache directory on external storage, guesses a MIME type
 * from a URL's extension, and tracks whether a cached entry is still valid. The query string is
 * stripped before each URL-to-path mapping, MIME lookup and hash key, so URLs differing only in
 * their query share one entry. saveFileSignature stores an MD5 of a file's path, size,
 * modification time and name in FileInfoStore under the URL. isUpToDate recomputes that hash for
 * getCachePath(url) and deletes the entry on any mismatch. cacheDir is shared static state that
 * every path method reads at call time and setSubDir replaces.
 */
package com.lanmera.preloadcache;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理下载文件的本地缓存路径和校验信息
 */
public class CacheManager {

    private static final String storageRootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * The default starts and ends with a separator, the same shape setSubDir produces.
     */
    private static String cacheSubDir = "/.migo/";
    private static String cacheDir = storageRootPath + cacheSubDir;
    private static Map<String, String> mimeTypes;

    static {
        // Keys include the leading dot and are matched exactly, so ".PNG" or an unlisted extension
        // makes getMimeType return null.
        mimeTypes = new HashMap<>();
        mimeTypes.put(".css", "text/css");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".js", "application/javascript");
        mimeTypes.put(".xml", "text/xml");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".txt", "text/plain");

        mimeTypes.put(".svg", "text/xml");
        mimeTypes.put(".ttf", "font/ttf");
        mimeTypes.put(".woff", "font/woff");
        mimeTypes.put(".json", "application/json");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".gz", "application/x-gzip");
        mimeTypes.put(".avi", "video/avi");

        // Runs once at class load, so the default directory is attempted before any path is handed
        // out.
        ensureCacheDir();
    }

    /**
     * Null or empty input leaves cacheDir unchanged; otherwise "cache" becomes "/cache/", giving
     * root + "/cache/".
     */
    static void setSubDir(String sub) {
        if (!TextUtils.isEmpty(sub)) {
            if (!sub.startsWith(File.separator)) {
                sub = File.separator + sub;
            }

            if (!sub.endsWith(File.separator)) {
                sub += File.separator;
            }

            cacheDir = storageRootPath + sub;
            ensureCacheDir();
        }
    }

    /**
     * 根据文件url获取文件mime-type
     *
     * @param url 文件url
     * @return mime-type
     */
    public static String getMimeType(String url) {
        if (TextUtils.isEmpty(url)) return null;

        url = stripQuery(url);
        int pos = url.lastIndexOf(".");
        if (pos > 0 && pos > url.lastIndexOf("/")) {
            String type = url.substring(pos, url.length());
            return mimeTypes.get(type);
        } else {
            //如果链接后面是没有“.后缀”的情况下，也就是动态链接的情况下，一般是html
            return "text/html";
        }
    }

    private static void ensureCacheDir() {
        File file = new File(cacheDir);
        if (!file.exists()) {
            // mkdir makes only the last path level, so the parent of cacheDir must already exist.
            file.mkdir();
        }
    }

    private static String stripQuery(String url) {
        if (url != null && url.contains("?")) {
            // Cuts at the first '?', dropping everything after it.
            return url.substring(0, url.indexOf("?"));
        }

        return url;
    }

    public static String getCachePath(String url) {
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            url = stripQuery(url)
                    .replace("index.html", "");

            if (!url.endsWith(File.separator)) {
                url += File.separator;
            }

            ensureCacheDir();
            path = cacheDir + url.replaceAll("://|/", File.separator);
        }
        return path;
    }

    public static String getFlatCachePath(String url) {

        String path = null;
        if (url != null) {
            url = stripQuery(url);
            ensureCacheDir();
            path = cacheDir + url.replaceAll("://|/", "#");
        }

        return path;
    }

    /**
     * 缓存文件是否仍然有效, 校验信息不一致时删除缓存文件
     */
    public static boolean isUpToDate(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            url = stripQuery(url);

            String path = getCachePath(url);
            if (fileExists(path)) {
                // Uses the query-free URL, the same key saveFileSignature writes; a missing hash,
                // or an empty MD5, counts as a mismatch.
                String previousCheckSumHash = FileInfoStore.getInfo(url, null);
                String currentCheckSumHash = md5(buildFileSignature(new File(path)));

                if (!TextUtils.isEmpty(previousCheckSumHash) &&
                        !TextUtils.isEmpty(currentCheckSumHash) && previousCheckSumHash.equals(currentCheckSumHash)) {
                    result = true;
                } else {
                    File targetFile = new File(path);
                    // A stale or unsigned entry is deleted, so later checks find no file and
                    // return false.
                    deleteRecursively(targetFile);
                }
            }
        }

        return result;
    }

    public static boolean isPreloaded(String requestUrl, String filePath) {
        boolean exited = false;
        if (!TextUtils.isEmpty(requestUrl)) {
            boolean newVersion = isUpToDate(requestUrl);
            boolean filePathNotEmpty = !TextUtils.isEmpty(filePath);
            boolean filePathIsUrl = !filePathNotEmpty;
            // True when filePath is empty, whatever isUpToDate returns, or when filePath is set
            // and isUpToDate holds; isUpToDate always runs for a non-empty requestUrl and may
            // delete a stale entry.
            if ((filePathNotEmpty && newVersion)//1. 如果文件存在了并且有最新版本
                            //2. 文件不存在，并且请求的是 url 视为缓存在了
                            || (filePathIsUrl && newVersion)
                            || (!newVersion && filePathIsUrl)) {
                exited = true;
            }
        }
        return exited;
    }

    public static void deleteRecursively(File target) {
        if (target != null) {
            // Children are deleted first because File.delete fails on a non-empty directory; if
            // listFiles returns null, only the directory delete is tried.
            if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
                target.delete();
            } else {
                if (target.exists()) {
                    target.delete();
                }
            }
        }
    }

    public static String resolvePath(String path) {
        String resolved = null;

        if (!TextUtils.isEmpty(path)) {
            ensureCacheDir();
            // A path under cacheDir is returned unchanged; any other is treated as relative, so
            // "a/b.js" becomes cacheDir + "a/b.js".
            if (!path.startsWith(cacheDir)) {
                resolved = cacheDir + path;
            } else {
                resolved = path;
            }
        }

        return resolved;
    }

    public static String getSafeCachePath(String url) {
        String path = null;

        if (!TextUtils.isEmpty(url)) {
            url = stripQuery(url);

            // Unlike getCachePath, keeps index.html and adds no trailing separator; a URL like
            // "?a=1" strips to empty and yields null.
            if (!TextUtils.isEmpty(url)) {
                ensureCacheDir();
                path = cacheDir + url.replaceAll("://|/", File.separator);
            }
        }

        return path;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void saveFileSignature(String url, String localPath) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
            url = stripQuery(url);
            File targetFile = new File(localPath);
            // Nothing is stored for a missing file, so any earlier hash for the URL stays.
            if (targetFile.exists()) {
                String fileSignature = buildFileSignature(targetFile);
                String md5 = md5(fileSignature);
                FileInfoStore.putInfo(url, md5);
            }
        }
    }

    private static String buildFileSignature(File targetFile) {
        String result = null;
        if (targetFile != null) {
            StringBuilder builder = new StringBuilder();
            // Built from metadata, not contents: moving, resizing or touching the file changes the
            // hash.
            builder
                    .append(targetFile.getAbsolutePath())
                    .append(targetFile.length())
                    .append(targetFile.lastModified())
                    .append(targetFile.getName());

            result = builder.toString();
        }

        return result;
    }

    private static String md5(String input) {
        String result = "";
        // Empty or null input, and a missing MD5 algorithm, both give "".
        if (TextUtils.isEmpty(input)) {
            return result;
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(input.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking maps a signed byte to 0..255, avoiding a sign-extended hex string; byte
                // 0x0A gives "a", padded to "0a", for 32 characters in all.
                int i = b & 0xFF;
                String hex = Integer.toHexString(i);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                builder.append(hex);
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
