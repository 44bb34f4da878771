/*
 * Appends log lines to one file from a dedicated background thread. write and flush only post
 * messages to a Handler on that thread, so the line buffer is touched only there. Lines collect
 * until 50 are held or a flush arrives, then are joined with newlines and appended through
 * FileUtils.writeFile.
 */
package com.lanmera.common.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

public class BufferedLogWriter {
    /**
     * Touched only on the handler thread, so it needs no locking.
     */
    ArrayList<String> lines = new ArrayList<>();
    private HandlerThread thread = new HandlerThread("FileLogger");
    private String logPath;
    private WriteHandler handler;

    public BufferedLogWriter(String logPath) {
        this.logPath = logPath;
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so it must come after
        // start.
        handler = new WriteHandler(thread.getLooper());
    }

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

    // what 1000: log request (arg1 1 = add a line, 2 = flush); what 2000: flush and stop the thread
    class WriteHandler extends Handler {

        public WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            String body = (String) msg.obj;
            int type = msg.arg1;
            if (1000 == what) {
                if (type == 1) {
                    lines.add(body);
                    // Example: the 50th buffered write triggers a flush of all 50 lines at once.
                    if (lines.size() >= 50) {
                        flushLines();
                    }
                } else if (type == 2) {
                    flushLines();
                }
            } else if (2000 == what) {
                flushLines();
                // Quitting ends the background thread, so messages sent after this are not
                // handled.
                getLooper().quit();
            }
        }
    }

    private void flushLines() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++)
            sb.append(lines.get(i)).append("\n");
        writeToFile(sb.toString());
        lines.clear();
    }

    private void writeToFile(String content) {
        // A flush with no buffered lines produces an empty string and writes nothing.
        if (!TextUtils.isEmpty(content))
            FileUtils.writeFile(logPath, content, true);
    }
}
