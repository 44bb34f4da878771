/*
 * Measures how many bytes this app's uid sends and receives, per activity and per foreground
 * period, from TrafficStats counters read at start and at stop. After enable is called with true,
 * a PageFlowMonitor keyed by the activity's simple class name starts on create, start or resume if
 * none is running for that key. It is stopped, logged and removed on pause. A "groundSwitch"
 * monitor runs from enabling, or from a FOREGROUND switch, until the next BACKGROUND switch.
 * Reports go through the inner Logger.
 */
package com.lanmera.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.lanmera.common.log.BufferedLogWriter;
import com.lanmera.util.FileSizeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class NetFlowMonitor {

	private Application application;
	private Logger logger;

	/**
	 * Running monitors by key. It is null until enable is first called with true, and replaced on
	 * each such call, which discards monitors still running without a report.
	 */
	HashMap<String, PageFlowMonitor> monitors;
	private boolean enabled = false;
	/**
	 * Static so the inner Logger reads the flag set by the latest enable call.
	 */
	private static boolean debugEnabled = false;
	/**
	 * Display names added to report lines; a key without an entry shows the text null.
	 */
	private HashMap<String, String> pageNames;

	private static NetFlowMonitor instance;

	private NetFlowMonitor(Application application) {
		this.application = application;
		logger = new Logger();
		pageNames = new HashMap<>();
		pageNames.put("groundSwitch", "应用程序切换到后台");
	}

	public void putPageName(String key, String name) {
		pageNames.put(key, name);
	}

	public static synchronized NetFlowMonitor getInstance(Application application) {
		if (instance == null) {
			instance = new NetFlowMonitor(application);
		}
		return instance;
	}

	public void enable(boolean enabled, boolean debug) {
		this.enabled = enabled;
		debugEnabled = debug;
		// Removing first keeps repeated enable calls from registering the callbacks twice;
		// disabling leaves them removed.
		application.unregisterActivityLifecycleCallbacks(activityCallbacks);
		if (this.enabled) {
			// 创建一个无主页面，用于监控应用程序切换到后台以及切换到前台的流量情况
			monitors = new HashMap<>();
			PageFlowMonitor flowMonitor = new PageFlowMonitor("groundSwitch");
			flowMonitor.start();
			monitors.put("groundSwitch", flowMonitor);
			application.registerActivityLifecycleCallbacks(activityCallbacks);
		}
	}

	private void startPageMonitor(String pageName) {

		// Create, start and resume all land here, so one monitor spans them; a second activity of
		// the same class shares its key and its monitor.
		PageFlowMonitor flowMonitor = monitors.get(pageName);
		if (flowMonitor == null) {

			flowMonitor = new PageFlowMonitor(pageName);
			flowMonitor.start();
			monitors.put(pageName, flowMonitor);
		}
	}

	private void stopPageMonitor(String pageName) {
		PageFlowMonitor flowMonitor = monitors.get(pageName);
		if (flowMonitor != null) {
			flowMonitor.stop();
			// Removing the entry after reporting lets the next resume start a fresh measurement;
			// for example, create, pause, resume, pause logs two reports.
			flowMonitor.report();
			monitors.remove(pageName);
		}
	}

	public String formatTime(long timestamp) {
		// Formats in the device's default time zone; building a formatter per call means no single
		// SimpleDateFormat is shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(new Date(timestamp));
	}

	/**
	 * 处理应用程序切换到前后台的时机
	 */
	public void onGroundSwitch(int state) {
		// The state is compared with ActivityTracker.VisibilityListener.FOREGROUND, and any other
		// value counts as background; calls while disabled do nothing.
		if (enabled) {
			if (state == ActivityTracker.VisibilityListener.FOREGROUND) {
				PageFlowMonitor flowMonitor = monitors.get("groundSwitch");
				if (flowMonitor == null) {
					flowMonitor = new PageFlowMonitor("groundSwitch");
					flowMonitor.start();
					monitors.put("groundSwitch", flowMonitor);
				}
			} else {
				PageFlowMonitor flowMonitor = monitors.get("groundSwitch");
				if (flowMonitor != null) {
					flowMonitor.stop();
					flowMonitor.report();
					monitors.remove("groundSwitch");
				}
			}
		}
	}

	private class Logger {
		BufferedLogWriter fileWriter = null;

		public void log(String tag, String content) {
			// Debug mode writes every line to netflow.txt and flushes each one. The writer is
			// opened on the first debug write. Otherwise lines go to common.util.Logger.
			if (debugEnabled) {
				if (fileWriter == null) {
					fileWriter = new BufferedLogWriter(getLogFilePath(application));
				}
				fileWriter.write(tag + "   " + content);
				fileWriter.flush();
			} else {
				com.lanmera.common.util.Logger.log(tag, content);
			}
		}
	}

	public static String getLogFilePath(Context context) {
		String logDir = null;
		String state = Environment.getExternalStorageState();
		// Prefers the app's own "log" folder on external storage, and falls back to the internal
		// files folder when storage is not mounted or that folder is unavailable.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File logFile = context.getExternalFilesDir("log");
			if (logFile != null) {
				logDir = logFile.getAbsolutePath();
			}
		}
		if (logDir == null) logDir = context.getFilesDir().getAbsolutePath();
		return logDir + File.separator + "netflow.txt";
	}

	public class PageFlowMonitor {

		private String pageName;

		private long txStart;
		private long rxStart;
		private long totalStart;
		private long startTime;

		private long txEnd;
		private long rxEnd;
		private long totalEnd;
		private long endTime;

		public PageFlowMonitor(String pageName) {
			this.pageName = pageName;
		}

		private void start() {
			txStart = TrafficStats.getUidTxBytes(Process.myUid());
			rxStart = TrafficStats.getUidRxBytes(Process.myUid());
			// At report time the difference of the totals equals send plus receive; for example,
			// 300 bytes sent and 1200 received give 1500.
			totalStart = txStart + rxStart;
			startTime = System.currentTimeMillis();
		}

		private void stop() {
			txEnd = TrafficStats.getUidTxBytes(Process.myUid());
			rxEnd = TrafficStats.getUidRxBytes(Process.myUid());
			totalEnd = txEnd + rxEnd;
			endTime = System.currentTimeMillis();
		}

		/**
		 * 数据流量
		 */
		private void report() {
			logger.log("NetFlowMonitor", "=========================================================>");
			String range = "from " + formatTime(startTime) + " to " + formatTime(endTime);
			if (!TextUtils.isEmpty(pageName)) range += " at Page(" + pageName + "):" + pageNames.get(pageName);
			logger.log("NetFlowMonitor", range);

			long sendBytes = txEnd - txStart;
			long recvBytes = rxEnd - rxStart;
			long totalBytes = totalEnd - totalStart;

			logger.log("NetFlowMonitor", "send data: " + FileSizeUtil.formatFileSize(sendBytes));
			logger.log("NetFlowMonitor", "recv data: " + FileSizeUtil.formatFileSize(recvBytes));
			logger.log("NetFlowMonitor", "total used data: " + FileSizeUtil.formatFileSize(totalBytes));
		}

	}

	private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			startPageMonitor(activity.getClass().getSimpleName());
		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {
			stopPageMonitor(activity.getClass().getSimpleName());
		}

		@Override
		public void onActivityResumed(Activity activity) {
			startPageMonitor(activity.getClass().getSimpleName());
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

		}

		@Override
		public void onActivityStarted(Activity activity) {
			startPageMonitor(activity.getClass().getSimpleName());
		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

	};
}
