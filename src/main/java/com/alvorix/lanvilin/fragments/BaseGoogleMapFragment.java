/*
 * Google map fragment that acts as its own map LocationSource: it forwards fixes from
 * LocationService to the map and keeps the last forwarded fix across state saves. onCreate
 * configures the map once it is ready (saved map type, UI controls off) and then calls the
 * onMapReady hook. onResume and onPause switch the My Location layer on and off when location
 * permission is granted, and the map in turn calls activate and deactivate to start and stop
 * LocationService updates. Subclasses react through onMapReady and onShownLocationChanged.
 */
package com.alvorix.lanvilin.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvilin.gps_guidance.utils.PermissionChecker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.UiSettings;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;

/**
 * This fragment works as source of location updates for {@linkplain #getMap() GoogleMap object}. It
 * properly enable/disable (GoogleMap object) My Location Layer based on current lifecycle state
 * and permissions
 */
public class BaseGoogleMapFragment extends RxGoogleMapFragment
        implements LocationSource, LocationListener {


    private static final String SAVED_STATE_LAST_SHOWN_LOCATION = "last_shown_location";

    protected static final String GOOGLE_WATERMARK = "GoogleWatermark";

    /**
     * Set only once the async map callback runs and cleared in onDestroy, so getMap can return
     * null and isMapReady reports which case holds.
     */
    private GoogleMap googleMap;
    private OnLocationChangedListener onLocationChangedListener;

    protected Location lastShownLocation;


    protected PermissionChecker.GrantedCallback grantedCallback;
    protected PermissionChecker permissionChecker;

    public BaseGoogleMapFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionChecker = new PermissionChecker(getActivity());
        
        getMapAsync(map -> {
            // Map type comes from the "map_type" preference, hybrid when unset.
            map.setMapType(PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getInt("map_type", GoogleMap.MAP_TYPE_HYBRID));
            map.setLocationSource(this);
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            // Stored before the hook runs, so onMapReady overrides can already use getMap and
            // isMapReady.
            googleMap = map;
            onMapReady(map);
        });

        // Restores the last location shown before recreation; null if none was saved.
        if (savedInstanceState != null) {
            lastShownLocation = savedInstanceState.getParcelable(SAVED_STATE_LAST_SHOWN_LOCATION);
        }
    }

    @Override
    public void onDestroy() {
        googleMap = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned root is a MapHelperLayout holding the map view, given the map_helper_layout
        // id.
        final MapHelperLayout layout = new MapHelperLayout(getActivity());
        layout.addView(super.onCreateView(inflater, container, savedInstanceState));
        layout.setId(R.id.map_helper_layout);
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();

        getMapAsync(map -> {
            googleMap = map;
            // Enabled only when permission is granted, since the map throws SecurityException
            // otherwise; enabling the layer makes the map call activate on this source.
            if (permissionChecker.isLocationPermissionGranted()) {
                map.setMyLocationEnabled(true);
            }
        });
    }

    @Override
    public void onPause() {
        getMapAsync(map -> {
            if (permissionChecker.isLocationPermissionGranted()) {
                map.setMyLocationEnabled(false);
            }
        });
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVED_STATE_LAST_SHOWN_LOCATION, lastShownLocation);
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is the map's hook for receiving fixes; while it is non-null,
        // onLocationChanged treats this source as active.
        onLocationChangedListener = listener;
        LocationService.requestUpdates(getActivity(), this);
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
        LocationService.removeUpdates(getActivity(), this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes arriving after deactivate are dropped, so lastShownLocation and the hook see only
        // locations the map was actually given.
        if (onLocationChangedListener != null) {
            onLocationChangedListener.onLocationChanged(location);
            lastShownLocation = location;
            onShownLocationChanged(location);
        }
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

    public void onShownLocationChanged(Location location){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public GoogleMap getMap() {
        return googleMap;
    }

    public boolean isMapReady() {
        return googleMap != null;
    }

    protected void onMapReady(final GoogleMap googleMap) {

    }
}
