// Stand-in for the Play services map renderer (see com.google.android.gms.maps.Projection): a
// tile overlay is kept but its tiles are never fetched or drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay extends MapObject {

    public TileOverlay(TileOverlayOptions options, List<Object> objects, Runnable redraw) {
        super("to", objects, redraw, options.getZIndex(), options.isVisible());
    }
}
