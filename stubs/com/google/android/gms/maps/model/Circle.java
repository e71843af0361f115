// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): a
// circle of the stand-in map view, its radius in metres.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Centre, fill colour and stroke colour are fixed at creation in this stub; the Play services
 * Circle can also set each one later.
 */
public final class Circle extends MapObject {

    private final LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private float strokeWidth;

    public Circle(CircleOptions options, List<Object> objects, Runnable redraw) {
        super("ci", objects, redraw, options.getZIndex(), options.isVisible());
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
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
}
