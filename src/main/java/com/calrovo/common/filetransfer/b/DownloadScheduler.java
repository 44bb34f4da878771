/*
 * Decides whether a download TaskInfo may start now and, if so, submits it to the shared thread
 * pool as an HttpDownloadTask. dispatchTask runs its checks in order: it leaves a task in state 30
 * alone, re-checks a state 50 file on disk, applies the inherited network rule and then the
 * running-count limit, and finally marks the task 30 and calls startTask. prepareTask brings the
 * stored counters back in line with the file on disk. scheduleNext posts a delayed command to the
 * manager, and TaskDispatcher.updateState calls it whenever a transfer ends in state 50, 60 or 40.
 */
package com.calrovo.common.filetransfer.b;

import android.text.TextUtils;

import com.calrovo.common.filetransfer.core.TaskCommand;
import com.calrovo.common.filetransfer.core.TaskInfo;
import com.calrovo.common.filetransfer.core.TransferManager;
import com.calrovo.common.filetransfer.core.TransferTask;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadScheduler extends TaskDispatcher {
	

	public DownloadScheduler(TransferManager manager, ThreadPoolExecutor exe, TaskDispatcher2 listener) {
		super(manager, exe, listener);
	}
	
	/**
	 * Counts through the manager with argument 1; dispatchTask compares this against
	 * getMaxRunningCount to limit how many downloads run at once.
	 */
	public int getRunningCount() {
		return manager.countRunning(1);
	}	
	public int getMaxRunningCount() {
		return manager.getThreadCount();
	}

	/**
	 * manualRetry only increments the retry counter; the download itself runs later on an executor
	 * thread, so this returns at once.
	 */
	public void startTask(TaskInfo task, boolean manualRetry) {
		if (manualRetry) {
			task.incrementRetryCount();
		}

		HttpDownloadTask dt = new HttpDownloadTask(context, task, this);
		executor.submit(dt);
	}
	
	@Override
	public void deleteTask(TaskInfo task) {		
		// The file goes first, then the database row and the manager entry; a file that does not
		// exist is simply skipped.
		File file = new File(task.getFilePath());
		if(file.exists()) {
			file.delete();
		}

		database.delete(task);
		manager.removeDownload(task);
	}

	@Override
	public void scheduleNext() {
		// A new download task is built from a fixed URL, wrapped as command 5 and handed to the
		// manager with a 500 ms delay.
		TransferTask stick = new com.calrovo.common.filetransfer.core.HttpDownloadTask.DownloadBuilder().setUrl("http://download/reschduler").build();
		TaskCommand cmd = new TaskCommand(5, stick);
		scheduleDelayed(cmd, 500);
	}
	

	@Override
	public void dispatchTask(TaskInfo task, boolean forceRun) {
		// Read before any checks, so the count does not include this task even though it is set to
		// 30 just before startTask.
		int currentRunning = getRunningCount();
		int state = task.getState();
		// a task that is already started is left alone
		if (state == 30) {
			return;
		}
		// For state 50 with a path, a file whose length equals getTotalBytes (e.g. 2048 of 2048)
		// only re-notifies success. Otherwise prepareTask resyncs the counters and the task falls
		// through to a new start; with an empty path it also falls through.
		if (state == 50) {
			String path = task.getFilePath();
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists() && file.length() == task.getTotalBytes()) {
					// file complete, return
					task.notifySuccess();
					return;
				}
				
				// file missing or incomplete, reprepare task
				prepareTask(task);
			}
		}

		//check network type
		if (!isNetworkAllowed(manager.getContext(), task)) {
			// Both waiting cases set state 20 and store their reason code in the progress field,
			// just as updateState stores error codes.
			task.setState(20);
			task.setProgress(1004);
			task.notifyFail(1004, "wait network");
			return;
		}
		
		//to avoid too many task
		if (currentRunning >= getMaxRunningCount()) {
			task.setState(20);
			task.setProgress(1005);
			task.notifyFail(1005, "too many download job running, please waiting");
			return;
		}
	
		//schedule the job
		task.setState(30);
		startTask(task, forceRun);
	}
	
	/**
	 * Clears the retry count and percent, then sets bytesDone to the file's real length (0 if the
	 * file is absent) and persists the change.
	 */
	public void prepareTask(TaskInfo mTransTask) {
		// reset current retry count
		mTransTask.setRetryCount(0);
	
		// reset percent of current task
		mTransTask.setLastPercent(0.0f);
		
		File file = new File(mTransTask.getFilePath());
		long currentBytes = 0;
		if (file.exists()) {
			currentBytes = file.length();
			
		}
		//if current bytes not equals the cache, reset cache
		if (currentBytes != mTransTask.getBytesDone()) {
			mTransTask.setBytesDone(currentBytes);
		}
		database.update(mTransTask);
	}

	@Override
	public void removeTask(TaskInfo task) {
		// Unlike deleteTask, this only drops the manager entry and leaves the file and the
		// database row.
		manager.removeDownload(task);
	}

}
