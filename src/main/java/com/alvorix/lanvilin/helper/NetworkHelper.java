package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.URI;

public class NetworkHelper {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Resolves a host name (the host of the address in the system property
     * lanvilin.internet.check.host, if set), so it tells whether the internet is reachable. Blocks:
     * call it off the main thread.
     */
    public static boolean isInternetAvailable() {
        try {
            InetAddress address = InetAddress.getByName(URI.create(System.getProperty("lanvilin.internet.check.host", "https://www.google.com")).getHost());
            return !address.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
