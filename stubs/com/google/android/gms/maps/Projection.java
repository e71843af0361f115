// Stand-in for the Play services map renderer (play-services-maps hands every call to the map
// inside Google Play services, which the host lacks; target/classes holds this class in place of
// the library's). Web Mercator between LatLng and the pixels of a map view, around a camera: the
// world is 256 dp wide at zoom 0 and doubles with each zoom level, and the camera's bearing turns
// it around the view's centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;
    private final double centerX;
    private final double centerY;

    /** The camera target stands at the centre of the view less its padding (left, top, right, bottom). */
    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
        this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    // The Web Mercator helpers below are the stand-in's own (the maps-compose stand-in draws with them too).

    /** Width of the world in pixels at a zoom. */
    public static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    /** x and y of a point on a world of the given size, the top-left corner at 0. */
    public static double worldX(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    public static double worldY(double latitude, double world) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * world;
    }

    public static LatLng fromWorld(double x, double y, double world) {
        double longitude = x / world * 360.0 - 180.0;
        longitude = ((longitude + 540.0) % 360.0) - 180.0;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI * (1 - 2 * y / world))) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng location) {
        double world = worldSize(camera.zoom, density);
        double dx = worldX(location.longitude, world) - worldX(camera.target.longitude, world);
        if (dx > world / 2) dx -= world; else if (dx < -world / 2) dx += world;
        double dy = worldY(location.latitude, world) - worldY(camera.target.latitude, world);
        double bearing = Math.toRadians(-camera.bearing);
        double x = dx * Math.cos(bearing) - dy * Math.sin(bearing);
        double y = dx * Math.sin(bearing) + dy * Math.cos(bearing);
        return new Point((int) Math.round(x + centerX), (int) Math.round(y + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom, density);
        double x = point.x - centerX;
        double y = point.y - centerY;
        double bearing = Math.toRadians(camera.bearing);
        double dx = x * Math.cos(bearing) - y * Math.sin(bearing);
        double dy = x * Math.sin(bearing) + y * Math.cos(bearing);
        return fromWorld(worldX(camera.target.longitude, world) + dx, worldY(camera.target.latitude, world) + dy, world);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
