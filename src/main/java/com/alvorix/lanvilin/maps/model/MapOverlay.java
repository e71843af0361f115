/*
 * Contract for objects that put their own shapes on a GoogleMap, show or hide them, report their
 * extent and react when the camera stops.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface MapOverlay extends GoogleMap.OnCameraIdleListener {
    /**
     * Zero-size box at 0,0 used as a no-bounds value; DrawingGeometryOverlay tests for it by
     * reference.
     */
    LatLngBounds EMPTY_BOUNDS = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));

    void add(GoogleMap googleMap);

    void remove();

    boolean isVisible();

    void setVisible(boolean visible);

    LatLngBounds getBounds();
}
