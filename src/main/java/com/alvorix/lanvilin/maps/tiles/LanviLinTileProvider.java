/*
 * Deprecated WMS tile provider that turns a map tile's x, y and zoom into a GetMap request for the
 * GEO_ZONES layer on the app's server. It asks for a 256 by 256 transparent PNG in EPSG:900913.
 */
package com.alvorix.lanvilin.maps.tiles;

import android.content.Context;

import com.alvorix.lanvilin.synchronize.ServerURLHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

@Deprecated
public class LanviLinTileProvider extends WMSTileProvider {

    private String LANVILIN_WMS = "%s/geoserver/lanvilin/wms?" +
            "service=WMS&" +
            "version=1.1.0&" +
            "request=GetMap&" +
            "layers=lanvilin:GEO_ZONES&" +
            "bbox=%f,%f,%f,%f&" +
            "width=256&" +
            "height=256&" +
            "srs=EPSG:900913&" +
            "format=image/png&" +
            "transparent=true";

    private Context ctx;

    public LanviLinTileProvider(int width, int height, Context ctx) {
        super(width, height);
        this.ctx = ctx;
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {
        double[] bbox = getBoundingBox(x, y, z);

        // Locale.US keeps the decimal separator as a point. The array is passed in index order 0,
        // 2, 1, 3 to fill the bbox slots minx, miny, maxx, maxy.
        String s = String.format(Locale.US, LANVILIN_WMS,
                ServerURLHelper.getURL(),
                bbox[0],
                bbox[2],
                bbox[1],
                bbox[3]);
        URL url = null;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            // A malformed URL surfaces as an AssertionError instead of returning null.
            throw new AssertionError(e);
        }
        return url;
    }
}
