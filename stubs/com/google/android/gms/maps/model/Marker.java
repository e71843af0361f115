// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): a
// marker of the stand-in map view.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Anchor and draggability are fixed at creation in this stub, while Play services markers have
 * setAnchor and setDraggable; there is also no hideInfoWindow, so the shown flag never clears.
 */
public class Marker extends MapObject {

    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float alpha;
    private float rotation;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Object> objects, Runnable redraw) {
        super("m", objects, redraw, options.getZIndex(), options.isVisible());
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        alpha = options.getAlpha();
        rotation = options.getRotation();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** The stand-in map view's image of the marker; null draws a plain pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        changed();
    }

    /** The point of the icon (fractions of its width and height) that stands on the position. */
    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
