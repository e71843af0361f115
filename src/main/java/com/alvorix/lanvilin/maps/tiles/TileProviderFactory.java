/*
 * Static factory that builds a new tile provider on every call, each set to 256 by 256 pixel
 * tiles; the three LanviLin variants also receive the Context.
 */
package com.alvorix.lanvilin.maps.tiles;

import android.content.Context;

import com.google.android.gms.maps.model.TileProvider;

public class TileProviderFactory {

    public static TileProvider getLanviLinTileProvider(Context ctx) {
        return new LanviLinTileProvider(256, 256, ctx);
    }

    public static TileProvider getLanviLinTrackTile(Context ctx) {
        return new LanviLinTrackTile(256, 256, ctx);
    }

    public static TileProvider getLanviLinAreaTile(Context ctx) {
        return new LanviLinAreaTile(256, 256, ctx);
    }

    public static TileProvider getOSMTileProvider() {
        return new OSMTileProvider(256, 256);
    }
}
