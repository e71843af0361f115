/*
 * Reports READY while the GPS location provider is enabled and ERROR otherwise, and the ERROR
 * carries an action that opens the system location settings. Devices without GPS hardware get a
 * fixed ERROR and no receiver. On other devices, a receiver for provider-change broadcasts re-runs
 * the evaluation until stopCheck. receiverRegistered records whether startCheck registered the
 * receiver, so stopCheck unregisters only in that case.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

public class CheckGpsOn extends StatusCheck {

    private final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // PROVIDERS_CHANGED_ACTION fires for changes to any location provider. check() reads
            // only the GPS provider, so unrelated changes send the same status again.
            check();
        }
    };

    /**
     * Fetched once, when the check is constructed, from the application instance.
     */
    private LocationManager locationManager = (LocationManager) lanviLinApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

    private boolean receiverRegistered = false;

    public CheckGpsOn() {
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startCheck() {
        PackageManager packageManager = lanviLinApplication.getInstance().getPackageManager();
        // Without the GPS feature, the ERROR carries no action and no receiver is registered, so
        // nothing re-evaluates this status.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            lanviLinApplication.getInstance().registerReceiver(
                    gpsReceiver,
                    new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            receiverRegistered = true;
            check();
        } else {
            updateAndNotify(StatusCode.ERROR, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_available_error));
                }
            });
        }
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        // Unregistering a receiver that was never registered throws IllegalArgumentException; for
        // example, stopCheck after a startCheck on a device without GPS would reach this point.
        if (receiverRegistered) {
            lanviLinApplication.getInstance().unregisterReceiver(gpsReceiver);
            receiverRegistered = false;
        }
    }

    private void check() {
        boolean gpsOn =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsOn) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_on_ready));
                }
            });
        } else {
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_on_error));
                }

                @Override
                public String getActionDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_on_resolve));
                }

                @Override
                public void performAction(Context context) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            });
        }
    }
}
