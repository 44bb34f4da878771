/*
 * Builds a user-agent string once, at class load, from the Android build fields. It also holds
 * shared transfer defaults and maps error codes to log text.
 */
package com.calrovo.common.filetransfer.core;

import android.os.Build;
import android.text.TextUtils;

public class UserAgent {
    public final static String userAgent;
    /**
     * 128 KiB, i.e. 131,072 bytes.
     */
    public static int bufferSize = 128 * 1024;
    public static int maxRetries = 5;

    static {
        StringBuilder sb = new StringBuilder();
        boolean validRelease = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean validId = !TextUtils.isEmpty(Build.ID);
        // The model is included only on release builds, where the codename is "REL".
        boolean validModel = "REL".equals(Build.VERSION.CODENAME)
                && !TextUtils.isEmpty(Build.MODEL);

        // Example with release "13", model "M1" and id "X1": "ExampleFileTransfer/13 (Linux; U;
        // Android 13; M1 Build/X1)". With all three empty it is "ExampleFileTransfer (Linux; U;
        // Android)".
        sb.append("ExampleFileTransfer");
        if (validRelease) {
            sb.append("/").append(Build.VERSION.RELEASE);
        }
        sb.append(" (Linux; U; Android");
        if (validRelease) {
            sb.append(" ").append(Build.VERSION.RELEASE);
        }
        // The semicolon is added only when a model or an id follows it.
        if (validModel || validId) {
            sb.append(";");
            if (validModel) {
                sb.append(" ").append(Build.MODEL);
            }
            if (validId) {
                sb.append(" Build/").append(Build.ID);
            }
        }
        sb.append(")");
        userAgent = sb.toString();
    }

    public static String describeStatus(int errorCode) {
        String desc = "unknow status";

        // Covers some HTTP-range codes between 400 and 501 and the task codes 1001 to 1005. Any
        // other code, including a status such as 404 passed through by fromHttpResponse, reads
        // "unknow status".
        switch (errorCode) {
            case 413:
                desc =  "bad request";
                break;

            case 400:
                desc =  "file md5 check error";
                break;

            case 489:
                desc =  "can not resume";
                break;
            case 492:
                desc =  "file error";
                break;
            case 495:
                desc =  "http data error";
                break;
            case 497:
                desc = "too many redirects";
                break;
            case 493:
                desc = "unhandled redirect";
                break;
            case 494:
                desc = "unhandled http code";
                break;
            case 491:
                desc = "unknown error";
                break;
            case 1002:
                desc = "task not paused";
                break;

            case 1003:
                desc = "task not running";
                break;

            case 1001:
                desc = "task not exist";
                break;

            case 500:
                desc = "user pause";
                break;

            case 501:
                desc = "user stop";
                break;

            case 1005:
                desc = "too many tasks";
                break;

            case 1004:
                desc = "net type dis-match";
                break;
        }

        return desc;
    }
}
