// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): what
// markers, shapes and overlays share. Each is kept in its map's list of objects until removed, and
// each change redraws the map.
package com.google.android.gms.maps.model;

import java.util.List;

abstract class MapObject {

    private static int count;

    private final String id;
    private final List<Object> objects;
    private final Runnable redraw;
    private Object tag;
    float zIndex;
    boolean visible;

    MapObject(String prefix, List<Object> objects, Runnable redraw, float zIndex, boolean visible) {
        this.id = prefix + (count++);
        this.objects = objects;
        this.redraw = redraw;
        this.zIndex = zIndex;
        this.visible = visible;
        objects.add(this);
        redraw.run();
    }

    void changed() {
        redraw.run();
    }

    public String getId() {
        return id;
    }

    public void remove() {
        objects.remove(this);
        redraw.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }
}
