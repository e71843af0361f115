/*
 * Reports READY when the active network's legacy type is Ethernet and ERROR otherwise, and
 * re-evaluates on every connectivity broadcast between startCheck and stopCheck. Each result is
 * sent only when it differs from the current status code, so repeated broadcasts with the same
 * outcome notify nobody.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

public class CheckEthernetConnected extends StatusCheck {

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is sticky, so registering replays the last broadcast at once.
            // That replay is skipped because startCheck calls check() itself.
            if(!isInitialStickyBroadcast()) {
                check();
            }
        }
    };

    public CheckEthernetConnected(Context context) {
        // Both registering and unregistering go through this one application context.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void startCheck() {
        context.registerReceiver(
                connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        context.unregisterReceiver(connectivityReceiver);
    }

    private void check() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isEthernetConnected = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET;
        // For example, a change from Wi-Fi to mobile data while the status is already ERROR sends
        // nothing, and a change to Ethernet sends READY once.
        if (isEthernetConnected && getStatusCode() != StatusCode.READY) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return context.getString(R.string.gps_status_check_ethernet_connected_ready);
                }
            });
        } else if (!isEthernetConnected && getStatusCode() != StatusCode.ERROR) {
            updateAndNotify(StatusCode.ERROR, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_ethernet_connected_error));
                }
            });
        }
    }

}
