/*
 * Treats a list of overlays as one overlay and also as a mutable collection of them.
 * add(GoogleMap) puts every child on the map and remembers the map. While the group is on a map,
 * children added later go onto it at once, and removed children are taken off it. remove() takes
 * every child off the map but keeps them in the list, so a later add(GoogleMap) shows them again.
 * Visibility, bounds and camera-idle calls are passed on to the children.
 */
package com.lanvilin.gps_guidance.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.maps.model.MapOverlay;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Composite Implementation of {@link MapOverlay} and {@link Collection}
 */
public class MapOverlayGroup<T extends MapOverlay> implements MapOverlay, Collection<T> {

    /**
     * Kept after remove(), and used for children added while the group is on a map.
     */
    private GoogleMap gMap;
    /**
     * Makes repeated add(GoogleMap) or remove() calls do nothing; an add with another map is
     * ignored until remove().
     */
    private boolean added;

    private LinkedList<T> overlays = new LinkedList<>();

    @Override
    public void add(GoogleMap gMap) {
        if (!added) {
            this.gMap = gMap;
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(i).add(gMap);
            }
            added = true;
        }
    }

    @Override
    public void remove() {
        if (added) {
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(i).remove();
            }
            added = false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        for (int i = 0; i < overlays.size(); i++) {
            overlays.get(i).setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).isVisible()) return true;
        }
        // True if any child is visible. Children all hidden make it false; only an empty group
        // falls back to whether the group is on a map.
        return overlays.isEmpty() && added;
    }

    @Override
    public LatLngBounds getBounds() {
        // Merges each child's north-east and south-west corners. Returns null when no child has
        // bounds, which includes an empty group.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        int size = 0;
        for (int i = 0; i < overlays.size(); i++) {
            LatLngBounds latLngBounds = overlays.get(i).getBounds();
            if (latLngBounds != null) {
                builder
                        .include(latLngBounds.northeast)
                        .include(latLngBounds.southwest);
                size++;
            }
        }
        return size > 0 ? builder.build() : null;
    }

    @Override
    public void onCameraIdle() {
        if (added) {
            for (T overlay : overlays) {
                overlay.onCameraIdle();
            }
        }
    }

    public T get(int position) {
        return overlays.get(position);
    }

    public T getFirst() {
        return overlays.getFirst();
    }

    public T getLast() {
        return overlays.getLast();
    }

    @Override
    public boolean add(T object) {
        // An equals scan rejects duplicates, so each overlay appears at most once.
        if (overlays.contains(object)) {
            return false;
        } else {
            final boolean result = overlays.add(object);
            // LinkedList.add always returns true; the child is put on the map only if the group is
            // already there.
            if (result && added) {
                object.add(gMap);
            }
            return result;
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // True when at least one element was new.
        boolean ok = false;
        for (T object : collection) {
            ok |= add(object);
        }
        return ok;
    }

    @Override
    public void clear() {
        // remove() also resets added, so after clear the group is off the map and needs
        // add(GoogleMap) before new children are shown.
        if (added) {
            remove();
        }
        overlays.clear();
    }

    @Override
    public boolean contains(Object object) {
        return overlays.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return overlays.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return overlays.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return overlays.iterator();
    }

    @Override
    public boolean remove(Object object) {
        // While the group is on a map, the overlay is taken off the map before it leaves the list.
        if (object instanceof MapOverlay && added) {
            ((MapOverlay) object).remove();
        }
        return overlays.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Bulk removal is not supported; remove elements one at a time so each one also leaves the
        // map.
        throw new UnsupportedOperationException("removeAll is not supported");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException("retainAll is not supported");
    }

    @Override
    public int size() {
        return overlays.size();
    }

    @Override
    public Object[] toArray() {
        return overlays.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] array) {
        return overlays.toArray(array);
    }
}
