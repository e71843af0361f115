/*
 * Checks whether Google Play services are usable on the device and returns true only when the
 * status is SUCCESS.
 */
package com.alvorix.lanvilin.utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;

import kotlin.Pair;

public class GooglePlayServicesUtils {
    public static boolean checkGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // For any other status, a resolution dialog is shown only if the error is user-resolvable,
        // but the failure is logged and false is returned in every case.
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 2404).show();
            }
            // The error code parameter is logged as the literal string "null", not as the status
            // value.
            AppboyHelper.logParamEventsWithFirebase(activity, "Lib error", new Pair<>("Lib name", "Google Play services"), new Pair<>("Lib version", activity.getResources().getInteger(R.integer.google_play_services_version)), new Pair<>("Lib error code", "null"));
            return false;
        }
        return true;
    }
}
