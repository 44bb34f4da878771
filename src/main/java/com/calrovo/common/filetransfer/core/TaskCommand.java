/*
 * Pairs an integer command code with the task it acts on. The pair travels as the message object
 * through the work-thread handler, and describeCommand maps the codes to log text.
 */
package com.calrovo.common.filetransfer.core;

public class TaskCommand {
    //name of command
    private int command;
    //data for handling with command
    private TransferTask task;

    public int getCommand() {
        return command;
    }

    public TransferTask getTask() {
        return task;
    }

    /**
     * The task may be null, as with the sync command 6 that TransferManager sends.
     */
    public TaskCommand(int command, TransferTask task) {
        this.command = command;
        this.task = task;
    }

    public static String describeCommand(int command) {
        // Codes 1 to 6 get a label; any other value keeps this default.
        String desc = "unknow cmd";
        switch (command) {
            case 1:
                desc = "start task";
                break;
            case 4:
                desc = "pause task";
                break;
            case 3:
                desc = "resume task";
                break;
            case 2:
                desc = "stop task";
                break;
            case 5:
                desc = "re-schdule task";
                break;
            case 6:
                desc = "sync task";
                break;
        }
        return desc;
    }
}
