/*
 * Wraps one integer task state and gives log text for the known codes: 10 init, 20 wait, 30
 * running, 40 paused, 45 md5 check, 50 success and 60 failed.
 */
package com.calrovo.common.filetransfer.core;

public class TaskState {
    int state;

    public TaskState(int state) {
        this.state = state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static String describeState(int state) {
        // Codes outside the listed set keep this default.
        String desc = "unknow";
        switch (state) {
            case 10:
                desc = "init";
                break;
            case 20:
                desc = "wait";
                break;
            case 30:
                desc = "running";
                break;
            case 40:
                desc = "paused";
                break;
            case 60:
                desc = "failed";
                break;
            case 45:
                desc = "md5check";
                break;
            case 50:
                desc = "successed";
                break;
        }
        return desc;
    }

}
