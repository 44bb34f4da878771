/*
 * Follows every activity of the application through Application lifecycle callbacks, once
 * getInstance has built the single tracker and register has been called. The callbacks keep three
 * things: a weak reference to the activity most recently created, started or resumed; a weak list
 * of created activities not yet destroyed; and a count of started activities that drives
 * foreground and background events. Each lifecycle step is also passed to the static
 * LifecycleListener list, which can be filled before a tracker exists. Visibility and foreground
 * listeners belong to the instance and run on the thread that delivers the callbacks.
 */
package com.lanmera.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanmera.account.LoginErrorHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 监控Activity是否在前台
 */
public class ActivityTracker {
	
	/**
	 * Set by the first getInstance call; later calls ignore their argument and return this one.
	 */
	private static ActivityTracker instance;
	private Application application;

	/**
	 * Counts started activities not yet stopped, leaving out configuration restarts. For example,
	 * starting A gives 1 and a FOREGROUND event, starting B over it gives 2, stopping A gives 1,
	 * and stopping B gives 0 and a BACKGROUND event.
	 */
	private int foregroundCount;
	/**
	 * Set when an activity stops for a configuration change, so the recreated activity's start
	 * neither counts nor fires FOREGROUND; the count stays at 1 across a rotation.
	 */
	private boolean changingConfigurations;

	private ArrayList<VisibilityListener> visibilityListeners = new ArrayList<>();
	private ArrayList<ForegroundListener> foregroundListeners = new ArrayList<>();
	private static final List<LifecycleListener> lifecycleListeners = new ArrayList<>();

	private WeakReference<Activity> currentActivityRef;
	private List<WeakReference<Activity>> trackedActivities = new LinkedList<>();

	public static synchronized ActivityTracker getInstance(Application application) {
		if (instance == null) {
			instance = new ActivityTracker(application);
		}
		return instance;
	}

	private ActivityTracker(Application application) {
		this.application = application;
	}

	/**
	 * The application the tracker was made for; null before that.
	 */
	public static Context getContext() {
		return instance != null ? instance.application : null;
	}

	public static void addLifecycleListener(LifecycleListener listener) {
		synchronized (lifecycleListeners) {
			lifecycleListeners.add(listener);
		}
	}

	private static void notifyLifecycle(Activity activity, int state) {
		LifecycleListener[] listeners;
		synchronized (lifecycleListeners) {
			// Copies the listeners under the lock and calls them outside it, so a listener may add
			// listeners during the call without disturbing this loop.
			listeners = lifecycleListeners.toArray(new LifecycleListener[0]);
		}
		for (LifecycleListener listener : listeners) {
			listener.onLifecycleChanged(activity, state);
		}
	}

	public void addVisibilityListener(VisibilityListener listener) {
		if (visibilityListeners == null) visibilityListeners = new ArrayList<>();
		visibilityListeners.add(listener);
	}

	public void addForegroundListener(ForegroundListener listener) {
		if (foregroundListeners == null) foregroundListeners = new ArrayList<ForegroundListener>();
		foregroundListeners.add(listener);
	}

	public void notifyForeground() {
		notifyForegroundListeners();
	}

	public void register() {
		application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	public void unregister() {
		application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	private void notifyVisibility(int visibility) {
		// The size is read on each pass, so a listener added during a call is also called in the
		// same pass.
		for (int i = 0; i < visibilityListeners.size(); i++) {
			visibilityListeners.get(i).onVisibilityChanged(visibility);
		}
	}

	private void notifyForegroundListeners() {
		for (int i = 0; i < foregroundListeners.size(); i++) {
			foregroundListeners.get(i).onForeground();
		}
	}

	public Activity getCurrentActivity() {
		return currentActivityRef != null ? currentActivityRef.get() : null;
	}

	private void trackActivity(Activity activity) {
		if (activity != null) {
			WeakReference<Activity> ref = new WeakReference<>(activity);
			trackedActivities.add(ref);
		}
	}

	/**
	 * Matches by identity; entries whose activity was already collected are skipped rather than
	 * removed.
	 */
	public void untrackActivity(Activity activity) {
		if (activity != null) {
			Iterator<WeakReference<Activity>> itr = trackedActivities.iterator();
			while(itr.hasNext()) {
				WeakReference<Activity> item = itr.next();
				if (item != null && item.get() != null) {
					if (activity == item.get()) {
						item.clear();
						itr.remove();
					}
				}
			}
		}
	}

	public void finishTrackedActivities() {//关闭所有被跟踪的Activity
		for (WeakReference<Activity> item : trackedActivities) {
			if (item != null && item.get() != null) {
				if(!item.get().isFinishing() && !item.get().isDestroyed()) {
					item.get().finish();
				}
			}
		}
		// Because the list is emptied, the later onActivityDestroyed of each finished activity
		// finds nothing to untrack.
		trackedActivities.clear();
	}

	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			currentActivityRef = new WeakReference<>(activity);
			trackActivity(activity);
			notifyLifecycle(activity, LifecycleListener.CREATED);
		}

		@Override public void onActivityStarted(Activity activity) {
			// The stop of the current activity clears the reference, so a returning activity that
			// was not just created becomes current again here or on resume.
			if (currentActivityRef == null || currentActivityRef.get() != activity) {
				currentActivityRef = new WeakReference<>(activity);
			}
			notifyLifecycle(activity, LifecycleListener.STARTED);
			if (changingConfigurations) {
				changingConfigurations = false;
				return;
			}
			if (foregroundCount == 0) {
				notifyVisibility(VisibilityListener.FOREGROUND);
			}
			foregroundCount++;
		}

		@Override public void onActivityStopped(Activity activity) {
			notifyLifecycle(activity, LifecycleListener.STOPPED);
			if (activity.isChangingConfigurations()) {
				changingConfigurations = true;
				return;
			}
			foregroundCount--;
			// Clears only when the stopped activity is still current; if B started over A, A's
			// later stop leaves B as current.
			if (currentActivityRef != null && currentActivityRef.get() == activity) {
				currentActivityRef.clear();
			}
			if (foregroundCount == 0) {
				notifyVisibility(VisibilityListener.BACKGROUND);
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (currentActivityRef == null || currentActivityRef.get() != activity) {
				currentActivityRef = new WeakReference<>(activity);
			}
			notifyLifecycle(activity, LifecycleListener.RESUMED);
		}
		@Override public void onActivityPaused(Activity activity) {
			notifyLifecycle(activity, LifecycleListener.PAUSED);
		}
		@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			untrackActivity(activity);
			// A destroyed activity leaves the tracked list before listeners hear DESTROYED.
			LoginErrorHandler.dismissDialogFor(activity);
			notifyLifecycle(activity, LifecycleListener.DESTROYED);
		}
	};

	/**
	 * 可见性listener
	 */
	public interface VisibilityListener {
		int FOREGROUND = 0;//前台
		int BACKGROUND = 1;//后台
		void onVisibilityChanged(int visibility);
	}

	public interface ForegroundListener {
		void onForeground();
	}

	/**
	 * Told of each activity's lifecycle steps.
	 */
	public interface LifecycleListener {
		/**
		 * Values rise in lifecycle order from CREATED to DESTROYED.
		 */
		int CREATED = 1;
		int STARTED = 2;
		int RESUMED = 3;
		int PAUSED = 4;
		int STOPPED = 5;
		int DESTROYED = 6;
		void onLifecycleChanged(Activity activity, int state);
	}

	/**
	 * 判断当前activity是否在前台
	 * @return true or false
	 */
	public boolean isForeground() {
		// Stays true through a configuration change, since that stop is not counted.
		return foregroundCount > 0;
	}
}
