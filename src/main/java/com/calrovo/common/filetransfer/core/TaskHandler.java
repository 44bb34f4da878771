/*
 * Runs on the manager's work thread and turns each queued TaskCommand into a call on the
 * dispatcher. Before dispatching, it lets the task prepare itself against the current config and
 * looks up any stored TaskInfo for it. The dispatcher therefore gets the command plus existing
 * state, or null.
 */
package com.calrovo.common.filetransfer.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovo.common.filetransfer.b.TaskDispatcher2;

public class TaskHandler extends Handler {

    private TransferManager manager;

    private TaskDispatcher2 dispatcher;

    public TaskHandler(Looper looper, TransferManager manager, TaskDispatcher2 dispatcher) {
        super(looper);

        this.manager = manager;
        this.dispatcher = dispatcher;
    }

    @Override
    public void handleMessage(Message msg) {
        // The manager's sendDelayed puts the TaskCommand itself into Message.obj, which is why
        // this cast holds.
        dispatch((TaskCommand) msg.obj);
    }

    private void dispatch(TaskCommand command) {
        TransferTask task = command.getTask();
        TaskInfo info = null;
        if (task != null) {
            // prepare runs before the lookup; for downloads it may set the file path.
            task.prepare(manager.getConfig());
            info = manager.getTaskInfo(task);
        }

        dispatcher.dispatch(command, info);
    }


}
