package com.calrovo.common.filetransfer.b;

import com.calrovo.common.filetransfer.c.FileTransferLog;
import com.calrovo.common.filetransfer.core.TaskCommand;
import com.calrovo.common.filetransfer.core.TaskInfo;
import com.calrovo.common.filetransfer.core.TransferManager;
import com.calrovo.common.filetransfer.core.TransferTask;
import com.calrovo.common.filetransfer.core.UserAgent;
import com.calrovo.common.filetransfer.db.DownloadTaskClient;

import java.util.concurrent.Executor;

/**
 * Command router of the work thread: 1 start, 2 stop, 3 resume, 4 pause, 5 re-schedule, 6 sync.
 * Downloads go to the DownloadScheduler; there is no runner for uploads.
 */
public class TaskDispatcher2 {
	private static final String TAG = "FileTransfer";

	private TransferManager manager;
	// callbacks of every task run on this executor
	private Executor executor;
	private DownloadTaskClient database;
	private DownloadScheduler downloadScheduler;

	public TaskDispatcher2(TransferManager manager, Executor executor) {
		this.manager = manager;
		this.executor = executor;
		// the database comes first: the scheduler takes it from here
		this.database = new DownloadTaskClient(manager.getContext());
		this.downloadScheduler = new DownloadScheduler(manager, manager.getDownloadExecutor(), this);
	}

	public DownloadTaskClient getTaskDb() {
		return database;
	}

	/**
	 * info is the tracked entry for the command's task, or null.
	 */
	public void dispatch(TaskCommand command, TaskInfo info) {
		int cmd = command.getCommand();
		TransferTask task = command.getTask();
		FileTransferLog.debug(TAG, "dispatch: " + TaskCommand.describeCommand(cmd));
		if (task != null && task.getType() != 1) {
			FileTransferLog.error(TAG, "no runner for upload task " + task.getUrl());
			return;
		}
		if (info == null && cmd >= 2 && cmd <= 4) {
			FileTransferLog.error(TAG, UserAgent.describeStatus(1001) + ": " + task.getUrl());
			return;
		}
		switch (cmd) {
			case 1:
				start(task, info);
				break;
			case 2:
				// a running task is deleted by its download thread at the next chunk
				if (info.getState() == 30) {
					info.setUserAction(30);
				} else {
					downloadScheduler.deleteTask(info);
				}
				break;
			case 3:
				if (info.getState() == 40) {
					downloadScheduler.prepareTask(info);
					downloadScheduler.dispatchTask(info, false);
				} else {
					info.notifyFail(1002, UserAgent.describeStatus(1002));
				}
				break;
			case 4:
				if (info.getState() == 30) {
					info.setUserAction(40);
				} else {
					info.notifyFail(1003, UserAgent.describeStatus(1003));
				}
				break;
			case 5:
				// waiting tasks get another chance
				for (TaskInfo waiting : manager.getDownloadTasks().values()) {
					if (waiting.getState() == 20) {
						downloadScheduler.dispatchTask(waiting, false);
					}
				}
				break;
			case 6:
				sync();
				break;
		}
	}

	/**
	 * A new task is tracked and stored before it is dispatched; a known one is started again.
	 */
	private void start(TransferTask task, TaskInfo info) {
		if (info == null) {
			info = new TaskInfo(task, manager.getConfig(), manager.getContext());
			info.setExecutor(executor);
			manager.addDownload(info);
			database.insertTask(info);
		} else if (info.getState() != 30) {
			downloadScheduler.prepareTask(info);
		}
		downloadScheduler.dispatchTask(info, false);
	}

	/**
	 * Loads the stored tasks into the manager. A task cut off while running or checking waits for
	 * its turn again.
	 */
	private void sync() {
		for (TaskInfo info : database.getAllTasks()) {
			info.setExecutor(executor);
			if (info.getState() == 30 || info.getState() == 45) {
				info.setState(20);
				database.update(info);
			}
			if (info.getType() == 1) {
				manager.addDownload(info);
			} else {
				manager.addUpload(info);
			}
		}
	}
}
