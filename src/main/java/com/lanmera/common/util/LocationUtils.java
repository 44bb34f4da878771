/*
 * Keeps network-provider fixes in one static field. startLocation seeds the field with the last
 * known fix and registers a shared listener that overwrites it on each update. getLocation reads
 * the field, and stopLocation unregisters the listener.
 */
package com.lanmera.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the last known network location while started; null when there is none or no permission.
 */
public class LocationUtils {
    private static Location lastLocation;

    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Called on the main looper given at registration, so lastLocation is written on the
            // main thread.
            lastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static Location getLocation() {
        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    public static void startLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // With the network provider off, nothing is registered and lastLocation keeps whatever
            // it held before, possibly null.
            if (lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Location known = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (known != null) {
                    lastLocation = known;
                }
                // Updates arrive no more often than every 60000 ms, and only after a move of at
                // least 100 m.
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 100f, LISTENER,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.error("LocationUtils", "no location permission");
        }
    }

    public static void stopLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            // lastLocation is not cleared, so getLocation keeps returning the last fix after
            // stopping.
            lm.removeUpdates(LISTENER);
        }
    }
}
