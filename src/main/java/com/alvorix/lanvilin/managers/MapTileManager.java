/*
 * Keeps at most one tile overlay per overlay type on a Google map, keyed by the type's ID. Adding
 * a type builds options with a provider from TileProviderFactory, sets its z-order, attaches the
 * overlay to the map and records the returned handle. Removing a type detaches the recorded
 * overlay and forgets it, so that type can be added again later.
 */
package com.alvorix.lanvilin.managers;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.alvorix.lanvilin.enums.ETileOverlay;
import com.alvorix.lanvilin.maps.VehicleLayer;
import com.alvorix.lanvilin.maps.tiles.TileProviderFactory;

public class MapTileManager extends CustomManager {

    private GoogleMap map;

    /**
     * Maps an overlay-type ID to its live overlay; a present entry means the type is already
     * shown, so adding it again does nothing.
     */
    SparseArray<TileOverlay> overlays;

    public MapTileManager(GoogleMap map) {
        super();
        this.map = map;
        this.overlays = new SparseArray<>();
    }

    public void addTileOverlay(ETileOverlay overlayType, Context context) {
        if (overlays.get(overlayType.getID()) == null) {
            TileOverlayOptions options = new TileOverlayOptions();
            switch (overlayType) {
                case OSM:
                    options.tileProvider(TileProviderFactory.getOSMTileProvider());
                    // A z-index of -1 places the OSM base layer beneath the others, which use
                    // their type ID, so a higher ID draws on top.
                    options.zIndex(-1);
                    break;
                case WMS:
                    options.tileProvider(TileProviderFactory.getLanviLinTileProvider(context));
                    options.zIndex(overlayType.getID());
                    break;
                case TRACK:
                    // When VehicleLayer reports no URIs, the track layer is skipped and nothing is
                    // recorded, so a later call tries again; the area case below does the same.
                    if (VehicleLayer.getUris(context).length() == 0) return;
                    options.tileProvider(TileProviderFactory.getLanviLinTrackTile(context));
                    options.zIndex(overlayType.getID());
                    break;
                case AREA:
                    if (VehicleLayer.getUris(context).length() == 0) return;
                    options.tileProvider(TileProviderFactory.getLanviLinAreaTile(context));
                    options.zIndex(overlayType.getID());
                    break;
            }

            overlays.put(overlayType.getID(), map.addTileOverlay(options));
        }
    }


    public void removeTileOverlay(ETileOverlay overlayType) {
        TileOverlay tileOverlay = overlays.get(overlayType.getID());
        if (tileOverlay != null) {
            tileOverlay.remove();
            overlays.remove(overlayType.getID());
        }
    }
}
