/*
 * Returns standard OpenStreetMap tile URLs from zoom, x and y, without a bounding box.
 */
package com.alvorix.lanvilin.maps.tiles;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class OSMTileProvider extends WMSTileProvider {


    private final String OSM_URL = "http://tile.openstreetmap.org/%d/%d/%d.png";

    public OSMTileProvider(int x, int y) {
        super(x, y);
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {

        // The template order is z, x, y; z=3, x=4, y=2 gives /3/4/2.png.
        String s = String.format(Locale.US, OSM_URL, z, x, y);
        URL url = null;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
        return url;
    }


}
