/*
 * Field geometry callbacks for editing. The two-argument constructor clears the inherited
 * animateToUserLocation flag, and onMapLoadedInternal moves the camera to the device's last known
 * location at zoom 15 when one exists.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.location.Location;

import androidx.loader.content.Loader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;

public class EditFieldGeometryLoaderCallbacks extends FieldGeometryLoaderCallbacks {
    public EditFieldGeometryLoaderCallbacks(Context context, SupportMapFragment mapFragment) {
        super(context, mapFragment);
        // Only this constructor clears the flag; the color constructor keeps the inherited value.
        this.animateToUserLocation = false;
    }

    public EditFieldGeometryLoaderCallbacks(Context context, int color, SupportMapFragment mapFragment) {
        super(context, color, mapFragment);
    }

    @Override
    public void onLoadFinished(Loader<MapOverlayGroup<MultiPolygonOverlay>> loader, MapOverlayGroup<MultiPolygonOverlay> data) {
        // Adds nothing to the inherited handling.
        super.onLoadFinished(loader, data);
    }

    @Override
    protected void onMapLoadedInternal(GoogleMap map) {
        // May be null when no fix is known, in which case the camera is left where it is.
        Location location = LocationService.getLastKnownLocation();
        if (location != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                    location.getLongitude()), 15.0F));
        }
    }
}
