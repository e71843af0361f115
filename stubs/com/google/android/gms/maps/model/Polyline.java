// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): a
// polyline of the stand-in map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Geodesic is fixed at creation in this stub, while the Play services Polyline has setGeodesic.
 */
public final class Polyline extends MapObject {

    private List<LatLng> points;
    private int color;
    private float width;
    private List<PatternItem> pattern;
    private boolean geodesic;
    private boolean clickable;

    public Polyline(PolylineOptions options, List<Object> objects, Runnable redraw) {
        super("pl", objects, redraw, options.getZIndex(), options.isVisible());
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
        pattern = options.getPattern();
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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        changed();
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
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
