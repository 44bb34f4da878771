/*
 * Installs itself as the process-wide handler for uncaught exceptions when constructed, keeping
 * the handler it replaced. On a crash it calls each still-reachable listener and then passes the
 * exception to that earlier handler.
 */
package com.lanmera.monitor;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Held weakly, so a listener whose only reference is here is dropped without being called.
	 */
	private List<WeakReference<CrashListener>> listeners;
	
	public CrashHandler(Context context) {
		init(context);
	}
	
	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		listeners = Collections.synchronizedList(new ArrayList<WeakReference<CrashListener>>());
	}
	
	public void addListener(CrashListener listener) {
		listeners.add(new WeakReference<CrashListener>(listener));
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		notifyListeners(ex);
		// Handing on lets the earlier handler deal with the crash as it would without this one.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
	
	private void notifyListeners(Throwable ex) {
		if (ex != null && !listeners.isEmpty()) {
			for (int i = 0; i < listeners.size(); i++) {
				CrashListener listener = listeners.get(i).get();
				if (listener != null) listener.onCrash();
			}
		}
	}
	
	public interface CrashListener {
		void onCrash();
	}
}
