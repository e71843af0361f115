/*
 * Builds WMS GetMap URLs for the vehicle track layer. It uses the tile's bounding box and the
 * vehicle parameters from the context, and it follows the same steps as the area tile.
 */
package com.alvorix.lanvilin.maps.tiles;

import android.content.Context;

import com.alvorix.lanvilin.maps.VehicleLayer;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class LanviLinTrackTile extends WMSTileProvider {

    /**
     * The query tail matches the area layer, apart from the layer name and the BLANK exception
     * format.
     */
    private String LANVILIN_WMS = "&layers=lanvilin:fo_field_vehicle_track_view&EXCEPTIONS=BLANK" +
            "&transparent=true&styles=&format=image/png&projection=EPSG:900913" +
            "&units=m&service=WMS&version=1.1.1&request=GetMap&srs=EPSG:3857" +
            "&width=256&height=256";
    private Context ctx;

    public LanviLinTrackTile(int x, int y, Context ctx) {
        super(x, y);
        this.ctx = ctx;
    }

    @Override
    public URL getTileUrl(int x, int y, int z) {

        double[] bbox = getBoundingBox(x, y, z);
        // Elements are written in the order 0, 2, 1, 3 to match WMS min-x,min-y,max-x,max-y;
        // Locale.US keeps dots as decimal separators.
        String bboxParam = String.format(Locale.US, "&bbox=%f,%f,%f,%f", bbox[0], bbox[2],
                bbox[1], bbox[3]);
        String vehicleParams = VehicleLayer.getUris(ctx);
        String s = String.format(Locale.US, "%s/geoserver/lanvilin/wms",
                ServerURLHelper.getURL()) + vehicleParams + LANVILIN_WMS + bboxParam;

        URL url = null;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            // A malformed URL surfaces as an unchecked AssertionError.
            throw new AssertionError(e);
        }
        return url;
    }
}
