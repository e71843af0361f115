/*
 * Delivers one location fix to a listener, preferring cached readings before requesting a fresh
 * one.
 */
package com.alvorix.lanvilin.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

public class LocationUtils {

    public static void getRoughLocation(Context context, LocationListener listener) {
        // Without fine location permission nothing happens and the listener is never called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location;
            // The last known GPS fix comes first, then the network provider's; either may be
            // stale.
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                listener.onLocationChanged(location);
            } else {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    listener.onLocationChanged(location);
                } else {
                    // Only when both caches are empty is a single update requested, with default
                    // Criteria and callbacks through the calling thread's Looper.
                    lm.requestSingleUpdate(new Criteria(), listener, Looper.myLooper());
                }
            }
        }
    }
}
