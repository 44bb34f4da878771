/*
 * Watches connectivity broadcasts and fans each one out to registered listeners. The constructor
 * registers a receiver with the given context straight away. Each broadcast calls notifyListeners,
 * which reads the active network and passes a fresh NetworkState to every listener that can still
 * be reached. Listeners are held weakly, so one with no other strong reference can be collected
 * and is then skipped.
 */
package com.calrovo.common.filetransfer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrovo.common.filetransfer.c.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NetworkMonitor {

    public interface NetworkListener {
        void onNetworkChanged(NetworkState state);
    }

    private ConnectivityReceiver receiver;

    private Context context;

    /**
     * Cleared references are skipped during notification but stay in the list.
     */
    private ArrayList<WeakReference<NetworkListener>> listeners = new ArrayList<>();

    public NetworkMonitor(Context context) {
        this.context = context;

        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        receiver = new ConnectivityReceiver();

        context.registerReceiver(receiver, filter);
    }

    private NetworkState getCurrentState() {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        NetworkState state;
        // No active network, or one that is not available, is reported as type -1 with state
        // DISCONNECTED.
        if (info == null || !info.isAvailable()) {
            state = new NetworkState(-1,
                    NetworkInfo.State.DISCONNECTED);
        } else {
            state = new NetworkState(NetworkUtils.getNetworkClass(context), info.getState());
        }

        return state;
    }

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<NetworkListener> ref = listeners.get(i);

            NetworkListener listener = ref.get();
            if (listener != null) {
                // getCurrentState is called once per listener, so each listener gets its own
                // NetworkState object and timestamp.
                listener.onNetworkChanged(getCurrentState());
            }
        }
    }

    public void addListener(NetworkListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public class NetworkState {
        int type;
        NetworkInfo.State state;
        /**
         * Milliseconds since the epoch at the moment this state was built.
         */
        long timestamp;

        public NetworkState(int type, NetworkInfo.State state) {
            this.type = type;
            this.state = state;
            this.timestamp = System.currentTimeMillis();
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyListeners();
        }
    }

}
