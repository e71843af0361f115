// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): a
// polygon of the stand-in map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill colour, stroke colour and geodesic are fixed at creation in this stub; the Play services
 * Polygon also has setFillColor, setStrokeColor and setGeodesic.
 */
public final class Polygon extends MapObject {

    private List<LatLng> points;
    private List<List<LatLng>> holes;
    private final int fillColor;
    private final int strokeColor;
    private float strokeWidth;
    private final boolean geodesic;
    private boolean clickable;

    public Polygon(PolygonOptions options, List<Object> objects, Runnable redraw) {
        super("pg", objects, redraw, options.getZIndex(), options.isVisible());
        points = new ArrayList<>(options.getPoints());
        holes = new ArrayList<>(options.getHoles());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        geodesic = options.isGeodesic();
        clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed();
    }

    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(holes);
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        this.holes = new ArrayList<>(holes);
        changed();
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        changed();
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
