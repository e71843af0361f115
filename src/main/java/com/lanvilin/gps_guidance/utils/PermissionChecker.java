/*
 * Checks and requests runtime permissions for the wrapped context, mainly location and the extra
 * permissions newer Android levels need alongside it. Every request method funnels into
 * requestForPermission. That method drops permissions already granted and asks the Activity for
 * the rest under a request code, so the Activity's result callback can tell requests apart.
 */
package com.lanvilin.gps_guidance.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /**
     * These codes come back to the Activity's onRequestPermissionsResult, so they must stay
     * distinct from other codes that Activity uses.
     */
    public final static int STORAGE_CAMERA_REQUEST_CODE = 5;
    public final static int LOCATION_REQUEST_CODE = 3;
    public static final int FOREGROUND_LOCATION_PERMISSION_CODE = 6;
    public final static int CAMERA_REQUEST_CODE = 2;
    public final static int WRITE_STORAGE_REQUEST_CODE = 1;

    private Context mContext;

    public PermissionChecker(Context context) {
        this.mContext = context;
    }

    public void requestLocationPermission() {
        requestForPermission(LOCATION_REQUEST_CODE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestNotificationPermission() {
        // Uses LOCATION_REQUEST_CODE, so this result arrives under the same code as location
        // requests.
        requestForPermission(LOCATION_REQUEST_CODE, Manifest.permission.POST_NOTIFICATIONS);
    }

    public void requestForegroundServiceLocationPermission() {
        requestForPermission(FOREGROUND_LOCATION_PERMISSION_CODE, Manifest.permission.FOREGROUND_SERVICE_LOCATION);
    }

    public void requestStorageCameraPermission(List<String> permissions) {
        requestForPermission(STORAGE_CAMERA_REQUEST_CODE, permissions.toArray(new String[permissions.size()]));
    }

    public boolean isPermissionGranted(final String permission) {
        return ActivityCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks location permission (fine or coarse), plus notification permission on API 33 and above
     * and foreground service location permission on API 34 and above.
     */
    public boolean isLocationPermissionGranted() {
        // Fine or coarse alone is enough here, while requestAllLocationsPermissions asks again
        // whenever fine is missing.
        boolean isGranted = isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) || isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isGrantedNotification = isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS);
            isGranted = isGranted && isGrantedNotification;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            boolean isGrantedForegroundSrv = isPermissionGranted(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
            isGranted = isGranted && isGrantedForegroundSrv;
        }
        return isGranted;
    }

    public void requestAllLocationsPermissions() {
        // Request all missing location related permissions

        // Verify location (fine or coarse)
        List<String> permissions = new ArrayList<>();
        // Both are listed whenever fine is missing, and requestForPermission later drops coarse if
        // it is already granted.
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.addAll(List.of(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ));
        }
        // API 33 and above: notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        // API 34 and above: foreground service location permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                !isPermissionGranted(Manifest.permission.FOREGROUND_SERVICE_LOCATION)) {
            permissions.add(Manifest.permission.FOREGROUND_SERVICE_LOCATION);
        }

        // Example on API 34 with fine granted and the other two denied: the array holds
        // POST_NOTIFICATIONS and FOREGROUND_SERVICE_LOCATION and is sent under
        // LOCATION_REQUEST_CODE. An empty array sends nothing.
        String[] permissionsArray = permissions.toArray(new String[0]);
        if (permissionsArray.length != 0) {
            requestForPermission(LOCATION_REQUEST_CODE, permissionsArray);
        }
    }

    /**
     * mContext must be an Activity whenever a permission is still missing, because the request
     * casts it. If nothing is missing, no request is made and the cast never runs.
     */
    private void requestForPermission(int code, String... permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            int result = mContext.checkSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) mContext, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), code);
        }
    }

    public interface GrantedCallback {
        void onPermissionGranted();
    }
}
