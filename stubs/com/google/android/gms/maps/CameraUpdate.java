// Stand-in for the Play services map renderer (see Projection): a camera change, worked out
// against the size of the map it moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition from, int width, int height, float density);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    /** The camera after this update, on a map of width x height pixels. */
    public CameraPosition applyTo(CameraPosition from, int width, int height, float density) {
        return change.apply(from, width, height, density);
    }
}
