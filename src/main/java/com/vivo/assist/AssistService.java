/*
 * Runs a started service that tracks which client packages count as foreground, and polls the
 * running tasks to keep that list current. Packages are added through the static
 * addForegroundPackage, and start and stop target only this app's own service. onCreate schedules
 * a CompatTask on a Timer. findForegroundPackage prunes the shared static list to packages that
 * still own one of the top five tasks, and it stops the service once none are left. onDestroy
 * cancels the timer and hides the assist view for currentClientPkg if one is set.
 */
package com.vivo.assist;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.unionsdk.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class AssistService extends Service {

	Handler handler;

	String currentClientPkg;
	/**
	 * Shared by every instance and by the static methods; each access in this class is
	 * synchronized on the list itself.
	 */
	private static ArrayList foregroundPackages;
	private Timer timer;

	static String currentPackage;

	static {
		foregroundPackages = new ArrayList();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, AssistService.class);
		// Limits the intent to this app's package, so only its own AssistService is started or
		// stopped.
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	public static void stop(Context context) {
		Intent intent = new Intent(context, AssistService.class);
		intent.setPackage(context.getPackageName());
		context.stopService(intent);
	}

	public static void addForegroundPackage(String pkg) {
		synchronized (foregroundPackages) {
			if (!foregroundPackages.contains(pkg)) {
				foregroundPackages.add(pkg);
			}
		}
	}

	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service runs only through startService.
		return null;
	}

	public void onCreate() {
		super.onCreate();

		LogUtil.log("AssistService", "AssistService onCreate>>>>>" + currentClientPkg);

		handler = new Handler(getMainLooper());
		timer = new Timer();
		// Zero initial delay and a 1000 ms period. The timer is cancelled in onDestroy so its
		// thread does not outlive the service.
		timer.scheduleAtFixedRate(new CompatTask(this, (byte) 0), 0, 1000);
	}

	public void onDestroy() {
		super.onDestroy();

		LogUtil.log("AssistService", "AssistService onDestroy<<<<<, mCurrentClientPkg = " + currentClientPkg);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (!TextUtils.isEmpty(currentClientPkg)) {
			AssitManager.getInstance(getApplicationContext()).hideAssitView(currentClientPkg, 0L, "[Service Compat]");
			currentClientPkg = null;
		}
	}

	public static String getCurrentPackage() {
		return currentPackage;
	}

	// Returns the top task's package if it is a tracked package; stops the service once no tracked package is running.
	@SuppressLint("NewApi")
	final String findForegroundPackage(Context ctx) {
		String pkg = null;
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

		// isKeyguardLocked exists only from API 16, so the lock check is skipped below that. While
		// the screen is locked, the method returns null without pruning the list or stopping the
		// service.
		if (Build.VERSION.SDK_INT < 16 || !km.isKeyguardLocked()) {
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			List tasks = am.getRunningTasks(5);

			if (tasks != null && !tasks.isEmpty()) {
				synchronized (foregroundPackages) {
					ArrayList runnings = new ArrayList();
					Iterator iterator = tasks.iterator();
					do {
						if (!iterator.hasNext()) {
							break;
						}
						RunningTaskInfo task = (RunningTaskInfo) iterator.next();
						String tp = task.baseActivity.getPackageName();
						// Matching uses each task's base activity, while the returned package
						// comes from the top task's top activity. Example: with tracked [A, B] and
						// tasks based on A and C, the list is pruned to [A]. If the top task's top
						// activity is from A, A is returned; otherwise null.
						if (foregroundPackages.contains(tp)) {
							runnings.add(tp);
						}
					} while (true);

					foregroundPackages.clear();
					foregroundPackages.addAll(runnings);
					if (foregroundPackages.isEmpty()) {
						currentPackage = null;
						stopSelf();
						return null;
					}

					RunningTaskInfo top = (RunningTaskInfo) tasks.get(0);
					pkg = top.topActivity.getPackageName();
					if (foregroundPackages.contains(pkg)) {
						return pkg;
					}
				}
			}
		}

		return null;
	}

}
