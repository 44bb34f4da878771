/*
 * Performs one blocking HTTP GET per item on the calling thread and saves the body under the
 * digest of the URL in the target directory. Data is first written to that name plus a suffix and
 * renamed to the final name only on success. Every failure path deletes the partial file and
 * reports through the callback. The path passed around as tempFilePath is the final name; the
 * suffix is added wherever the temporary file is used.
 */
package com.lanmera.common.download;

import com.calrovo.common.filetransfer.c.IoUtils;
import com.lanmera.common.util.DigestUtils;
import com.lanmera.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class FileDownloader<T extends DownloadItem> implements DownloadJob<T> {

    private static final String TAG = FileDownloader.class.getSimpleName();

    private String tempSuffix = "-downloading";
    /**
     * 102,400 bytes are read and written per loop iteration.
     */
    private int bufferSize = 1024 * 100; //100KB
    private String directory;
    private DownloadCallback<T> callback;

    public FileDownloader(String directory, DownloadCallback<T> callback) {
        this.directory = directory;
        this.callback = callback;
    }

    @Override
    public void process(T item) {
        String urlPath = item.getUrl();
        URL url = toUrl(urlPath);
        // An invalid URL throws instead of reporting failure, so the callback is never called for
        // it.
        if (url == null) {
            throw new IllegalArgumentException(String.format("not a validated url: %s", urlPath));
        }

        Logger.info(TAG, "start to download s%" + urlPath);
        File file = new File(directory);
        if (file.exists() == false) {
            file.mkdir();
        }

        String fileName = DigestUtils.digest(urlPath.getBytes());
        // Example: directory /d and digest abc give the final path /d/abc, while the data is
        // streamed into /d/abc-downloading.
        String tempFilePath = directory + File.separator + fileName;

        HttpURLConnection conn = null;
        BufferedInputStream inStream = null;
        FileOutputStream outStream = null;
        //  Open a connection to that URL.
        try {
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts of 5000 ms.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            // Check if the HTTP response is "OK".
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Read the data from the connection.
                inStream = new BufferedInputStream(conn.getInputStream());
                File tempFile = new File(directory, DigestUtils.digest(urlPath.getBytes()) + tempSuffix);
                if (tempFile.exists() == false) {
                    tempFile.createNewFile();
                }

                outStream = new FileOutputStream(tempFile);
                final byte[] buffer = new byte[bufferSize];
                int len;
                // read returns -1 at end of stream, and each write copies only the len bytes
                // actually read.
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();

                // A failed close counts as a failed download; the finally block still tries to
                // close the output stream.
                try {
                    inStream.close();
                } catch (IOException ex) {
                    onFailure(item, tempFilePath);
                    return;
                } finally {
                    try {
                        outStream.close();
                    } catch (IOException e1) {
                        onFailure(item, tempFilePath);
                        return;
                    }
                }
                onSuccess(item, tempFilePath);
                return;
            }
            // Any status other than 200 reaches here without writing data and is reported as a
            // failure.
            conn.disconnect();
            onFailure(item, tempFilePath);
        } catch (ProtocolException e) {
            onFailure(item, tempFilePath);
        } catch (IOException e) {
            // Closes whatever streams were opened before the error and drops the connection before
            // the partial file is cleaned up.
            IoUtils.close(inStream);
            IoUtils.close(outStream);
            if (conn != null) {
                conn.disconnect();
            }
            onFailure(item, tempFilePath);
        }
    }

    /**
     * The rename and item updates happen only if the temporary file exists, but the callback is
     * invoked with the final path either way.
     */
    private void onSuccess(T item, String tempFilePath) {
        File file = new File(tempFilePath + tempSuffix);

        if (file.exists()) {
            file.renameTo(new File(tempFilePath));
            item.setSuccess(true);
            item.setLocalPath(tempFilePath);

            Logger.info(TAG, "[" + System.currentTimeMillis() + "]download file success " + item.getUrl());
        }

        if (callback != null) {
            callback.onSuccess(item, tempFilePath);
        }
    }

    private void onFailure(T item, String tempFilePath) {
        Logger.info(TAG, "download file fail " + item.getUrl());
        File file = new File(tempFilePath + tempSuffix);
        if (file.exists()) {
            file.delete();
        }

        if (item != null) {
            item.setSuccess(false);
        }
        if (callback != null) {
            callback.onFailure(item);
        }
    }

    private URL toUrl(String urlPath) {
        URL url = null;
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            //IGNORE
        }

        return url;
    }

}
