/*
 * Base for the dispatchers; it holds the manager, thread pool, context, database client and
 * listener, and gives download threads shared state handling. Subclasses decide in dispatchTask
 * whether a task may start. Running tasks call updateState to persist a state change, notify the
 * TaskInfo and, for 50, 60 or 40, call scheduleNext. During a transfer, saveProgress copies the
 * counters into the TaskInfo, notifies progress and consumes any pending user action before
 * writing the database, so a pause or stop stops the transfer before that write.
 */
package com.calrovo.common.filetransfer.b;

import android.content.Context;

import com.calrovo.common.filetransfer.core.TaskCommand;
import com.calrovo.common.filetransfer.core.TaskInfo;
import com.calrovo.common.filetransfer.core.TransferException;
import com.calrovo.common.filetransfer.core.TransferManager;
import com.calrovo.common.filetransfer.c.NetworkUtils;
import com.calrovo.common.filetransfer.db.DownloadTaskClient;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class TaskDispatcher {
	protected ThreadPoolExecutor executor;
	protected TransferManager manager;
	protected Context context;
	protected DownloadTaskClient database;
	protected TaskDispatcher2 listener;

	
	public TaskDispatcher(TransferManager manager, ThreadPoolExecutor exe, TaskDispatcher2 listener) {
		this.executor = exe;
		this.manager = manager;
		this.context = manager.getContext();
		this.listener = listener;
		// Called in the constructor, so the listener must be non-null and already able to supply
		// the database client.
		this.database = listener.getTaskDb();
	}

	/**
	 * dispatch a task for running
	 * @param task
	 * @param forceRun
	 */
	public abstract void dispatchTask(TaskInfo task, boolean forceRun);

	public abstract void removeTask(TaskInfo task);
	
	/**
	 * delete task
	 * @param task
	 */
	public abstract void deleteTask(TaskInfo task);
	
	public abstract void scheduleNext();
	
	/**
	 * With no network available the result is always false. Priority 100, and any priority other
	 * than 10 or 11, passes; 10 needs network class 0, and 11 needs class 1 to 4.
	 */
	public boolean isNetworkAllowed(Context context, TaskInfo task) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (task.getPriority() == 100) {
				return true;
			} else if (task.getPriority() == 10) {
				return NetworkUtils.getNetworkClass(context) == 0;
			} else if (task.getPriority() == 11){
				int type = NetworkUtils.getNetworkClass(context);
				return type == 1 || type == 2 || type == 3 || type == 4;
			} 
			
			//any other priority is allowed
			return true; 
		}
		return false;
	}
	
	
	
	/**
	 * Checks for a pending pause or stop request and resets it.
	 * @param data
	 * @throws TransferException
	 */
    public void checkUserAction(TaskInfo data) throws TransferException {
		int userAction = data.getUserAction();
		//reset user action
        data.setUserAction(10);
        if (userAction == 40) {
            throw new TransferException(500,
                    "user pause transfer");
        } else if (userAction == 30) {
        		deleteTask(data);
            throw new TransferException(501,
                    "user stop transfer");
        }
    }
    
    /**
     * should only be called by download thread
     * @param data
     * @param state
     * @param error
     */
    public void updateState(TaskInfo data, int state, TransferException error)
    {
    	data.setState(state);
    	if(error != null) {
    		// The error code is stored in the progress field, so observers can read why the task
    		// stopped.
    		data.setProgress(error.getCode());
    	}
		database.update(data);

    	// Only 50, 60 and 40 call scheduleNext, while 45 only notifies; any other state is just
    	// persisted.
    	if(state == 50)
    	{
    		data.notifySuccess();
    		scheduleNext();
		} else if (state == 60) {
			if (error != null) {
				data.notifyFail(error.getCode(), error.getMessage());
			} else {
				data.notifyFail(491, "unknow error");
			}
			scheduleNext();
		} else if (state == 40) {
			// Unlike state 60, this reads the error with no null check, so callers must pass one,
			// as execute does with the 500 exception.
			data.notifyFail(error.getCode(), error.getMessage());
			scheduleNext();
		} else if(state == 45) {
			data.notifyVerify();
		}
    }
    
    public void updateState(TaskInfo data, int state){
    	updateState(data, state, null);
    }
    
    /**
     * save data to database and refresh observer
     */
    public void saveProgress(DownloadTask2.TaskState state, TaskInfo task) throws TransferException
    {
    	// The counters are copied and notified first; checkUserAction may then throw, in which
    	// case the database write below is skipped.
    	task.setBytesDone(state.currentBytes);
    	task.setTotalBytes(state.totalSize);
    	task.notifyProgress(state.speed);

    	//should check user action before perform disk operation 
    	checkUserAction(task);

		// update download progress
		database.update(task);
    }
    
    public void scheduleDelayed(TaskCommand cmd, long when) {
    		// The delay is passed to the manager as its when argument.
    		manager.sendDelayed(cmd, when);
    }
}
