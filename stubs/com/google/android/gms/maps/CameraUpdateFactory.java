// Stand-in for the Play services map renderer (see Projection): camera updates worked out in
// Web Mercator. The zoom stays between 2 and 21, as on the Play services map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MIN_ZOOM = 2f;
    /**
     * Fixed here; on the library's map the maximum zoom depends on the map type and the camera's
     * location.
     */
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((from, width, height, density) ->
                new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((from, width, height, density) ->
                new CameraPosition(target, clampZoom(zoom), from.tilt, from.bearing));
    }

    /** The bounds centred and as large as fits the map less padding on each side, north up. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height, density) -> fit(bounds, width, height, padding, density));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be "
                    + "0. Most likely, layout has not yet occured for the map view.");
        }
        double world = Projection.worldSize(0f, density);
        double west = Projection.worldX(bounds.southwest.longitude, world);
        double east = Projection.worldX(bounds.northeast.longitude, world);
        if (east < west) east += world;
        double north = Projection.worldY(bounds.northeast.latitude, world);
        double south = Projection.worldY(bounds.southwest.latitude, world);
        double spanX = Math.max(east - west, 1e-9);
        double spanY = Math.max(south - north, 1e-9);
        double scale = Math.min((width - 2.0 * padding) / spanX, (height - 2.0 * padding) / spanY);
        float zoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
        LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2, world);
        return new CameraPosition(center, zoom, 0f, 0f);
    }
}
