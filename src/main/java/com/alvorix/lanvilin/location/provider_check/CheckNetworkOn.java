/*
 * Reports whether a local network path is usable. It gives READY when Wi-Fi is enabled, the Wi-Fi
 * hotspot is on or the active network has Ethernet transport, and ERROR with an enable-Wi-Fi
 * action when none of these holds. Two sources trigger check(): a Wi-Fi state receiver registered
 * from startCheck to stopCheck, and a Wi-Fi network callback that also updates
 * currentNetworkState. The callback is registered in the constructor and removed only in clear().
 * Because it outlives stopCheck, check() can run and notify before startCheck and after stopCheck.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class CheckNetworkOn extends StatusCheck {

    private final Context context;
    private final WifiManager wifiManager;

    /**
     * Set by the Wi-Fi network callback. LOST (while Wi-Fi is enabled) and RESTORED take priority
     * over the Wi-Fi, hotspot and ethernet flags in check().
     */
    private NetworkState currentNetworkState = NetworkState.UNKNOWN;
    /**
     * Created by startMonitoringNetworkConnectivity and set back to null when monitoring stops;
     * connectivityManager is the manager it was registered with.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager;

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // WIFI_STATE_CHANGED_ACTION is sticky. The replay on registration is skipped because
            // startCheck runs check() right after registering.
            if (!isInitialStickyBroadcast()) {
                check();
            }
        }
    };

    public CheckNetworkOn(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Monitoring begins here rather than in startCheck, so the callback stays registered
        // across stop and start cycles until clear() is called.
        startMonitoringNetworkConnectivity();
    }

    @Override
    public void clear() {
        super.clear();
        stopMonitoringNetworkConnectivity();
    }

    @Override
    public void startCheck() {
        context.registerReceiver(
            wifiReceiver,
            new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        context.unregisterReceiver(wifiReceiver);
    }

    private void check() {
        boolean isWifiApOn = false;
        boolean isEthernetConnected = false;
        // A failure of the reflective call leaves the hotspot flag false. The ethernet check runs
        // before it, so it still runs when the hidden method is missing or throws.
        isEthernetConnected = isEthernetConnected();
        try {
            // hidden API, looked up by reflection
            Method isWifiApEnabledMethod = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            // invoke returns an Object, which the cast unboxes to the hotspot flag.
            isWifiApOn = (boolean) isWifiApEnabledMethod.invoke(wifiManager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException e) {
            e.printStackTrace();
        }

        if (currentNetworkState == NetworkState.LOST && wifiManager.isWifiEnabled()) {
            // While the state is LOST and Wi-Fi is enabled, every check re-sends this ERROR
            // regardless of the current status.
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_lost);
                }

                @Override
                public String getActionDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_lost_action);
                }
            });
        } else if ((wifiManager.isWifiEnabled() || isWifiApOn || isEthernetConnected) && getStatusCode() != StatusCode.READY
                || currentNetworkState == NetworkState.RESTORED) {
            // && binds tighter than ||, so RESTORED gives READY even when the status is already
            // READY, while the other sources need a status that is not READY. For example, status
            // READY with state RESTORED sends READY again, and status ERROR with Wi-Fi enabled and
            // state AVAILABLE sends READY once.
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_ready);
                }
            });
        } else if (!wifiManager.isWifiEnabled() && !isWifiApOn && !isEthernetConnected
                && getStatusCode() != StatusCode.ERROR) {
            // Resetting from LOST to UNKNOWN means the next onAvailable yields AVAILABLE rather
            // than RESTORED. This reset happens only when the status was not already ERROR.
            currentNetworkState = NetworkState.UNKNOWN;
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_wifi_on_error);
                }

                @Override
                public String getActionDescription(Context context) {
                    return context.getString(R.string.select_wifi_device_enable_wifi);
                }

                @Override
                public void performAction(Context context) {
                    wifiManager.setWifiEnabled(true);
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startMonitoringNetworkConnectivity() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only networks with Wi-Fi transport match, so onAvailable and onLost describe Wi-Fi
        // networks, not Ethernet or mobile ones.
        NetworkRequest networkRequest = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                // A network that appears after a loss makes the state RESTORED. From UNKNOWN,
                // AVAILABLE or RESTORED it becomes AVAILABLE, so RESTORED lasts only until the
                // next availability, loss or error reset.
                currentNetworkState = (currentNetworkState == NetworkState.LOST) ? NetworkState.RESTORED : NetworkState.AVAILABLE;
                check();
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                // The loss of any matching Wi-Fi network sets LOST, even if another Wi-Fi network
                // is still up.
                currentNetworkState = NetworkState.LOST;
                check();
            }
        };
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopMonitoringNetworkConnectivity() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
        networkCallback = null;
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean isEthernetConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();

        if (network == null) {
            return false;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    /**
     * UNKNOWN at start and after the no-network ERROR; AVAILABLE and RESTORED from onAvailable;
     * LOST from onLost.
     */
    private enum NetworkState {
        UNKNOWN, AVAILABLE, LOST, RESTORED
    }
}
