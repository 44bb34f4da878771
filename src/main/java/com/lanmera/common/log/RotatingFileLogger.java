package com.lanmera.common.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The rotating logger writes into two rotating log files in a directory you provide.
 * When the current file reaches the maximum size, the other file is emptied and written next.
 * <p>
 * You can set the maximum allowed size for each log file
 * by RotatingFileLogger.getInstance("/your/log/dir").setMaxFileSize(2*1024*1024);
 */
public class RotatingFileLogger {
    /**
     * Only one logger exists per process. The logDir of the first getInstance call is used, and
     * later directories are ignored.
     */
    private static RotatingFileLogger instance;
    ArrayList<String> lines = new ArrayList<>();
    private File firstLogFile;
    private File secondLogFile;
    private File currentFile; // log file to write to
    /**
     * Until setMaxFileSize is called this is 0. At 0 every batch switches files and empties the
     * other one.
     */
    private long maxFileSize;  // max size (bytes) of each log file
    private HandlerThread thread = new HandlerThread("FileLogger");
    private FlushHandler handler;

    /**
     * Both files are created up front so that length() has a real file to measure.
     */
    private RotatingFileLogger(String logDir) {
        try {
            firstLogFile = new File(logDir, "log1.txt");
            if (!firstLogFile.exists()) {
                firstLogFile.createNewFile();
            }

            secondLogFile = new File(logDir, "log2.txt");
            if (!secondLogFile.exists()) {
                secondLogFile.createNewFile();
            }
            currentFile = firstLogFile;
        } catch (IOException ex) {
            // A folder that cannot be made here yet is made when the first batch is written.
            currentFile = firstLogFile;
        }


        thread.start();
        handler = new FlushHandler(thread.getLooper());
    }

    public static synchronized RotatingFileLogger getInstance(String logDir) {
        if (instance == null) {
            instance = new RotatingFileLogger(logDir);
        }
        return instance;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * Queues a line. It is written at 50 lines or on flush(), always on the logger thread.
     */
    public void write(String content) {
        Message msg = handler.obtainMessage(1000, content);
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    public void flush() {
        Message msg = handler.obtainMessage(1000);
        msg.arg1 = 2;
        handler.sendMessage(msg);
    }

    private void flushLines() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++)
            sb.append(lines.get(i)).append("\n");
        writeToFile(sb.toString());
        lines.clear();
    }

    private void writeToFile(String content) {
        // Size is checked before appending, so a file can exceed the limit by one batch. Example:
        // with a 1 MB limit and a file 10 bytes short, a 4 KB batch still goes there, and the next
        // batch switches files.
        if (currentFile.length() >= maxFileSize) {
            // Switching empties the file being switched to, which holds the older log. At most two
            // files of history survive.
            if (currentFile == firstLogFile) {
                FileUtils.truncateFile(secondLogFile);
                currentFile = secondLogFile;
            } else {
                FileUtils.truncateFile(firstLogFile);
                currentFile = firstLogFile;
            }
        }
        if (!TextUtils.isEmpty(content))
            FileUtils.writeFile(currentFile.getAbsolutePath(), content, true);
    }

    // what 1000: log request (arg1 1 = add a line, 2 = flush)
    class FlushHandler extends Handler {

        public FlushHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on the logger thread only, so lines and currentFile are never touched concurrently.
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String body = (String) msg.obj;
            int type = msg.arg1;
            if (1000 == what) {
                if (type == 1) {
                    lines.add(body);
                    if (lines.size() >= 50) {
                        flushLines();
                    }
                } else if (type == 2) {
                    flushLines();
                }
            }
        }
    }
}
