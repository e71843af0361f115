/*
 * Reports whether Wi-Fi is usable, treating either the radio or the hotspot being on as usable.
 * Between startCheck and stopCheck, a broadcast receiver reruns check on each Wi-Fi state change.
 * check sets READY or ERROR, and the ERROR status carries an action that turns the radio on.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

import java.lang.reflect.InvocationTargetException;

public class CheckWifiOn extends StatusCheck {

    private final Context context;
    private final WifiManager wifiManager;
    /**
     * The sticky broadcast delivered on registration is ignored because startCheck runs check
     * itself right after registering.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skip the initial sticky broadcast
            if (!isInitialStickyBroadcast()) {
                check();
            }
        }
    };

    public CheckWifiOn(@NonNull Context context) {
        // The application context is kept and used for the Wi-Fi service, so the receiver is
        // registered on it whatever context is passed in.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void startCheck() {
        context.registerReceiver(
                wifiReceiver,
                new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        );
        check(); // Need to check wifi state as soon as possible.
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        // Must follow startCheck, because Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        context.unregisterReceiver(wifiReceiver);
    }

    private void check() {
        boolean isWifiApEnabled = false;
        try {
            // isWifiApEnabled is looked up by reflection; if the lookup or call fails, the hotspot
            // is treated as off.
            isWifiApEnabled = (boolean) wifiManager.getClass().getDeclaredMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        // While READY, only a disabled Wi-Fi radio with the hotspot off can move the status to
        // ERROR, and ERROR is not sent again while already ERROR. From any other status, an
        // enabled radio or hotspot gives READY.
        if ((!wifiManager.isWifiEnabled() && !isWifiApEnabled) || getStatusCode() == StatusCode.READY) {
            if (!wifiManager.isWifiEnabled() && !isWifiApEnabled && (getStatusCode() != StatusCode.ERROR)) {
                // The action enables the Wi-Fi radio, not the hotspot.
                updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                    @Override
                    public String getDescription(Context context) {
                        return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_wifi_on_error));
                    }

                    @Override
                    public String getActionDescription(Context context) {
                        return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_wifi_on_enable));
                    }

                    @Override
                    public void performAction(Context context) {
                        wifiManager.setWifiEnabled(true);
                    }
                });
            }
        } else {
            // Reached only when the radio or hotspot is on and the status is not already READY, so
            // READY is not re-sent on every broadcast.
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    // Unlike the error texts, this string is not passed through translate.
                    return context.getString(R.string.gps_status_check_wifi_on_ready);
                }
            });
        }
    }

}
