package com.alvorix.lanvilin.maps.tiles;

import com.google.android.gms.maps.model.UrlTileProvider;

/**
 * A URL tile provider for WMS layers in web mercator (EPSG:3857 / EPSG:900913): getBoundingBox
 * gives the tile's extent in metres for the bbox parameter.
 */
public abstract class WMSTileProvider extends UrlTileProvider {

    /**
     * Half the circumference of the earth in web mercator metres.
     */
    private static final double ORIGIN_SHIFT = 20037508.34789244;

    protected static final int MINX = 0;
    protected static final int MAXX = 1;
    protected static final int MINY = 2;
    protected static final int MAXY = 3;

    public WMSTileProvider(int width, int height) {
        super(width, height);
    }

    /**
     * Returns {minX, maxX, minY, maxY} of tile x, y at the given zoom; tile rows count from the
     * top (north) down.
     */
    protected double[] getBoundingBox(int x, int y, int zoom) {
        double tileSize = 2 * ORIGIN_SHIFT / Math.pow(2, zoom);
        double[] bbox = new double[4];
        bbox[MINX] = -ORIGIN_SHIFT + x * tileSize;
        bbox[MAXX] = -ORIGIN_SHIFT + (x + 1) * tileSize;
        bbox[MINY] = ORIGIN_SHIFT - (y + 1) * tileSize;
        bbox[MAXY] = ORIGIN_SHIFT - y * tileSize;
        return bbox;
    }
}
