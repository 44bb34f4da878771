/*
 * Streams a file through an MD5 digest in 8 KB reads and renders the 16-byte result as 32 hex
 * characters; a read error or a missing algorithm is logged and turned into null.
 */
package com.calrovo.common.filetransfer.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * MD5 of the file content in lower-case hex, or null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask maps the signed byte to 0..255 (-1 becomes 255, printed ff), and %02x
                // pads a small value such as 10 to 0a, so every byte takes exactly two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            FileTransferLog.error("FileTransfer", "md5 of " + file + " failed: " + e);
            return null;
        } finally {
            // Runs on success and on failure; in stays null when getInstance or the
            // FileInputStream constructor throws, which IoUtils.close accepts.
            IoUtils.close(in);
        }
    }
}
