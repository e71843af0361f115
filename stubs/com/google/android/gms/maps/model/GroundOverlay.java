// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): an
// image laid on the stand-in map view over its bounds (the bearing is kept, not drawn).
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Image and transparency are fixed at creation in this stub, while the Play services overlay also
 * has setters for them.
 */
public final class GroundOverlay extends MapObject {

    private static final double EARTH_RADIUS = 6371009.0;

    private final BitmapDescriptor image;
    private LatLngBounds bounds;
    private float width;
    private float height;
    private float bearing;
    private final float transparency;

    public GroundOverlay(GroundOverlayOptions options, List<Object> objects, Runnable redraw) {
        super("go", objects, redraw, options.getZIndex(), options.isVisible());
        image = options.getImage();
        bearing = options.getBearing();
        transparency = options.getTransparency();
        if (options.getBounds() != null) {
            setBounds(options.getBounds());
        } else {
            width = options.getWidth();
            height = options.getHeight() > 0 ? options.getHeight() : options.getWidth();
            bounds = around(options.getLocation(), options.getAnchorU(), options.getAnchorV());
        }
    }

    /** Bounds width x height metres with the anchor (fractions from the north-west corner) at location. */
    private LatLngBounds around(LatLng location, float anchorU, float anchorV) {
        double dLat = Math.toDegrees(height / EARTH_RADIUS);
        double dLng = Math.toDegrees(width / (EARTH_RADIUS * Math.cos(Math.toRadians(location.latitude))));
        double north = location.latitude + anchorV * dLat;
        double west = location.longitude - anchorU * dLng;
        return new LatLngBounds(new LatLng(north - dLat, west), new LatLng(north, west + dLng));
    }

    private void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        double midLatitude = Math.toRadians(bounds.getCenter().latitude);
        height = (float) (Math.toRadians(bounds.northeast.latitude - bounds.southwest.latitude) * EARTH_RADIUS);
        width = (float) (Math.toRadians(bounds.northeast.longitude - bounds.southwest.longitude)
                * EARTH_RADIUS * Math.cos(midLatitude));
    }

    /** The stand-in map view's image of the overlay. */
    public BitmapDescriptor getImage() {
        return image;
    }

    public float getTransparency() {
        return transparency;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * Gives the centre of the bounds, whereas Play services gives the anchor point.
     */
    public LatLng getPosition() {
        return bounds.getCenter();
    }

    public void setPosition(LatLng position) {
        // Recentres the overlay on the position, whereas Play services moves its anchor point
        // there.
        bounds = around(position, 0.5f, 0.5f);
        changed();
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
        changed();
    }
}
