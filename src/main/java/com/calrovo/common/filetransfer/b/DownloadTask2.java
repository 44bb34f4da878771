package com.calrovo.common.filetransfer.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.calrovo.common.filetransfer.core.TaskInfo;
import com.calrovo.common.filetransfer.core.TransferException;
import com.calrovo.common.filetransfer.c.FileTransferLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runnable run on the dispatcher's executor. It parses the URL, holds a wake lock and reports the
 * final state, and subclasses supply performDownload.
 */
public abstract class DownloadTask2 implements Runnable {
	protected TaskDispatcher dispatcher;
	protected TaskInfo task;
	protected Context context;
	
	
	public DownloadTask2(Context context, TaskInfo task, TaskDispatcher dispatcher) {
		this.task = task;
		this.context = context;
		this.dispatcher = dispatcher;
	}

	@Override
	public void run() {
        // Nothing is allowed to escape to the executor thread; anything left is only logged.
        try {
			execute();
		} catch (Exception e) {
			FileTransferLog.debug("FileTransfer", e.toString());
		}
	}

	public void execute() {
		PowerManager.WakeLock wakeLock = null;
		TaskState ts = new TaskState(task);
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

		try {			
			//url resovle, if error, throw ex
			try {
				// A malformed URL ends as state 60 with code 413.
				ts.url = new URL(ts.sourceUrl);
			} catch (MalformedURLException e) {
				throw new TransferException(413, e);
			}
			
			// get wakelock right now
			try {
				// A partial wake lock keeps the CPU running during the transfer. Failing to get
				// one does not stop the download.
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FileTransfer");
				wakeLock.acquire();
			} catch (Exception e) {
				e.printStackTrace();
			}

			//update status to started
			dispatcher.updateState(task, 30);
			//start download
			performDownload(ts);
			
			// State 50 is reached only when performDownload returns without throwing.
			dispatcher.updateState(task, 50);
		} catch (TransferException e) {
			int code = e.getCode();
			// when user paused, throw this
			if (code == 500) {
				dispatcher.updateState(task, 40, e);
			} else {
				//when download err, throw this
				dispatcher.updateState(task, 60, e);
			}
		} catch (Throwable e) {
			//when crash happen, throw this
			String msg = e.getMessage();
			FileTransferLog.error("FileTransfer", "Exception for task: " + task.getUrl() + ": " + msg);
			// Any other throwable becomes code 491 with its message.
			dispatcher.updateState(task, 60, new TransferException(491, msg));
		} finally {
			// Released in finally so no exit path leaves the lock held.
			if (wakeLock != null) {
				wakeLock.release();
			}
		}
	}
	
	public abstract void performDownload(TaskState state) throws TransferException;
	
	/**
	 * Tracks the state of an download from its inception throughout its life in the download manager.
	 */
	static class TaskState {
	        /**
	         * Per-run copy of the task's fields. Progress goes back to the task through
	         * saveProgress.
	         */
	        @SuppressLint("NewApi")
        public TaskState(TaskInfo task) {
	            sourceUrl = task.getUrl();
	            filename = task.getFilePath();
	            md5 = task.getMd5();
	            totalSize = task.getTotalBytes();
	            currentBytes = task.getBytesDone();
	        }
	        
	        /** The final local filename where the data should be stored. */
	        public String filename;
	        
	        public int flags = 0;
	
	        /** Indicates that we have started to download data. */
	        public boolean started = false;
	        
	        /** Total size in bytes, or -1 if unknown. */
	        public long totalSize = -1;
	        
	        /** Bytes downloaded so far. */
	        public long currentBytes = 0;
	
	        /** True if we are resuming an interrupted download. */
	        public boolean resumed = false;
	
	        /** Time of the last progress notification. */
	        public long lastNotifyTime = 0;
	
	        /** Bytes last retrieved when notifying of progress. */
	        public long lastNotifyBytes = 0;
	
	        public int errorCode = -1;
	
	        /** Top level URL to retrieve data */
	        public String sourceUrl;
	            
	        /** Current target URL for data (i.e. following past redirects) */
	        public URL url;
	        
	        /** ETAG header in the HTTP response. */
	        public String etag;
	
	        /** Content-Disposition filename value. */
	        public String contentDisposition;
	
	        /** Content-Location filename value. */
	        public String contentLocation;
	        
	        /** Expected MD5 of the downloaded file. */
	        public String md5;
	        
	        public float speed;
	
	        public long startTime;
	        
	        public long sessionBytes;
	        
	        /**
	         * Counts every request attempt in performDownload, not only actual redirects.
	         */
	        public int redirectCount;
	}
}
