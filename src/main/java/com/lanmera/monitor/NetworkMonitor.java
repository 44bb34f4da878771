/*
 * Keeps the device's connection state current from connectivity broadcasts received on the context
 * given to the first getInstance call. Each broadcast moves current to previous, and also to
 * lastConnected when it was CONNECTED. It then re-reads the active network and hands all three
 * states to the listeners still reachable through their weak references.
 */
package com.lanmera.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 网络监控
 */
public class NetworkMonitor {

    private Context context;
    private ConnectivityReceiver receiver;

    private ArrayList<WeakReference<NetworkListener>> listeners;

    public static NetworkMonitor instance;

    public synchronized static NetworkMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkMonitor(context);
		}
		return instance;
	}

    private NetworkMonitor(Context context) {
        this.context = context;
        register();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver();
        this.context.registerReceiver(receiver, filter);
        updateState();
        listeners = new ArrayList<>();
    }

    public void addListener(NetworkListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public void removeListener(NetworkListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            // Compares by identity and steps the index back after a removal so the element shifted
            // into this slot is also checked.
            if (listeners.get(i).get() == listener) {
                listeners.remove(i);
                i--;
            }
        }
    }

    /**
     * current is read at construction; previous and lastConnected stay null until the first
     * broadcast.
     */
    public NetworkState current;
    public NetworkState previous;
    public NetworkState lastConnected;

    private void updateState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one reported unavailable, the type is -1 and the state
        // DISCONNECTED.
        if (info != null && info.isAvailable()) {
            current = new NetworkState(info.getType(), info.getState());
        } else {
            current = new NetworkState(-1, NetworkInfo.State.DISCONNECTED);
        }
    }

    private void onNetworkChanged() {
        if (current.state == NetworkInfo.State.CONNECTED) {
            // Taken from the state before the refresh, so when a connected network drops,
            // lastConnected and previous both hold the lost network's state and current is (-1,
            // DISCONNECTED).
            lastConnected = current;
        }
        previous = current;
        updateState();
        for(int i = 0; i < listeners.size(); i++) {
            NetworkListener listener = listeners.get(i).get();
            if (listener != null) listener.onNetworkStateChanged(current, previous, lastConnected);
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged();
        }
    }

    public interface NetworkListener {
        void onNetworkStateChanged(NetworkState current, NetworkState previous, NetworkState lastConnected);
    }

    public class NetworkState {
        int type;
        NetworkInfo.State state;
        /**
         * Time the state was read, in milliseconds since the epoch.
         */
        long timestamp;

        public NetworkState(int type, NetworkInfo.State state) {
            this.type = type;
            this.state = state;
            this.timestamp = System.currentTimeMillis();
        }
    }
}
